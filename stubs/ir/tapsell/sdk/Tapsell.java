/*
 * Stand-in for the Tapsell video ad SDK (not served by any registry). It shows no ad: a request
 * answers with an available ad, and showing it reports opened, finished (to the reward listener)
 * and closed. Callbacks come on the main looper, as the SDK's do.
 */
package ir.tapsell.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Tapsell {
    static TapsellRewardListener rewardListener;

    public static void requestAd(Context context, String zoneId, TapsellAdRequestOptions options, TapsellAdRequestListener listener) {
        TapsellAd ad = new TapsellAd();
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdAvailable(ad));
    }

    public static void setRewardListener(TapsellRewardListener listener) {
        rewardListener = listener;
    }
}
