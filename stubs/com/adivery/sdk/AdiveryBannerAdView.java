/* Stand-in for Adivery's banner view (see Adivery): an empty view whose load reports loaded. */
package com.adivery.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdiveryBannerAdView extends FrameLayout {
    private AdiveryAdListener listener;

    public AdiveryBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerAdListener(AdiveryAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Always reports loaded and fetches nothing, unlike the real SDK.
        if (listener != null) new Handler(Looper.getMainLooper()).post(listener::onAdLoaded);
    }
}
