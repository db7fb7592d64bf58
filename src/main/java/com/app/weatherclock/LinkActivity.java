/*
 * Shows a web page, whose address comes from WeatherPrefs, in a WebView with a spinning loading
 * overlay until the page finishes, and places ads around it whose sources are switched on by
 * integer preferences. onCreate loads the page and prepares the Yektanet banner view. It then
 * posts two delayed jobs on one Handler: after 2 seconds it pre-requests Tapsell Plus
 * interstitials, storing a response id and a loaded flag, and after the v2_addelay11 delay showAd
 * requests the web, native and banner ads. A failed native or standard banner request falls back
 * through showAlternateAd. Links tapped in either WebView are handed to other activities instead
 * of loading in place, and onBackPressed uses the stored response id and flag to offer or show an
 * interstitial once before the screen closes.
 */
package com.app.weatherclock;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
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

public class LinkActivity extends AppCompatActivity {
    /**
     * Built during field initialisation, so it is tied to the thread that creates the activity,
     * and the Runnables posted from onCreate run there; both delayed ad jobs go through this one
     * Handler.
     */
    final Handler adhandler = new Handler();
    RelativeLayout backbtn;
    WebView webview, hava_ad_webview;
    TextView txtback;
    RelativeLayout loadinglayout;
    ImageView loading_img;
    Animation nextAnim, titleAnim;
    RelativeLayout l_ad, l_hava_ad;
    ImageView ad_next;
    TextView tapsell_title, tapsell_desc;
    LinearLayout ads_parent;
    /**
     * Filled in by the native request callback in showTapselPlusNativelBanner, which then calls
     * showTapsellPlusNativeAd; that method reads this id, so it has to run after the id is set.
     */
    public String nativeAdResponseId;
    public AdiveryBannerAdView YektanetBanner;
    public UnitConverter cnv = new UnitConverter();
    public int adControl = 0;

