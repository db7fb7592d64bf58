/*
 * Holds one waterfall run for a local zone id: the server zone id, the fetched waterfall model,
 * the current request state and the per-network trackers. WaterfallRegistry keeps one per local id
 * in its sessions map.
 */
package app.waterfall;

import ir.tapsell.plus.model.RequestStateEnum;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.model.ZoneModelTracker;

import java.util.LinkedHashMap;

public class WaterfallSession {
    public String zoneId;
    public WaterfallModel waterfall;
    public RequestStateEnum state;
    public final LinkedHashMap trackers;

    public WaterfallSession(String zoneId, WaterfallModel waterfall){
        this.zoneId = zoneId;
        this.waterfall = waterfall;
        // Every new session starts in SEND_REQUEST, which request treats as needing a fresh
        // waterfall run.
        this.state = RequestStateEnum.SEND_REQUEST;

        // A LinkedHashMap keeps trackers in the order they were added; addTracker with an existing
        // id replaces that entry's value but keeps its original position.
        trackers = new LinkedHashMap();
    }

    public RequestStateEnum getState() {
        return state;
    }

    public void setState(RequestStateEnum state) {
        this.state = state;
    }

    public void addTracker(String id, ZoneModelTracker zoneModelTracker){
        this.trackers.put(id, zoneModelTracker);
    }

    public WaterfallModel getWaterfall() {
        return waterfall;
    }

    public String getZoneId() {
        return zoneId;
    }

    public LinkedHashMap getTrackers() {
        return trackers;
    }
}
