/*
 * Stand-in for the Tapsell Plus ad SDK (not served by any registry). It shows no ad: a request
 * answers with a fresh response id, a show reports opened and then closed (a rewarded video is
 * rewarded too), a banner or native ad only reports opened and a banner puts an empty view in its
 * container, and initialize reports success. Showing an id that no request gave, or an
 * interstitial or video that was shown already, reports an error. Callbacks come on the main
 * looper, as the SDK's do.
 */
package ir.tapsell.plus;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import ir.tapsell.plus.model.AdNetworks;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

import java.util.HashSet;
import java.util.Set;

public class TapsellPlus {
    private static int responses;
    private static final Set<String> ready = new HashSet<>();

    public static void initialize(Context context, String appKey, TapsellPlusInitListener listener) {
        // Always reports success and ignores the app key.
        listener.onInitializeSuccess(AdNetworks.TAPSELL);
    }

    /**
     * Empty body: the consent is dropped, not stored.
     */
    public static void setGDPRConsent(Context context, boolean consent) {
    }

    public static void requestInterstitialAd(Activity activity, String zoneId, AdRequestCallback callback) {
        respond(callback);
    }

    public static void requestNativeAd(Activity activity, String zoneId, AdRequestCallback callback) {
        respond(callback);
    }

    public static void requestStandardBannerAd(Activity activity, String zoneId, TapsellPlusBannerType type, AdRequestCallback callback) {
        respond(callback);
    }

    public static AdHolder createAdHolder(Activity activity, ViewGroup container, int layout) {
        // Ignores the container and layout, so the holder binds no views.
        return new AdHolder();
    }

    public static void showInterstitialAd(Activity activity, String responseId, AdShowListener listener) {
        show(responseId, null, listener, true, false);
    }

    public static void showRewardedVideoAd(Activity activity, String responseId, AdShowListener listener) {
        show(responseId, null, listener, true, true);
    }

    public static void showStandardBannerAd(Activity activity, String responseId, ViewGroup container, AdShowListener listener) {
        show(responseId, container, listener, false, false);
    }

    public static void showNativeAd(Activity activity, String responseId, AdHolder holder, AdShowListener listener) {
        show(responseId, null, listener, false, false);
    }

    private static void respond(AdRequestCallback callback) {
        TapsellPlusAdModel model = new TapsellPlusAdModel("response-" + (++responses));
        ready.add(model.getResponseId());
        new Handler(Looper.getMainLooper()).post(() -> callback.response(model));
    }

    private static void show(String responseId, ViewGroup container, AdShowListener listener, boolean closes, boolean rewards) {
        TapsellPlusAdModel model = new TapsellPlusAdModel(responseId);
        if (!(closes ? ready.remove(responseId) : ready.contains(responseId))) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(new TapsellPlusErrorModel(null, null, "no ad for " + responseId)));
            return;
        }
        if (container != null) container.addView(new View(container.getContext()));
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onOpened(model);
            if (rewards) listener.onRewarded(model);
            if (closes) listener.onClosed(model);
        });
    }
}
