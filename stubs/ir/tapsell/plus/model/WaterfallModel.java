/* Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): the networks to try for a zone, in order, as the server sends them. */
package ir.tapsell.plus.model;

import java.util.List;

public class WaterfallModel {
    private String requestId;
    private List<ZoneModel> waterfall;

    public WaterfallModel(String requestId, List<ZoneModel> waterfall) {
        this.requestId = requestId;
        this.waterfall = waterfall;
    }

    public String getRequestId() {
        return requestId;
    }

    public List<ZoneModel> getWaterfall() {
        return waterfall;
    }
}
