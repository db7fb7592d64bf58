/* Stand-in for a Tapsell video ad (see Tapsell). */
package ir.tapsell.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ir.tapsell.sdk.models.tapsellModel.TapsellAdModel;

public class TapsellAd extends TapsellAdModel {
    public void show(Context context, TapsellShowOptions options, TapsellAdShowListener listener) {
        // Unlike the SDK, this stub shows no ad and always reports a completed view.
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onOpened(this);
            if (Tapsell.rewardListener != null) Tapsell.rewardListener.onAdShowFinished(this, true);
            listener.onClosed(this);
        });
    }
}
