/* Stand-in for the Tapsell video ad SDK (see ir.tapsell.sdk.Tapsell): the ad server's answer to a suggestion request. */
package ir.tapsell.sdk.models.suggestionList;

import ir.tapsell.sdk.models.CacheTypeEnum;
import ir.tapsell.sdk.models.suggestions.BaseAdSuggestion;

import java.util.List;
import java.util.UUID;

public class SuggestionListResponseModel {
    public UUID tapsellUserId;
    public CacheTypeEnum serverSuggestedCacheType;
    public Boolean selectDirectAdRandomly;
    public List<BaseAdSuggestion> suggestions;

    public UUID getTapsellUserId() {
        return tapsellUserId;
    }

    public CacheTypeEnum getServerSuggestedCacheType() {
        return serverSuggestedCacheType;
    }

    public Boolean getSelectDirectAdRandomly() {
        return selectDirectAdRandomly;
    }
}
