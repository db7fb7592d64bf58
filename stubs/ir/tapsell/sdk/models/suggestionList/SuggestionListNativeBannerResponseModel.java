/* Stand-in for the Tapsell video ad SDK (see ir.tapsell.sdk.Tapsell): suggestions for a nativeBanner zone. */
package ir.tapsell.sdk.models.suggestionList;

public class SuggestionListNativeBannerResponseModel extends SuggestionListResponseModel {
}