    /**
     * Shows a native ad that has already been fetched: it makes the container visible, inflates
     * the text template into it through an AdHolder, and asks TapsellPlus to render the ad stored
     * under nativeAdResponseId. The listener only forwards to the default callbacks.
     */
    private void showTapsellPlusNativeAd() {
        ViewGroup nativeAdContainer = findViewById(R.id.tapsell_native_text);
        nativeAdContainer.setVisibility(View.VISIBLE);
        AdHolder nativeAdHolder = TapsellPlus.createAdHolder(this, nativeAdContainer, R.layout.tapsell_plus_native_text_template);

        TapsellPlus.showNativeAd(this, nativeAdResponseId, nativeAdHolder, new AdShowListener() {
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
     * Loads the web ad page named by the "hava_ad_url" preference into the second WebView. The
     * l_hava_ad wrapper is shown when a page finishes and hidden on a load error. It is reached
     * from showAd and from showAlternateAd case 0.
     */
    public void havashenasAd() {
        try {
            // The setup is queued through the WebView's own message queue instead of running
            // directly on the calling thread.
            hava_ad_webview.post(new Runnable() {
                @Override
                public void run() {
                    hava_ad_webview.getSettings().setJavaScriptEnabled(true);
                    hava_ad_webview.setVerticalScrollBarEnabled(false);
                    hava_ad_webview.setHorizontalScrollBarEnabled(false);

                    hava_ad_webview.loadUrl(pref.getStringPref(getApplicationContext(), "hava_ad_url"));


                    hava_ad_webview.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // klas starts as the raw url, so if decoding throws, the undecoded
                            // text is still matched below.
                            String klas = url;
                            try {
                                klas = URLDecoder.decode(url, "UTF-8");
                            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                            // Links of the form {{fully.qualified.ClassName}} open an activity of this app, if it is one
                            if (klas.contains("{{") && klas.lastIndexOf("}}") > klas.indexOf("{{")) {
                                // The class name runs from just after the first "{{" to the last
                                // "}}". For example, a decoded link of
                                // "x{{com.app.weatherclock.MainActivity}}y" yields
                                // "com.app.weatherclock.MainActivity".
                                klas = klas.substring(klas.indexOf("{{") + "{{".length(), klas.lastIndexOf("}}"));
                                try {
                                    // Passing false loads the class without running its static
                                    // initialisers, so the type check below does not execute any
                                    // class code.
                                    Class<?> target = Class.forName(klas, false, getClassLoader());
                                    // The target must be an Activity and its name must start with
                                    // this class's package plus a dot, "com.app.weatherclock.", so
                                    // a matching class in another package is ignored.
                                    if (Activity.class.isAssignableFrom(target) && target.getName().startsWith(LinkActivity.class.getPackage().getName() + ".")) {
                                        Intent intent = new Intent(getApplicationContext(), target);
                                        startActivity(intent);
                                    }
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Any other link is handed to the system as an ACTION_VIEW of the
                                // original, undecoded url, and nothing is opened if no app can
                                // handle it.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Returning true stops the WebView from navigating itself, so every
                            // tapped link leaves the ad page where it was.
                            return true;

                        }

                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                            super.onReceivedError(view, request, error);

                            // A failed load hides the ad area. A later successful onPageFinished
                            // can show it again.
                            l_hava_ad.setVisibility(View.GONE);

                        }


                        @Override
                        public void onPageFinished(WebView view, String url) {
                            l_hava_ad.setVisibility(View.VISIBLE);

                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public WeatherPrefs pref = new WeatherPrefs();

    public void newActivity() {
    }

    /**
     * Written by both interstitial requests in onCreate, so when both succeed it holds the id of
     * whichever response arrived last. onBackPressed shows the ad through this id.
     */
    public String rewardedResponseId;
    public String standardBannerResponseId;
    /**
     * Becomes true when either interstitial request responds, and stays false if both fail.
     * onBackPressed checks it before showing an ad.
     */
    public boolean tapsell_video_loaded = false;
    /**
     * Lets the back-press ad flow run only once per activity; onBackPressed clears it, and the
     * next back press finishes the screen directly.
     */
    public boolean endingAd = true;
    /**
     * Set only when the ad dialog has its buttons configured, and read at the end of onBackPressed
     * to decide whether to show that dialog.
     */
    public boolean showVideoDialog = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link);
        Window window = this.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.AppBlue));

        // All views are looked up before any of them is used below, which start_loading and the
        // WebView setup need.
        webview = findViewById(R.id.webView);
        backbtn = findViewById(R.id.back_btn);
        txtback = findViewById(R.id.txt_add);
        loadinglayout = findViewById(R.id.loadin_layout);
        loading_img = findViewById(R.id.loading_img);
        l_ad = findViewById(R.id.l_ad);
        ads_parent = findViewById(R.id.ads_parent);
        hava_ad_webview = findViewById(R.id.hava_ad_webview);
        l_hava_ad = findViewById(R.id.l_hava_ad);


        // The same asset font is used for the back label and for the back-press dialog.
        Typeface face = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        txtback.setTypeface(face);
        txtback.setText("بازگشت");

        // The overlay goes up before the page starts loading, and stop_loading in onPageFinished
        // removes it.
        start_loading();

        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(pref.getWebLink(this));

        // The banner view is only made visible and the SDK configured when the Yektanet flag is 1.
        // showYektanetBanner checks the same flag before loading.
        if (pref.getIntPref(this, "v2_yektanet_activation") == 1) {
            YektanetBanner = findViewById(R.id.yektanet_banner);
            YektanetBanner.setVisibility(View.VISIBLE);
            Adivery.configure(getApplication(), "YOUR_ADIVERY_APP_ID");
        }

        adhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Because && binds tighter than ||, this is true when both the activation flag and
                // the ending-interstitial flag are 1, or when the back-interstitial flag alone is
                // 1, whatever the activation flag is.
                if (pref.getIntPref(LinkActivity.this, "v2_tapsell_plus_activation") == 1 && pref.getIntPref(LinkActivity.this, "v2_Interstitial_ending_tapsell_plus_11") == 1 || pref.getIntPref(LinkActivity.this, "v2_Interstitial_back_tapsell_plus_11") == 1) {
                    // Uses the zone id stored under "ending_Interstitial_tapsell_plus_11". On
                    // success, the loaded flag and response id are recorded for onBackPressed, and
                    // a failure leaves them as they were.
                    TapsellPlus.requestInterstitialAd(LinkActivity.this, pref.getStringPref(getApplicationContext(), "ending_Interstitial_tapsell_plus_11"), new AdRequestCallback() {
                        @Override
                        public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                            super.response(tapsellPlusAdModel);
                            tapsell_video_loaded = true;
                            rewardedResponseId = tapsellPlusAdModel.getResponseId();
                        }

                        @Override
                        public void error(String s) {

                        }
                    });
                }

                // Same shape as the check above, but for the video flags, with explicit
                // parentheses around the activation pair.
                if ((pref.getIntPref(LinkActivity.this, "v2_tapsell_plus_activation") == 1 && pref.getIntPref(LinkActivity.this, "v2_video_ending_tapsell_plus_11") == 1) || pref.getIntPref(LinkActivity.this, "v2_video_back_tapsell_plus_11") == 1) {
                    // Requests the video zone from "ending_video_tapsell_11" through the same
                    // interstitial call, and writes the same two fields, so a later response
                    // replaces an earlier one.
                    TapsellPlus.requestInterstitialAd(LinkActivity.this, pref.getStringPref(getApplicationContext(), "ending_video_tapsell_11"), new AdRequestCallback() {
                        @Override
                        public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                            super.response(tapsellPlusAdModel);
                            tapsell_video_loaded = true;
                            rewardedResponseId = tapsellPlusAdModel.getResponseId();
                        }

                        @Override
                        public void error(@NonNull String s) {

                        }

                    });
                }
            }
        }, 2000);

        // The delay in milliseconds comes from "v2_addelay11", so a stored 0 runs showAd on the
        // next pass of the message loop.
        adhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAd();
            }
        }, pref.getIntPref(this, "v2_addelay11"));


        // Link handling matches the ad WebView's handler; the difference is that finishing a page
        // here removes the loading overlay.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String klas = url;
                try {
                    klas = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // Links of the form {{fully.qualified.ClassName}} open an activity of this app, if it is one
                if (klas.contains("{{") && klas.lastIndexOf("}}") > klas.indexOf("{{")) {
                    klas = klas.substring(klas.indexOf("{{") + "{{".length(), klas.lastIndexOf("}}"));
                    try {
                        Class<?> target = Class.forName(klas, false, getClassLoader());
                        if (Activity.class.isAssignableFrom(target) && target.getName().startsWith(LinkActivity.class.getPackage().getName() + ".")) {
                            Intent intent = new Intent(getApplicationContext(), target);
                            startActivity(intent);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                return true;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can fire for each finished page, and stop_loading just hides the
                // overlay again.
                stop_loading();

            }
        });

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen only closes in onAnimationEnd, after the press animation has played
                // on the button.
                Animation anim = AnimationUtils.loadAnimation(LinkActivity.this, R.anim.listanim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The activity finishes and then starts MainActivity with request code 0.
                        finish();
                        Intent i = new Intent(LinkActivity.this, MainActivity.class);
                        startActivityForResult(i, 0);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                backbtn.startAnimation(anim);
            }
        });


    }


    /**
     * Cancels the ad animations when the screen is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopAnimations();
        newActivity();

    }

    @Override
    public void onResume() {
        super.onResume();
        Havashenas.runningCounter = 0;
        newActivity();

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
     * Spins the loading image about its centre: 20000 degrees over 300000 ms is about 55.6 full
     * turns in five minutes. Because of fillAfter, the image keeps its last angle until
     * stop_loading clears the animation.
     */
    public void rotateLoading() {
        RotateAnimation animation = new RotateAnimation(0, 20000, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        // Each setInterpolator call replaces the previous one, so the decelerating interpolator
        // set here is the one the animation uses.
        animation.setInterpolator(new DecelerateInterpolator());

        animation.setDuration(300000);

        animation.setFillAfter(true);
        loading_img.startAnimation(animation);
    }


    /**
     * Each ad source is checked separately, so several can run at once. The web ad also needs
     * pref.isOnline, and the native, mobile and Yektanet ads need their activation flags as well
     * as their own switches.
     */
    public void showAd() {
        if (pref.getIntPref(LinkActivity.this, "v2_hava_ad_11") == 1 && pref.isOnline(LinkActivity.this))
            havashenasAd();


        if (pref.getIntPref(LinkActivity.this, "v2_tapsell_plus_native_11") == 1 && pref.getIntPref(LinkActivity.this, "v2_tapsell_plus_activation") == 1)
            showTapselPlusNativelBanner();

        if (pref.getIntPref(LinkActivity.this, "v2_tapsell_plus_mobile_11") == 1 && pref.getIntPref(LinkActivity.this, "v2_tapsell_plus_activation") == 1)
            showTapselPlusMobileBanner();

        if (pref.getIntPref(LinkActivity.this, "v2_yektanet_mobile_11") == 1 && pref.getIntPref(LinkActivity.this, "v2_yektanet_activation") == 1)
            showYektanetBanner();


    }

    /**
     * Chooses a fallback ad from the "alternatead11" preference: 0 loads the web ad, 7 the native
     * ad, 8 the standard banner. Values 1 to 6 and any other value do nothing.
     */
    public void showAlternateAd() {
        int alternate_ad = pref.getIntPref(this, "alternatead11");

        switch (alternate_ad) {
            case 0:
                havashenasAd();
                break;
            case 1:

                break;
            case 2:

                break;

            case 3:

                break;

            case 4:

                break;

            case 5:

                break;

            case 6:

                break;
            case 7:
                showTapselPlusNativelBanner();
                break;
            case 8:
                showTapselPlusMobileBanner();
                break;

            default:
                break;

        }
    }

    /**
     * Requests a 320x50 standard banner for the zone in "link_plus_standard_zone_id". On success
     * it stores the response id and shows the banner, and on failure it goes to the alternate ad.
     * Exceptions thrown while making the request are caught and printed.
     */
    public void showTapselPlusMobileBanner() {
        try {
            if (pref.getIntPref(LinkActivity.this, "v2_tapsell_plus_activation") == 1)
                TapsellPlus.requestStandardBannerAd(this, pref.getStringPref(getApplicationContext(), "link_plus_standard_zone_id"), TapsellPlusBannerType.BANNER_320x50,
                        new AdRequestCallback() {
                            @Override
                            public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                                super.response(tapsellPlusAdModel);
                                standardBannerResponseId = tapsellPlusAdModel.getResponseId();
                                showTapselPlusMobilead();
                            }

                            // For example, with alternatead11 set to 7, a failed banner requests
                            // the native ad; if that fails too, its own check sees 7 and stops, so
                            // the fallback chain always ends.
                            @Override
                            public void error(String message) {
                                // the alternate is another ad, not this one again
                                if (pref.getIntPref(LinkActivity.this, "alternatead11") != 8) showAlternateAd();
                            }
                        });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the banner stored under standardBannerResponseId in the standardBanner container,
     * which is made visible first. It is called only from the banner request's success callback,
     * after that id has been set.
     */
    public void showTapselPlusMobilead() {

        ViewGroup standardBannerContainer = findViewById(R.id.standardBanner);
        standardBannerContainer.setVisibility(View.VISIBLE);
        TapsellPlus.showStandardBannerAd(this, standardBannerResponseId, standardBannerContainer, new AdShowListener() {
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
     * Requests a native ad for the zone in "link_plus_zone_id" when Tapsell Plus is active. On
     * success it stores the response id and renders the ad, with any exception from rendering
     * caught. On failure it goes to the alternate ad unless that alternate is the native ad
     * itself.
     */
    public void showTapselPlusNativelBanner() {
        if (pref.getIntPref(LinkActivity.this, "v2_tapsell_plus_activation") == 1)
            TapsellPlus.requestNativeAd(this, pref.getStringPref(getApplicationContext(), "link_plus_zone_id"), new AdRequestCallback() {
                @Override
                public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                    super.response(tapsellPlusAdModel);
                    try {
                        nativeAdResponseId = tapsellPlusAdModel.getResponseId();
                        showTapsellPlusNativeAd();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void error(@NonNull String s) {
                    // the alternate is another ad, not this one again
                    if (pref.getIntPref(LinkActivity.this, "alternatead11") != 7) showAlternateAd();
                }
            });
    }

    /**
     * Attaches an empty listener to the Yektanet banner view and starts loading it. This only
     * happens when the same activation flag checked in onCreate is 1, so the view has already been
     * made visible.
     */
    public void showYektanetBanner() {
        try {
            if (pref.getIntPref(LinkActivity.this, "v2_yektanet_activation") == 1) {
                AdiveryBannerAdView std = findViewById(R.id.yektanet_banner);
                std.setBannerAdListener(new AdiveryAdListener() {
                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onError(String s) {

                    }

                });
                std.loadAd();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * bringToFront keeps the overlay above the WebView while the page loads, and the spinning
     * image starts with it.
     */
    public void start_loading() {
        loadinglayout.setVisibility(View.VISIBLE);
        loadinglayout.bringToFront();

        rotateLoading();

    }

    /**
     * Each animation is cancelled only when both it and its view are non-null.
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
     * INVISIBLE hides the overlay but keeps its layout space. Clearing the animation stops the
     * long rotation started in start_loading.
     */
    public void stop_loading() {
        loadinglayout.setVisibility(View.INVISIBLE);
        loading_img.clearAnimation();


    }


    /**
     * The first back press may offer or show an interstitial and then clears endingAd. Any later
     * press, or a first press with "v2_endingad11" not set to 1, sets RESULT_OK and finishes.
     */
    @Override
    public void onBackPressed() {


        if (pref.getIntPref(this, "v2_endingad11") == 1 && endingAd) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage("آیا مایلید با دیدن ویدئوی تبلیغاتی از هواشناس حمایت کنید؟");
            alertDialog.setTitle("حمایت از هواشناس");
            alertDialog.setIcon(android.R.drawable.ic_menu_info_details);


            // Interstitial path: if the ad was loaded, it is either offered through the dialog or
            // shown at once, and if not, the screen finishes.
            if (pref.getIntPref(this, "v2_Interstitial_ending_tapsell_plus_11") == 1 && pref.getIntPref(this, "v2_tapsell_plus_activation") == 1) {
                if (tapsell_video_loaded) {
                    // With "v2_videoending_dialog" set to 1, the ad is only offered: the buttons
                    // are set here, and the dialog is shown at the end of the method.
                    if (pref.getIntPref(this, "v2_videoending_dialog") == 1) {
                        showVideoDialog = true;
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, " بله می‌خوام ", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TapsellPlus.showInterstitialAd(LinkActivity.this, rewardedResponseId, new AdShowListener() {
                                    @Override
                                    public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                                        super.onOpened(tapsellPlusAdModel);
                                    }

                                    @Override
                                    public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
                                        super.onClosed(tapsellPlusAdModel);
                                        finish();
                                    }

                                    @Override
                                    public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                                        super.onError(tapsellPlusErrorModel);
                                        // an ad that fails to show still lets the screen close
                                        finish();
                                    }

                                    @Override
                                    public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
                                        super.onRewarded(tapsellPlusAdModel);
                                    }
                                });
                            }
                        });

                        // Declining closes the screen without an ad.
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, " نه! ", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    } else {
                        // Without the dialog preference, the ad is shown straight away, and
                        // closing it or a display error finishes the screen.
                        TapsellPlus.showInterstitialAd(LinkActivity.this, rewardedResponseId, new AdShowListener() {
                            @Override
                            public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                                super.onOpened(tapsellPlusAdModel);
                            }

                            @Override
                            public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
                                super.onClosed(tapsellPlusAdModel);
                                finish();
                            }

                            @Override
                            public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                                super.onError(tapsellPlusErrorModel);
                                // an ad that fails to show still lets the screen close
                                finish();
                            }

                            @Override
                            public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
                                super.onRewarded(tapsellPlusAdModel);
                            }
                        });

                    }
                } else {
                    // Nothing was loaded, so the screen closes without an ad.
                    finish();
                }

            }
            // Video path, checked independently of the block above. If both apply, the buttons set
            // here replace the ones set above, because each setButton call for the same button
            // overrides it.
            if (pref.getIntPref(this, "v2_video_ending_tapsell_plus_11") == 1 && pref.getIntPref(this, "v2_tapsell_plus_activation") == 1) {

                if (tapsell_video_loaded) {
                    if (pref.getIntPref(this, "v2_videoending_dialog") == 1) {
                        showVideoDialog = true;
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, " بله می‌خوام ", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TapsellPlus.showInterstitialAd(LinkActivity.this, rewardedResponseId, new AdShowListener() {
                                    @Override
                                    public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                                        super.onOpened(tapsellPlusAdModel);
                                    }

                                    @Override
                                    public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
                                        super.onClosed(tapsellPlusAdModel);
                                    }

                                    @Override
                                    public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                                        super.onError(tapsellPlusErrorModel);
                                        // an ad that fails to show still lets the screen close
                                        finish();
                                    }

                                    @Override
                                    public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
                                        super.onRewarded(tapsellPlusAdModel);
                                    }
                                });
                            }
                        });

                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, " نه! ", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    } else {
                        TapsellPlus.showInterstitialAd(LinkActivity.this, rewardedResponseId, new AdShowListener() {
                            @Override
                            public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                                super.onOpened(tapsellPlusAdModel);
                            }

                            @Override
                            public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
                                super.onClosed(tapsellPlusAdModel);
                                finish();
                            }

                            @Override
                            public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                                super.onError(tapsellPlusErrorModel);
                                // an ad that fails to show still lets the screen close
                                finish();
                            }

                            @Override
                            public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
                                super.onRewarded(tapsellPlusAdModel);
                            }
                        });


                    }
                } else {
                    finish();
                }

            }


            // The dialog is only shown when one of the blocks above configured its buttons. If
            // neither block did anything, this press only clears endingAd, and the next press
            // finishes through the else branch.
            if (pref.getIntPref(this, "v2_videoending_dialog") == 1 && showVideoDialog) {
                alertDialog.show();


                Typeface font = Typeface.createFromAsset(getAssets(), "yekan.ttf");

                // The message and button views exist only after show(), which is why they are
                // looked up here. button1 is the positive button and button2 the negative one.
                TextView textView = alertDialog.findViewById(android.R.id.message);
                TextView positive = alertDialog.findViewById(android.R.id.button1);
                TextView negative = alertDialog.findViewById(android.R.id.button2);


                // Styling is skipped as a whole if any of the three views is missing.
                if (textView != null && positive != null && negative != null) {
                    textView.setTypeface(font);
                    positive.setTypeface(font);
                    negative.setTypeface(font);

                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    textView.setTextColor(Color.parseColor("#565656"));
                    positive.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    negative.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                }
            }

            // Cleared even when an ad is still showing or the dialog is open, so a further back
            // press goes straight to the else branch.
            endingAd = false;
        } else {
            // Sets RESULT_OK with an empty Intent before finishing.
            setResult(RESULT_OK, new Intent());
            finish();
        }


    }
}
