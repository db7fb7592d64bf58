/* Stand-in for Adivery's global listener (see Adivery). */
package com.adivery.sdk;

public class AdiveryListener {
    public void onInterstitialAdLoaded(String placementId) {
    }

    public void onInterstitialAdClosed(String placementId) {
    }
}
