/* Stand-in for Adivery's banner listener (see Adivery). */
package com.adivery.sdk;

public class AdiveryAdListener {
    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onError(String reason) {
    }
}
