/* Stand-in for the Tapsell video ad SDK (see ir.tapsell.sdk.Tapsell): an ad kept in a zone's cache. */
package ir.tapsell.sdk.models.tapsellModel;

import ir.tapsell.sdk.models.suggestions.BaseAdSuggestion;

import java.io.Serializable;

public class TapsellAdModel implements Serializable {
    private BaseAdSuggestion adSuggestion;
    private long cacheTime;
    private String zoneId;

    public BaseAdSuggestion getAdSuggestion() {
        return adSuggestion;
    }

    public void setAdSuggestion(BaseAdSuggestion adSuggestion) {
        this.adSuggestion = adSuggestion;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }
}
