/*
 * Reads a WaterfallSession through accessors that tolerate a missing session or waterfall model:
 * each returns null, or UNKNOWN for the state, instead of failing, so registry callers need no
 * checks of their own. findZone scans the zone list in order and returns the first entry whose
 * zone id matches.
 */
package app.waterfall;

import ir.tapsell.plus.model.RequestStateEnum;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.model.ZoneModel;
import ir.tapsell.plus.q_2;

import java.util.List;

public class WaterfallSessionHelper extends WaterfallSessionBase {

    public ZoneModel findZone(WaterfallSession session, String id){
        List<ZoneModel> list = getZones(session);
        if (list != null) {
            for (ZoneModel model : list) {
                // A null id matches nothing, so findZone then returns null.
                if (model.getZoneId().equals(id)){
                    q_2.i(false,"AdNetwork is ",model.getName().name());
                    return model;
                }
            }
        }
        return null;
    }


    public void setState(WaterfallSession session, RequestStateEnum state) {
        // With a null session the new state is dropped without any error.
        if (isSessionValid(session)) session.setState(state);
    }

    public List<ZoneModel> getZones(WaterfallSession session) {
        WaterfallModel waterfallModel = getWaterfall(session);
        if (waterfallModel != null){
            return waterfallModel.getWaterfall();
        }
        return null;
    }

    public final WaterfallModel getWaterfall(WaterfallSession session) {
        if (isSessionValid(session))
            return session.getWaterfall();
        return null;
    }

    public String getRequestId(WaterfallSession session) {
        WaterfallModel waterfallModel = getWaterfall(session);
        if (waterfallModel != null){
            // The request id is read from the waterfall model held by the session, not from a
            // field of the session itself.
            return waterfallModel.getRequestId();
        }
        return null;
    }

    /**
     * A missing session reads as UNKNOWN, which request handles like a fresh request.
     */
    public RequestStateEnum getState(WaterfallSession session) {
        if (isSessionValid(session)) return session.getState();
        return RequestStateEnum.UNKNOWN;
    }


}
