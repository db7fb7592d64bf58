/*
 * Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): its ad-network layer. It shows no ad: the Tapsell network fills every request with a fresh
 * ad id, AdMob fills none; a show reports opened and closed (a rewarded video rewarded too).
 */
package ir.tapsell.plus;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import callback.AdNetworkError;
import callback.AdNetworkRequestCallback;
import callback.AdNetworkShowCallback;
import ir.tapsell.plus.adNetworks.general.nativeAdType.GeneralNativeAdModel;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.ZoneModel;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.show.ShowParameter;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class TapsellPlusManager {
    private static final TapsellPlusManager instance = new TapsellPlusManager();
    /** Local ids whose ad is loaded and not yet destroyed. */
    public final Set<String> loaded = new HashSet<>();

    public static TapsellPlusManager q() {
        return instance;
    }

    public void e(Application application, Activity activity, AdRequestParameters parameters, ZoneModel zone, AdNetworkRequestCallback callback) {
        if (zone.getName() != AdNetworkEnum.TAPSELL) {
            v_2.f(() -> callback.onError(new AdNetworkError(zone.getName(), "No ad from " + zone.getName())));
            return;
        }
        loaded.add(parameters.getZoneLocalId());
        v_2.f(() -> callback.onResponse(zone.getName(), UUID.randomUUID().toString(), zone.getZoneId()));
    }

    public void f(Application application, AdNetworkEnum network, Activity activity, ShowParameter parameter, String zoneId, AdTypeEnum type, AdNetworkShowCallback callback) {
        if (!loaded.contains(parameter.getZoneLocalId()) || network != AdNetworkEnum.TAPSELL) {
            v_2.f(() -> callback.onError(new AdNetworkError(network, "Nothing loaded on " + network)));
            return;
        }
        v_2.f(() -> {
            if (type == AdTypeEnum.NATIVE) {
                callback.onNativeOpened(new GeneralNativeAdModel());
                return;
            }
            callback.onOpened(null);
            if (type == AdTypeEnum.REWARDED_VIDEO) callback.onRewarded(null);
            if (type == AdTypeEnum.REWARDED_VIDEO || type == AdTypeEnum.INTERSTITIAL) callback.onClosed(null);
        });
    }

    public void j(String localId, AdNetworkEnum network) {
        loaded.remove(localId);
    }

    public void k(String localId, AdNetworkEnum network, ViewGroup container) {
        loaded.remove(localId);
        container.removeAllViews();
    }

    public void o(String localId, AdNetworkEnum network) {
        loaded.remove(localId);
    }
}
