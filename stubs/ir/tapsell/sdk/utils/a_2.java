/* Stand-in for the Tapsell video ad SDK (see ir.tapsell.sdk.Tapsell): picking from a suggestion list. */
package ir.tapsell.sdk.utils;

import ir.tapsell.sdk.models.suggestionList.SuggestionListResponseModel;
import ir.tapsell.sdk.models.suggestions.BaseAdSuggestion;

import java.util.Collections;

public class a_2 {
    /** The first suggestion, or null. */
    public static BaseAdSuggestion a(SuggestionListResponseModel model) {
        return model.suggestions == null || model.suggestions.isEmpty() ? null : model.suggestions.get(0);
    }

    /** Shuffles the suggestions. */
    public static void c(SuggestionListResponseModel model) {
        if (model.suggestions != null) Collections.shuffle(model.suggestions);
    }
}
