/* Stand-in for the Tapsell video ad SDK (see ir.tapsell.sdk.Tapsell): one suggested ad. */
package ir.tapsell.sdk.models.suggestions;

import ir.tapsell.sdk.models.AdTypeEnum;

import java.io.Serializable;
import java.util.UUID;

public class BaseAdSuggestion implements Serializable {
    private final UUID suggestionId = UUID.randomUUID();
    private final AdTypeEnum zoneType;
    public boolean filled;

    public BaseAdSuggestion(AdTypeEnum zoneType) {
        this.zoneType = zoneType;
    }

    public UUID getSuggestionId() {
        return suggestionId;
    }

    public AdTypeEnum getZoneType() {
        return zoneType;
    }

    public void reportAdIsFilled() {
        filled = true;
    }
}
