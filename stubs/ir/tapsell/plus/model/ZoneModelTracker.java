/* Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): what happened to one network's zone in a session, reported to the server. */
package ir.tapsell.plus.model;

public class ZoneModelTracker {
    public final String zoneId;
    public final AdNetworkEnum network;
    public boolean requested, showRequested, shown;
    public String adId, requestError, showError;

    public ZoneModelTracker(String zoneId, AdNetworkEnum network) {
        this.zoneId = zoneId;
        this.network = network;
    }
}
