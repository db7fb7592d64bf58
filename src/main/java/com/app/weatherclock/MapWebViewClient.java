/*
 * Web view client for the map page: when a page finishes, it posts a FadeInRunnable one second
 * later on the activity's handler, and it sends tapped links outside the app.
 */
package com.app.weatherclock;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.animation.AnimationSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MapWebViewClient extends WebViewClient {
    final MapActivity activity;
    final WebView webView;
    final AnimationSet animSet;

    public MapWebViewClient(MapActivity activity, WebView webView, AnimationSet animSet) {
        this.activity = activity;
        this.webView = webView;
        this.animSet = animSet;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The 1000 ms wait comes before the overlay is hidden and the 2000 ms fade begins.
        activity.adhandler.postDelayed(new FadeInRunnable(this), 1000);
    }

    /**
     * Returning true keeps the map view on its current page.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }
}
