/* Stand-in for the Tapsell video ad SDK (see ir.tapsell.sdk.Tapsell): a suggested direct ad. */
package ir.tapsell.sdk.models.suggestions;

import ir.tapsell.sdk.models.AdTypeEnum;

public class DirectAdSuggestion extends BaseAdSuggestion {
    public DirectAdSuggestion(AdTypeEnum zoneType) {
        super(zoneType);
    }
}
