/*
 * Runs once a map page has loaded: hides the activity's loading overlay, makes the map web view
 * visible and starts its fade-in.
 */
package com.app.weatherclock;

import android.view.View;

public class FadeInRunnable implements Runnable {
    private final MapWebViewClient client;

    public FadeInRunnable(MapWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.activity.stop_loading();
        client.webView.setVisibility(View.VISIBLE);
        client.webView.startAnimation(client.animSet);
    }
}
