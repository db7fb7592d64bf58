/* Stand-in for the Tapsell video ad SDK (see ir.tapsell.sdk.Tapsell): suggestions for a direct zone. */
package ir.tapsell.sdk.models.suggestionList;

public class SuggestionListDirectResponseModel extends SuggestionListResponseModel {
}
