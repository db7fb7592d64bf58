/* Stand-in for Tapsell Plus' ad response (see ir.tapsell.plus.TapsellPlus). */
package ir.tapsell.plus.model;

public class TapsellPlusAdModel {
    private final String responseId;

    public TapsellPlusAdModel(String responseId) {
        this.responseId = responseId;
    }

    /** A waterfall's ad: its response id is the app's local id for the zone. */
    public TapsellPlusAdModel(String localId, String zoneId) {
        this(localId);
    }

    public String getResponseId() {
        return responseId;
    }
}
