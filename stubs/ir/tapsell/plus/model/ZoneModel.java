/* Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): one network's zone in a waterfall. */
package ir.tapsell.plus.model;

public class ZoneModel {
    private String zoneId;
    private AdNetworkEnum name;

    public ZoneModel(String zoneId, AdNetworkEnum name) {
        this.zoneId = zoneId;
        this.name = name;
    }

    public String getZoneId() {
        return zoneId;
    }

    public AdNetworkEnum getName() {
        return name;
    }
}
