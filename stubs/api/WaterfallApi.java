/*
 * Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): the waterfall server's API. It makes no network call: a zone's waterfall lists AdMob, then
 * Tapsell, each with a zone id made from the zone asked for; a request without a zone gets an
 * error body.
 */
package api;

import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.DefaultErrorModel;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.model.WaterfallRequestModel;
import ir.tapsell.plus.model.ZoneModel;
import ir.tapsell.plus.v_2;

import java.util.Arrays;
import java.util.UUID;

public class WaterfallApi {
    public static void fetchWaterfall(String appKey, String zoneId, WaterfallRequestModel request, WaterfallApiCallback callback) {
        if (zoneId == null || zoneId.isEmpty()) {
            v_2.f(() -> callback.onError(null, new DefaultErrorModel("zone id is missing")));
            return;
        }
        WaterfallModel model = new WaterfallModel(UUID.randomUUID().toString(), Arrays.asList(
                new ZoneModel(zoneId + "-admob", AdNetworkEnum.ADMOB),
                new ZoneModel(zoneId + "-tapsell", AdNetworkEnum.TAPSELL)));
        v_2.f(() -> callback.onSuccess(null, model));
    }
}
