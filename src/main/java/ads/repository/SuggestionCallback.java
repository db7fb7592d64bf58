package ads.repository;

import ir.tapsell.sdk.models.suggestionList.SuggestionListResponseModel;

/**
 * Result of a raw suggestion request; exactly one method is called per request.
 */
public interface SuggestionCallback {
	void onSuggestionsLoaded(SuggestionListResponseModel response);

	void onFailed(String message);
}
