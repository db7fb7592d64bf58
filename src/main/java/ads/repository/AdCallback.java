/*
 * Receives the outcome of an ad request, either a chosen suggestion or a failure message.
 */
package ads.repository;

import ir.tapsell.sdk.models.suggestions.BaseAdSuggestion;

public interface AdCallback {
	void onAdReady(BaseAdSuggestion suggestion);

	void onFailed(String message);
}
