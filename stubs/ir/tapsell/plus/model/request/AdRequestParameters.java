/* Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): one ad request: the server zone, the app's local id for it, and the callback. */
package ir.tapsell.plus.model.request;

import ir.tapsell.plus.AdRequestCallback;

public class AdRequestParameters {
    private final String zoneId;
    private final String zoneLocalId;
    private final AdRequestCallback callback;

    public AdRequestParameters(String zoneId, String zoneLocalId, AdRequestCallback callback) {
        this.zoneId = zoneId;
        this.zoneLocalId = zoneLocalId;
        this.callback = callback;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneLocalId() {
        return zoneLocalId;
    }

    public AdRequestCallback getAdRequestCallback() {
        return callback;
    }
}
