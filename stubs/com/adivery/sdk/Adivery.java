/*
 * Stand-in for the Adivery ad SDK (not served by any registry). It shows no ad: a prepared
 * interstitial counts as loaded and its global listeners hear so; showing it closes it at once.
 * Callbacks come on the main looper, as the SDK's do.
 */
package com.adivery.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Adivery {
    private static final List<AdiveryListener> listeners = new ArrayList<>();
    private static final Set<String> loaded = new HashSet<>();

    public static void configure(Application application, String appId) {
    }

    public static void setLoggingEnabled(boolean enabled) {
    }

    public static void prepareInterstitialAd(Context context, String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded.add(placementId);
            for (AdiveryListener listener : new ArrayList<>(listeners)) listener.onInterstitialAdLoaded(placementId);
        });
    }

    public static void addGlobalListener(AdiveryListener listener) {
        listeners.add(listener);
    }

    public static boolean isLoaded(String placementId) {
        return loaded.contains(placementId);
    }

    public static void showAd(String placementId) {
        if (!loaded.remove(placementId)) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AdiveryListener listener : new ArrayList<>(listeners)) listener.onInterstitialAdClosed(placementId);
        });
    }
}
