/*
 * Shows weather map pages in a web view, chosen from a six-item spinner, under a spinning loading
 * overlay that MapWebViewClient and FadeInRunnable clear once the page loads. onCreate restores
 * the last map choice, then posts showAd after a delay read from preferences. showAd requests each
 * ad whose preference flags are 1, and a failed Tapsell Plus request falls back through
 * showAlternateAd. Ad response ids are kept in fields between each request callback and the
 * matching show call. Links tapped in the hava ad page either open an activity of this app or go
 * to an external app.
 */
package com.app.weatherclock;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.adivery.sdk.Adivery;
import com.adivery.sdk.AdiveryAdListener;
import com.adivery.sdk.AdiveryBannerAdView;

import ir.tapsell.plus.AdHolder;
import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class MapActivity extends AppCompatActivity {

    /**
     * Shared with MapWebViewClient, which posts the delayed fade-in on it; it is created with the
     * activity on the main thread, so posted work runs there.
     */
    final Handler adhandler = new Handler();
    public WeatherPrefs pref = new WeatherPrefs();
    /**
     * Each id is set in an ad request callback and read when the matching ad is shown.
     */
    public String nativeAdResponseId,standardBannerResponseId,rewardedResponseId;
    public AdiveryBannerAdView YektanetBanner;
    ImageView ad_next,loading_img;
    TextView tapsell_title,tapsell_desc,txt_title;
    LinearLayout ads_parent;
    Animation titleAnim, nextAnim;
    RelativeLayout l_ad, loadinglayout,l_hava_ad;
    Spinner sp_map;
    WebView hava_ad_webview;

    @Override
    public void onBackPressed() {

        // Setting RESULT_OK before finish gives the caller an OK result instead of the default
        // cancelled result.
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_OK, returnIntent);
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.AppBlue));
        // A second preferences instance, used by onCreate and the spinner listener; the other
        // methods use the pref field.
        final WeatherPrefs prefs = new WeatherPrefs();


        loadinglayout = findViewById(R.id.loadin_layout);
        loading_img = findViewById(R.id.loading_img);
        l_ad = findViewById(R.id.l_ad);
        ads_parent = findViewById(R.id.ads_parent);
        txt_title = findViewById(R.id.txt_title);
        hava_ad_webview = findViewById(R.id.hava_ad_webview);
        l_hava_ad = findViewById(R.id.l_hava_ad);
        sp_map = findViewById(R.id.sp_map);

        Typeface tf = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        Typeface titleTf = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");
        String title = "تصاویر ماهواره\u200cای";
        txt_title.setText(title);

        txt_title.setTypeface(titleTf);


        // Yektanet Banner Ads
        if (prefs.getIntPref(this, "v2_yektanet_activation") == 1) {
            YektanetBanner = findViewById(R.id.yektanet_banner);
            YektanetBanner.setVisibility(View.VISIBLE);
            // Configured here, before the delayed showAd can reach showYektanetBanner, which
            // checks the same activation flag.
            Adivery.configure(getApplication(), "YOUR_ADIVERY_APP_ID");
        }

        // showAd runs once, after the number of milliseconds stored under v2_addelay2; a value of
        // 0 runs it on the next pass of the main loop.
        adhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAd();
            }
        }, prefs.getIntPref(this, "v2_addelay2"));



        sp_map.getBackground().setColorFilter(getResources().getColor(R.color.spinner_arrow_color), PorterDuff.Mode.SRC_ATOP);

        // The label order must match the index cases in the listener below: position 0 loads
        // map_link_temp_url, and so on up to position 5, which loads map_link_emoji_url.
        final ArrayList<String> planetsList = new ArrayList<String>();
        planetsList.add("دمای هوا");
        planetsList.add("پوشش ابر");
        planetsList.add("پیش بینی بارش");
        planetsList.add("سرعت و جهت باد");
        planetsList.add("غلظت لایه ازون");
        planetsList.add("ایموجی");

        MapItemAdapter spinnerArrayAdapter = new MapItemAdapter(
                this,
                R.layout.map_spinner_item_list,
                R.id.map_items,
                planetsList
        );
        sp_map.setAdapter(spinnerArrayAdapter);
        // Restores the last chosen map; the spinner reports this initial selection to the listener
        // once it is laid out, which loads that map without a tap.
        sp_map.setSelection(prefs.getMapOption(this));

        sp_map.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Havashenas.runningCounter = 0;
                // Each position saves its index, so the choice returns on the next visit, then
                // loads the URL stored under its key; for example, picking position 3 saves 3 and
                // loads map_link_wind_speed_url. Any position above 5 does nothing.
                if (i == 0) {
                    prefs.setMapOption(MapActivity.this, 0);
                    showMap("map_link_temp_url");
                } else if (i == 1) {
                    prefs.setMapOption(MapActivity.this, 1);
                    showMap("map_link_cloud_url");
                } else if (i == 2) {
                    prefs.setMapOption(MapActivity.this, 2);
                    showMap("map_link_forecast_url");
                } else if (i == 3) {
                    prefs.setMapOption(MapActivity.this, 3);
                    showMap("map_link_wind_speed_url");
                } else if (i == 4) {
                    prefs.setMapOption(MapActivity.this, 4);
                    showMap("map_link_ozone_url");
                } else if (i == 5) {
                    prefs.setMapOption(MapActivity.this, 5);
                    showMap("map_link_emoji_url");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the ad title and next-button animations if they exist.
        stopAnimations();
        newActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset again on return, matching the reset done on each map selection.
        Havashenas.runningCounter = 0;
        newActivity();
    }

    public void newActivity() {
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Spins the loading image 20000 degrees about its centre over 300000 ms, about 55.6 turns in
     * five minutes. Only the last interpolator set applies, so the spin slows toward the end, and
     * fill-after holds the final angle until stop_loading clears it.
     */
    public void rotateLoading() {
        Animation anim = new RotateAnimation(0.0f, 20000.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(300000);
        anim.setFillAfter(true);
        loading_img.startAnimation(anim);
    }

    /**
     * Each ad is checked on its own, so several can appear together. The hava ad also needs a
     * network connection, and the Tapsell Plus and Yektanet ads need both their own slot flag and
     * their network's activation flag.
     */
    public void showAd() {
        if (pref.getIntPref(this, "v2_hava_ad_2") == 1 && pref.isOnline(this)) {
            havashenasAd();
        }
        if (pref.getIntPref(this, "v2_tapsell_plus_native_2") == 1 && pref.getIntPref(this, "v2_tapsell_plus_activation") == 1) {
            showTapselPlusNativelBanner();
        }
        if (pref.getIntPref(this, "v2_tapsell_plus_mobile_2") == 1 && pref.getIntPref(this, "v2_tapsell_plus_activation") == 1) {
            showTapselPlusMobileBanner();
        }
        if (pref.getIntPref(this, "v2_yektanet_mobile_2") == 1 && pref.getIntPref(this, "v2_yektanet_activation") == 1) {
            showYektanetBanner();
        }
    }

    /**
     * Picks one fallback ad from alternatead2: 0 loads the hava ad, 7 the Tapsell Plus native ad
     * and 8 the Tapsell Plus standard banner; any other value shows nothing. The error callbacks
     * skip this call when it would repeat the ad that just failed. For example, with alternatead2
     * set to 8, a failed native ad falls back to the banner; if that fails too, its check sees 8
     * and stops, so requests never loop.
     */
    public void showAlternateAd() {
        int alternateAd2 = pref.getIntPref(this, "alternatead2");
        if (alternateAd2 == 0) {
            havashenasAd();
        }else if(alternateAd2 == 1){

        }else if(alternateAd2 == 2){

        }else if(alternateAd2 == 3){

        }else if(alternateAd2 == 4){

        }else if(alternateAd2 == 5){

        }else if(alternateAd2 == 6){

        }else if(alternateAd2 == 7){
            showTapselPlusNativelBanner();
        }else if(alternateAd2 == 8){
            showTapselPlusMobileBanner();
        }
    }

    /**
     * Rechecks the activation flag and loads into the banner view revealed in onCreate. The
     * listener callbacks do nothing, and any exception is only printed.
     */
    public void showYektanetBanner() {
        try {
            if (pref.getIntPref(this, "v2_yektanet_activation") == 1) {

                AdiveryBannerAdView YektanetBanner = findViewById(R.id.yektanet_banner);
                YektanetBanner.setBannerAdListener(new AdiveryAdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onError(String s) {

                    }
                });
                YektanetBanner.loadAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests a native ad for the zone id stored under map_plus_zone_id. On success the response
     * id is stored before showTapselPlusNativelAd runs, because that method reads the id from the
     * field.
     */
    public void showTapselPlusNativelBanner() {
        if (pref.getIntPref(this, "v2_tapsell_plus_activation") == 1) {
            String ZoneID = pref.getStringPref(getApplicationContext(), "map_plus_zone_id");
            TapsellPlus.requestNativeAd(this, ZoneID, new AdRequestCallback() {
                @Override
                public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                    super.response(tapsellPlusAdModel);
                    try {

                        nativeAdResponseId = tapsellPlusAdModel.getResponseId();
                        showTapselPlusNativelAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void error(@NonNull String s) {
                    // the alternate is another ad, not this one again
                    if (pref.getIntPref(MapActivity.this, "alternatead2") != 7) showAlternateAd();
                }

            });
        }

    }

    /**
     * Reveals the standard banner container first, then requests a 320x50 banner for the zone
     * stored under map_plus_standard_zone_id and shows it in that same container. The container
     * stays visible even if the request fails.
     */
    public void showTapselPlusMobileBanner() {
        try {
            if (pref.getIntPref(this, "v2_tapsell_plus_activation") == 1) {

                String ZoneID = pref.getStringPref(getApplicationContext(), "map_plus_standard_zone_id");
                ViewGroup standardBanner = findViewById(R.id.standardBanner);
                standardBanner.setVisibility(View.VISIBLE);

                TapsellPlus.requestStandardBannerAd(this, ZoneID,
                        TapsellPlusBannerType.BANNER_320x50,
                        new AdRequestCallback() {
                            @Override
                            public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                                super.response(tapsellPlusAdModel);
                                standardBannerResponseId = tapsellPlusAdModel.getResponseId();
                                TapsellPlus.showStandardBannerAd(MapActivity.this,
                                        standardBannerResponseId,
                                        standardBanner,
                                        new AdShowListener() {
                                            @Override
                                            public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                                                super.onOpened(tapsellPlusAdModel);
                                            }

                                            @Override
                                            public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                                                super.onError(tapsellPlusErrorModel);
                                            }
                                        });
                            }

                            @Override
                            public void error(String message) {
                                // the alternate is another ad, not this one again
                                if (pref.getIntPref(MapActivity.this, "alternatead2") != 8) showAlternateAd();
                            }
                        });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Inflates the native text template into the tapsell_native_text container and fills it using
     * nativeAdResponseId, so it must run only after a successful request has set that id.
     */
    private void showTapselPlusNativelAd() {
        ViewGroup frameLayout = findViewById(R.id.tapsell_native_text);
        frameLayout.setVisibility(View.VISIBLE);
        AdHolder adHolder = TapsellPlus.createAdHolder(this,
                frameLayout,
                R.layout.tapsell_plus_native_text_template);

        TapsellPlus.showNativeAd(this,
                nativeAdResponseId,
                adHolder,
                new AdShowListener() {
                    @Override
                    public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                        super.onOpened(tapsellPlusAdModel);
                    }

                    @Override
                    public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                        super.onError(tapsellPlusErrorModel);
                    }
                });

    }

    /**
     * Takes a preference key, not a URL: the page address is read from preferences under that key.
     * When offline, only a toast appears and the current page stays.
     */
    public void showMap(final String date) {

        if (pref.isOnline(MapActivity.this)) {
            // The overlay covers the view, and the view stays invisible, until the new client's
            // onPageFinished posts the fade-in.
            start_loading();
            final WebView view = (WebView) this.findViewById(R.id.webView_temp);
            view.setVisibility(View.INVISIBLE);

            view.getSettings().setJavaScriptEnabled(true);
            view.setVerticalScrollBarEnabled(false);
            view.setHorizontalScrollBarEnabled(false);

            view.loadUrl(pref.getStringPref(this, date));

            // Fades from transparent to opaque over 2000 ms; with the 1000 ms delay in
            // MapWebViewClient, a page that finishes at time t is fully shown at t + 3000 ms.
            Animation alphaAnim = new AlphaAnimation(0f, 1f);
            alphaAnim.setInterpolator(new DecelerateInterpolator());
            alphaAnim.setDuration(2000);
            // Passing false lets the child animation keep its own decelerate interpolator.
            AnimationSet animSet = new AnimationSet(false);
            animSet.addAnimation(alphaAnim);

            // A new client is made on each call and carries this view and animation through to
            // FadeInRunnable.
            view.setWebViewClient(new MapWebViewClient(MapActivity.this, view, animSet));


        } else {
            Toast.makeText(MapActivity.this, "اتصال اینترنت یافت نشد", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets up and loads the hava ad page by posting the work to its own web view, so it runs on
     * the UI thread. The ad layout appears only when a page finishes, and a load error hides it.
     */
    public void havashenasAd() {
        try {
            Runnable myRunnable = new Runnable() {
                public void run() {
                    hava_ad_webview.getSettings().setJavaScriptEnabled(true);
                    hava_ad_webview.setVerticalScrollBarEnabled(false);
                    hava_ad_webview.setHorizontalScrollBarEnabled(false);

                    hava_ad_webview.loadUrl(pref.getStringPref(getApplicationContext(), "hava_ad_url"));
                    hava_ad_webview.setWebViewClient(new WebViewClient() {

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            l_hava_ad.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                            super.onReceivedError(view, request, error);
                            l_hava_ad.setVisibility(View.GONE);
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // If decoding fails, the raw URL is checked instead.
                            String decodedURL = url;
                            try {
                                decodedURL = URLDecoder.decode(url, "UTF-8");
                            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                            // "{{class.Name}}" in the link opens an activity of this app, if it is one
                            if (decodedURL.contains("{{") && decodedURL.lastIndexOf("}}") > decodedURL.indexOf("{{")) {
                                // Takes the text between the first {{ and the last }}; for
                                // example, a link ending in {{com.app.weatherclock.MapActivity}}
                                // yields com.app.weatherclock.MapActivity.
                                String activityName = decodedURL.substring(decodedURL.indexOf("{{") + 2, decodedURL.lastIndexOf("}}"));
                                try {
                                    // The class is loaded without running its static initializers.
                                    // A class that is not an Activity, or whose name does not
                                    // start with this package name and a dot, is ignored, and the
                                    // tap does nothing.
                                    Class<?> target = Class.forName(activityName, false, getClassLoader());
                                    if (Activity.class.isAssignableFrom(target) && target.getName().startsWith(MapActivity.class.getPackage().getName() + ".")) {
                                        Intent myIntent = new Intent(getApplicationContext(), target);
                                        startActivity(myIntent);
                                    }
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Other links open in an external app using the undecoded URL; if
                                // no app can handle it, the tap is dropped.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                try {
                                    startActivity(browserIntent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Returning true stops the ad web view from navigating by itself for
                            // any link.
                            return true;
                        }

                    });
                }
            };
            hava_ad_webview.post(myRunnable);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the overlay above the map view and starts the spin; stop_loading undoes both.
     */
    public void start_loading() {
        loadinglayout.setVisibility(View.VISIBLE);
        loadinglayout.bringToFront();
        rotateLoading();
    }

    /**
     * The null checks let this run even when these ad views or animations were never set.
     */
    public void stopAnimations() {
        if (nextAnim != null && ad_next != null) {
            nextAnim.cancel();
            ad_next.clearAnimation();
        }
        if (titleAnim != null && tapsell_title != null) {
            titleAnim.cancel();
            tapsell_title.clearAnimation();
        }

    }

    /**
     * Called by FadeInRunnable once the map page has loaded; the overlay is only hidden, so
     * start_loading can show it again.
     */
    public void stop_loading() {
        loadinglayout.setVisibility(View.INVISIBLE);
        loading_img.clearAnimation();
    }

}
