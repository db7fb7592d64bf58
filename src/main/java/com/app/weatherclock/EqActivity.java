/*
 * Builds a two-tab screen from EqPagerAdapter in a ViewPager. After a delay read from preferences,
 * showAd fills its ad slots from integer preference flags: a WebView ad, Tapsell Plus native and
 * standard banners, and an Adivery banner. A failed Tapsell Plus request falls back through
 * showAlternateAd, which reads "alternatead17". On first use, when Google Play services are
 * present, a background task subscribes to the eq messaging topics and sets a preference so it is
 * skipped later. onResume checks location providers and asks for fine location, and onBackPressed
 * may show an interstitial requested in onCreate before the screen closes.
 */
package com.app.weatherclock;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.adivery.sdk.Adivery;
import com.adivery.sdk.AdiveryAdListener;
import com.adivery.sdk.AdiveryBannerAdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;

import ir.tapsell.plus.AdHolder;
import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements both fragment listener interfaces so the EqProvFragment and EqLstFragment pages can
 * call back into it through onFragmentInteraction, which does nothing here. State shared across
 * methods: isFromActivity decides back behaviour and whether an interstitial is prepared.
 * tapsell_video_loaded and rewardedResponseId carry the interstitial from onCreate to
 * onBackPressed, and locationAsked limits the permission prompt.
 */
public class EqActivity extends AppCompatActivity implements  EqProvFragment.OnFragmentInteractionListener,  EqLstFragment.OnFragmentInteractionListener {

    /**
     * Created with the activity on the main thread, so the delayed showAd runnable posted in
     * onCreate runs on that thread and may touch views.
     */
    final Handler adhandler = new Handler();

    public Boolean hasIntent = false;
    public AnimationSet animation = new AnimationSet(false);
    /**
     * Set to true only by the interstitial request callback in onCreate, and read by onBackPressed
     * to decide whether an ad can be shown before closing. It stays false when the request fails
     * or is never made.
     */
    public boolean tapsell_video_loaded = false;



    TextView txtback ;
    RelativeLayout backbtn ;
    RelativeLayout l_back ;
    RelativeLayout l_map ;

    ViewPager viewPager;
    TabLayout tabLayout;
    TextView  txt_title ;
    WebView hava_ad_webview;

    RelativeLayout l_hava_ad;
    RelativeLayout l_ad;


    LinearLayout ads_parent;

    Toolbar toolbar;

    /**
     * Set by the native ad request callback just before showTapsellNativeAd reads it.
     */
    public String nativeAdResponseId;
    /**
     * Holds the response id of the interstitial requested in onCreate, which is the id passed to
     * showInterstitialAd. It stays null until that request answers.
     */
    public String rewardedResponseId;
    public String stateNameIntent;

    public AdiveryBannerAdView YektanetBanner;

    /**
     * Becomes true only in onBackPressed, in the branch that gives the dialog its buttons. It
     * gates showing that dialog, so the dialog is never shown without its buttons.
     */
    public boolean showVideoDialog = false;

    TextView tapsell_desc ;
    TextView tapsell_title ;

    Animation titleAnim;
    Animation nextAnim;
    ImageView ad_next ;

    /**
     * Used by SubscribeTopicsTask on a background thread, which passes each state key to
     * enableAlert.
     */
    public CityDatabase db = new CityDatabase();
    /**
     * Every ad, location and subscription decision in this class is an integer flag read from
     * pref, with 1 meaning on in most checks.
     */
    public WeatherPrefs pref = new WeatherPrefs();
    /** The location prompt has been shown on this screen. */
    boolean locationAsked = false;

    /**
     * Requests a native ad for the zone id stored in "eq_plus_zone_id" and, on success, stores its
     * response id and draws it through showTapsellNativeAd. Nothing happens unless the Tapsell
     * Plus activation flag is 1. The result arrives later in the callback, not on return.
     */
    public void showTapselPlusNativelBanner(){

        if(pref.getIntPref(EqActivity.this , "v2_tapsell_plus_activation") == 1) {

            TapsellPlus.requestNativeAd(EqActivity.this, pref.getStringPref(getApplicationContext() , "eq_plus_zone_id"), new AdRequestCallback() {
                @Override
                public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                    super.response(tapsellPlusAdModel);

                    // Rendering errors, such as a missing container view, are printed and
                    // swallowed, so the screen keeps running without the ad.
                    try {
                        nativeAdResponseId = tapsellPlusAdModel.getResponseId();
                        showTapsellNativeAd();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                @Override
                public void error(@NonNull String message) {
                    // the alternate is another ad, not this one again
                    if (pref.getIntPref(EqActivity.this, "alternatead17") != 7) showAlternateAd();
                }
            });
        }
    }

    public String standardBannerResponseId;
    /**
     * Asks for a 320x50 standard banner for the "eq_plus_standard_zone_id" zone and shows it in
     * the standardBanner container once the response id arrives. The whole body is guarded, so an
     * exception thrown before the callback, such as from a missing container, is printed rather
     * than raised.
     */
    public void showTapselPlusMobileBanner(){

        try {

            if (pref.getIntPref(EqActivity.this, "v2_tapsell_plus_activation") == 1) {

                final ViewGroup standardBannerContainer = EqActivity.this.findViewById(R.id.standardBanner);

                // The container is made visible before the request, so it shows even while no
                // banner has arrived yet.
                standardBannerContainer.setVisibility(View.VISIBLE);

                TapsellPlus.requestStandardBannerAd(EqActivity.this, pref.getStringPref(getApplicationContext(), "eq_plus_standard_zone_id"), TapsellPlusBannerType.BANNER_320x50, new AdRequestCallback() {
                    @Override
                    public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                        super.response(tapsellPlusAdModel);
                        // The id is stored in a field as well as used at once; only the show call
                        // below reads it.
                        standardBannerResponseId = tapsellPlusAdModel.getResponseId();
                        TapsellPlus.showStandardBannerAd(EqActivity.this, standardBannerResponseId, standardBannerContainer, new AdShowListener() {
                            @Override
                            public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                                super.onOpened(tapsellPlusAdModel);
                            }

                            @Override
                            public void onError(TapsellPlusErrorModel error) {
                                super.onError(error);

                            }
                        });
                    }

                    @Override
                    public void error(String message) {
                        // On a request error, the slot falls back to whatever other ad the
                        // alternatead17 pref selects, not this one again.
                        if (pref.getIntPref(EqActivity.this, "alternatead17") != 8) showAlternateAd();
                    }
                });

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Must run after nativeAdResponseId is set, which the request callback does just before
     * calling it. The container is made visible and wrapped in an AdHolder built from the text
     * template layout, and the ad with that id is drawn into it.
     */
    private void showTapsellNativeAd() {
        ViewGroup nativeAdContainerText = findViewById(R.id.tapsell_native_text);
        nativeAdContainerText.setVisibility(View.VISIBLE);
        AdHolder bannerAdHolderText = TapsellPlus.createAdHolder(this, nativeAdContainerText, R.layout.tapsell_plus_native_text_template);
        TapsellPlus.showNativeAd(this, nativeAdResponseId, bannerAdHolderText, new AdShowListener() {

            @Override
            public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                super.onOpened(tapsellPlusAdModel);
            }

            @Override
            public void onError(TapsellPlusErrorModel error) {
                super.onError(error);
            }
        });
    }

    /**
     * Loads the Adivery banner already placed in the layout. onCreate calls Adivery.configure
     * under the same activation flag, and showAd only runs after the delay posted later in
     * onCreate, so configuration comes before this load. The listener methods are empty, so a
     * failed load leaves the banner blank and triggers no fallback.
     */
    public void showYektanetBanner(){

        try {

            if (pref.getIntPref(EqActivity.this, "v2_yektanet_activation") == 1) {


                AdiveryBannerAdView yektanetAd = (AdiveryBannerAdView) this.findViewById(R.id.yektanet_banner);

                yektanetAd.setBannerAdListener(new AdiveryAdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onError(String message) {
                    }
                });

                yektanetAd.loadAd();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads the URL from the "hava_ad_url" preference into the ad WebView. Its layout is revealed
     * only when a page finishes loading and is hidden again on a load error. Link taps go through
     * shouldOverrideUrlLoading.
     */
    public void havashenasAd(){

        try {

            // The setup runs as a message posted to the WebView, so it happens on the main thread
            // after any work already queued for that view.
            hava_ad_webview.post(new Runnable() {
                @Override
                public void run() {
                    WebSettings webSettings = hava_ad_webview.getSettings();
                    webSettings.setJavaScriptEnabled(true);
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

                            // This override receives errors for every resource, not only the main
                            // page, and the request is not checked, so any failed resource hides
                            // the slot.
                            l_hava_ad.setVisibility(View.GONE);
                        }

                        // Every tap is consumed by returning true, so the WebView itself never
                        // navigates away. A link carrying a class name between "{{" and "}}" opens
                        // that screen inside the app, and any other link goes to the system
                        // through ACTION_VIEW.
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {

                            // Starts as the raw url, so a failed decode still leaves a usable
                            // string for the checks below.
                            String urlNonString = url;
                            try {
                                // The link is percent-decoded first, so an encoded "{{...}}" is
                                // still recognised; a malformed escape leaves the link as it is.
                                urlNonString = URLDecoder.decode(url, "UTF-8");
                            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                e.printStackTrace();
                            }

                            // The class name runs from just after the first "{{" to the last "}}".
                            // Because the first "}}" cannot overlap that "{{", the end index is
                            // never below the start. Example:
                            // "x{{com.app.weatherclock.HelloActivity}}" yields
                            // "com.app.weatherclock.HelloActivity". "{{}}" yields an empty name,
                            // which Class.forName rejects with ClassNotFoundException, caught
                            // below.
                            if (urlNonString.contains("{{") && urlNonString.lastIndexOf("}}") > urlNonString.indexOf("{{")) {

                                String openClass = urlNonString.substring(urlNonString.indexOf("{{") + 2, urlNonString.lastIndexOf("}}"));

                                try {
                                    // Passing false loads the class without running its static
                                    // initialisers, so a class that the check below rejects has
                                    // none of its code run.
                                    Class<?> target = Class.forName(openClass, false, getClassLoader());
                                    // The trailing dot makes "com.app.weatherclock." a strict
                                    // prefix, so a class in a package that only starts with the
                                    // same letters, such as com.app.weatherclockx, fails the
                                    // check.
                                    String appPackage = EqActivity.class.getPackage().getName() + ".";
                                    // Only Activity subclasses inside the app's package are
                                    // started; any other class that resolves is ignored without a
                                    // message.
                                    if (Activity.class.isAssignableFrom(target) && target.getName().startsWith(appPackage)) {
                                        Intent intent = new Intent(getApplicationContext(), target);
                                        startActivity(intent);
                                    }
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // Built from the raw url rather than the decoded one, so the
                                // receiving app gets the link exactly as the page gave it. When no
                                // app can handle it, the exception is printed and the tap does
                                // nothing.
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }

                            return true;
                        }
                    });
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Maps the "alternatead17" preference to a fallback: 0 loads the WebView ad, 7 the Tapsell
     * Plus native ad and 8 the standard banner. Values 1 through 6, and any other value, show
     * nothing. Each Tapsell Plus error callback skips this call when the value would select the ad
     * that just failed, so a failure cannot retry itself endlessly.
     */
    public void showAlternateAd(){

        final int alternateAd = pref.getIntPref(EqActivity.this, "alternatead17");
        if (alternateAd == 0) {
            havashenasAd();
        } else if (alternateAd == 1) {

        } else if (alternateAd == 2) {

        } else if (alternateAd == 3) {

        } else if (alternateAd == 4) {

        } else if (alternateAd == 5) {

        } else if (alternateAd == 6) {

        } else if (alternateAd == 7) {
            showTapselPlusNativelBanner();
        } else if (alternateAd == 8) {
            showTapselPlusMobileBanner();
        }
    }

    /**
     * Each block is checked on its own, so several ad types can load at once when their flags are
     * all 1. The Tapsell Plus and Adivery blocks also need their activation flag, and the WebView
     * ad also needs pref.isHavaAdAllowed to agree. Its only caller here is the delayed runnable
     * posted in onCreate.
     */
    public void showAd(){


        // show havashenas ad
        if (pref.getIntPref(EqActivity.this, "v2_hava_ad_17") == 1 && pref.isHavaAdAllowed(EqActivity.this)) {

            havashenasAd();
        }

        // show native tapsell ad
        if (pref.getIntPref(EqActivity.this, "v2_tapsell_plus_native_17") == 1 && pref.getIntPref(EqActivity.this, "v2_tapsell_plus_activation") == 1) {

            showTapselPlusNativelBanner();
        }

        // show mobile tapsell ad
        if (pref.getIntPref(EqActivity.this, "v2_tapsell_plus_mobile_17") == 1 && pref.getIntPref(EqActivity.this, "v2_tapsell_plus_activation") == 1) {

            showTapselPlusMobileBanner();
        }

        if (pref.getIntPref(EqActivity.this, "v2_yektanet_mobile_17") == 1 && pref.getIntPref(EqActivity.this, "v2_yektanet_activation") == 1) {

            showYektanetBanner();
        }

    }

    /**
     * When the screen was not opened with isFromActivity and "v2_eq_endingad" is 1, back may show
     * the interstitial before closing; otherwise it returns RESULT_OK and finishes. The ad path
     * needs both interstitial flags and a loaded ad. With "v2_videoending_dialog" at 1, a dialog
     * offers the ad, and its negative button closes the screen. Otherwise the ad starts at once.
     * Without a loaded ad, or with the flags off, back simply finishes.
     */
    @Override
    public void onBackPressed() {

            if(!isFromActivity && pref.getIntPref(EqActivity.this, "v2_eq_endingad") == 1) {
                // The dialog is built first but only shown at the end, after the branches below
                // decide whether it gets its buttons.
                AlertDialog alertDialog = new AlertDialog.Builder(EqActivity.this).create();
                alertDialog.setMessage("آیا مایلید از هواشناس حمایت کنید؟");
                alertDialog.setTitle("حمایت از هواشناس");
                alertDialog.setIcon(android.R.drawable.ic_menu_info_details);

                if(pref.getIntPref(EqActivity.this, "v2_interstitial_tapsell_plus_17") == 1 && pref.getIntPref(EqActivity.this , "v2_tapsell_plus_activation") == 1){


                if(tapsell_video_loaded){
                    if(pref.getIntPref(EqActivity.this, "v2_videoending_dialog") == 1) {

                        showVideoDialog = true;

                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, " بله می‌خوام ", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Uses the id stored when the interstitial request in onCreate
                                // answered; tapsell_video_loaded being true means that id was set.
                                TapsellPlus.showInterstitialAd(EqActivity.this, rewardedResponseId, new AdShowListener() {
                                    @Override
                                    public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                                        super.onOpened(tapsellPlusAdModel);
                                    }

                                    @Override
                                    public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
                                        super.onClosed(tapsellPlusAdModel);
                                        // The screen closes in onClosed rather than right after
                                        // the show call, so it stays under the ad until the user
                                        // dismisses it.
                                        finish();
                                    }

                                    @Override
                                    public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
                                        super.onRewarded(tapsellPlusAdModel);

                                    }

                                    @Override
                                    public void onError(TapsellPlusErrorModel error) {
                                        super.onError(error);
                                        // an ad that fails to show still lets the screen close
                                        finish();
                                    }
                                });

                            }
                        });

                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, " نه! ", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();

                            }
                        });
                    }else {

                        // No dialog in this branch: back starts the interstitial directly, and the
                        // screen finishes when the ad is closed or fails to show.
                        TapsellPlus.showInterstitialAd(EqActivity.this, rewardedResponseId, new AdShowListener() {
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
                            public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
                                super.onRewarded(tapsellPlusAdModel);
                            }

                            @Override
                            public void onError(TapsellPlusErrorModel error) {
                                super.onError(error);
                                // an ad that fails to show still lets the screen close
                                finish();
                            }
                        });


                    }

                }else{
                    if(!isFromActivity) {
                        finish();
                    }
                }

            }else{
                    finish();
                }

                // Runs after the branches above. The dialog is shown only when it was given its
                // buttons. The other branches have already called finish or started the ad.
                if(pref.getIntPref(EqActivity.this, "v2_videoending_dialog") == 1 && showVideoDialog) {
                    alertDialog.show();

                    // Fonts and sizes are applied after show(), because the dialog creates its
                    // message and button views when it is shown. The null check leaves all three
                    // unchanged if any of them is absent.
                    Typeface tf = Typeface.createFromAsset(getAssets(), "yekan.ttf");

                    TextView textView = alertDialog.findViewById(android.R.id.message);
                    TextView button1 = alertDialog.findViewById(android.R.id.button1);
                    TextView button2 = alertDialog.findViewById(android.R.id.button2);
                    if (textView != null && button1 != null && button2 != null) {

                        textView.setTypeface(tf);
                        button1.setTypeface(tf);
                        button2.setTypeface(tf);

                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        textView.setTextColor(Color.parseColor("#565656"));
                        button1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        button2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    }
                }
            }else{
                // Reached when the screen was opened with isFromActivity true or the ending-ad
                // flag is off. A caller that started this screen for a result receives RESULT_OK
                // with an empty intent.
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
    }

    /**
     * Each animation is cancelled only when both it and its view are set; a pair that is not set
     * is skipped.
     */
    public void stopAnimations(){
        if(nextAnim != null && ad_next != null) {
            nextAnim.cancel();
            ad_next.clearAnimation();
        }

        if (titleAnim != null && tapsell_title != null) {
            titleAnim.cancel();
            tapsell_title.clearAnimation();
        }
    }

    public void newActivity(){
    }

    /**
     * Read from the "isFromActivity" intent extra in onCreate and false when absent. When true,
     * the back row is left as the layout has it, no interstitial is requested, and back returns
     * RESULT_OK instead of offering an ad.
     */
    Boolean isFromActivity = false ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eq);
        getWindow().setStatusBarColor(ContextCompat.getColor(EqActivity.this , R.color.AppBlue));

        try{

            // Extras are optional; with no bundle, or if reading it throws, isFromActivity stays
            // false.
            Bundle bundle = getIntent().getExtras();
            if(bundle != null){
                 isFromActivity = bundle.getBoolean("isFromActivity" , false);

            }
        }catch (Exception e){
            e.printStackTrace();
        }



        hava_ad_webview = (WebView) findViewById(R.id.hava_ad_webview);
        l_hava_ad = (RelativeLayout) findViewById(R.id.l_hava_ad);
        l_ad = (RelativeLayout) findViewById(R.id.l_ad);

        ads_parent = (LinearLayout)findViewById(R.id.ads_parent);

        backbtn = (RelativeLayout) findViewById(R.id.back_btn);
        txtback = (TextView) findViewById(R.id.txt_add);
        l_back= (RelativeLayout)findViewById(R.id.l_back);
        l_map= (RelativeLayout)findViewById(R.id.l_map);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Typeface tf = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");
        Typeface yekan = Typeface.createFromAsset(getAssets(), "yekan.ttf");

        txt_title = (TextView) findViewById(R.id.txt_title);
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        EqPagerAdapter adapter = new EqPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        txtback.setTypeface(yekan);
        txt_title.setTypeface(tf);
        txt_title.setText("هشدار زلزله");
        txtback.setText("بازگشت");


        // Must run before the loop below: it creates one tab per adapter page, and the loop only
        // restyles tabs that already exist.
        tabLayout.setupWithViewPager(viewPager);



        // init custom tab views
        for(int i = 0  ; i< tabLayout.getTabCount()  ; i++){

            // Tab 0 gets the first title and every later index the second, each in a freshly
            // inflated title view with the yekan font.
            TextView customTabTitle  = (TextView) LayoutInflater.from(EqActivity.this).inflate(R.layout.eq_tab_title,null) ;
            customTabTitle.setTypeface(Typeface.createFromAsset(getAssets(), "yekan.ttf"));

            if(i == 0)
                customTabTitle.setText("هشدار زلزله");
            else
                customTabTitle.setText("لیست زلزله‌ها");

            // getTabAt is asked only for indexes below getTabCount, so a tab exists for each call.
            tabLayout.getTabAt(i).setCustomView(customTabTitle);
        }

        // The screen opens on the second page, index 1, rather than the first.
        viewPager.setCurrentItem(1);


        // Adivery is configured here, before the delayed showAd can reach showYektanetBanner under
        // the same flag.
        if (pref.getIntPref(EqActivity.this, "v2_yektanet_activation") == 1) {
            YektanetBanner = (AdiveryBannerAdView) this.findViewById(R.id.yektanet_banner);
            YektanetBanner.setVisibility(View.VISIBLE);
            Adivery.configure(this.getApplication(), "YOUR_ADIVERY_APP_ID");
        }

        // Ads load after the delay in milliseconds held by "v2_addelay17", and the runnable runs
        // on the main thread through adhandler.
        adhandler.postDelayed(new Runnable() {
            public void run() {

                showAd();

            }
        }, pref.getIntPref(EqActivity.this, "v2_addelay17"));





        try {
                // The subscription runs only while the initial-alerts preference is 0 and Google
                // Play services reports SUCCESS. The task sets that preference to 1 at its end, so
                // later launches skip it while it stays 1.
                if (pref.getEqInitialAlerts(EqActivity.this) == 0 && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(EqActivity.this) == ConnectionResult.SUCCESS) {

                    // The thread pool executor lets this task run alongside other AsyncTasks
                    // instead of waiting in the default serial queue.
                    new SubscribeTopicsTask(EqActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

        }catch (Exception e){
            e.printStackTrace();
        }

        // Only screens not opened with isFromActivity show the back row, hide the map row and
        // prepare an interstitial for onBackPressed.
        if(!isFromActivity) {
            l_back.setVisibility(View.VISIBLE);
            l_map.setVisibility(View.GONE);



            if(pref.getIntPref(EqActivity.this , "v2_tapsell_plus_activation") == 1 && pref.getIntPref(EqActivity.this , "v2_interstitial_tapsell_plus_17") == 1){
                // The result comes back later in response, which sets rewardedResponseId and
                // tapsell_video_loaded. When the request fails, both keep their earlier values and
                // back simply closes.
                TapsellPlus.requestInterstitialAd(EqActivity.this, pref.getStringPref(getApplicationContext() , "ending_Interstitial_tapsell_plus_17"), new AdRequestCallback() {
                    @Override
                    public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                        super.response(tapsellPlusAdModel);
                        tapsell_video_loaded = true;
                        rewardedResponseId = tapsellPlusAdModel.getResponseId();
                    }

                    @Override
                    public void error(String message) {

                    }
                });

                TapsellPlus.showInterstitialAd(EqActivity.this, rewardedResponseId, new AdShowListener() {
                    @Override
                    public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                        super.onOpened(tapsellPlusAdModel);
                    }

                    @Override
                    public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
                        super.onClosed(tapsellPlusAdModel);
                    }

                    @Override
                    public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
                        super.onRewarded(tapsellPlusAdModel);
                    }

                    @Override
                    public void onError(TapsellPlusErrorModel error) {
                        super.onError(error);
                    }
                });

            }
        }


        // Opens HelloActivity and finishes this screen, so this screen leaves the back stack.
        l_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EqActivity.this , HelloActivity.class);
                startActivityForResult(intent, 0);
                finish();

            }
        });
    }

    /**
     * As an inner class it uses the activity's db and pref directly and keeps the activity
     * referenced while it runs. doInBackground subscribes off the main thread, and onPostExecute
     * hands the result to onSubscribed on the main thread.
     */
    public class SubscribeTopicsTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Used for enableAlert and the preference write; onCreate passes the activity itself.
         */
        public Context context ;

        public SubscribeTopicsTask(Context context) {
            this.context = context;
        }

        @Override
        public Boolean doInBackground(Void... params) {

            return subscribeAllTopics(params);
        }

        @Override
        public void onPostExecute(Boolean result) {
            onSubscribed(result);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * For every state 1 to 38, it records the state with enableAlert and then subscribes to the
         * matching topic. The "eq_danger_all" topic is subscribed first.
         */
        public Boolean subscribeAllTopics(Void... params){

            // subscribeToTopic only starts each subscription and returns a task without waiting on
            // it, so this method does not block on the network and the subscriptions complete
            // later.
            FirebaseMessaging.getInstance().subscribeToTopic("eq_danger_all");

            db.enableAlert(context , "eq_state_1");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_1");
            db.enableAlert(context , "eq_state_2");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_2");
            db.enableAlert(context , "eq_state_3");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_3");
            db.enableAlert(context , "eq_state_4");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_4");
            db.enableAlert(context , "eq_state_5");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_5");
            db.enableAlert(context , "eq_state_6");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_6");
            db.enableAlert(context , "eq_state_7");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_7");
            db.enableAlert(context , "eq_state_8");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_8");
            db.enableAlert(context , "eq_state_9");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_9");
            db.enableAlert(context , "eq_state_10");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_10");
            db.enableAlert(context , "eq_state_11");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_11");
            db.enableAlert(context , "eq_state_12");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_12");
            db.enableAlert(context , "eq_state_13");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_13");
            db.enableAlert(context , "eq_state_14");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_14");
            db.enableAlert(context , "eq_state_15");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_15");
            db.enableAlert(context , "eq_state_16");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_16");
            db.enableAlert(context , "eq_state_17");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_17");
            db.enableAlert(context , "eq_state_18");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_18");
            db.enableAlert(context , "eq_state_19");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_19");
            db.enableAlert(context , "eq_state_20");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_20");
            db.enableAlert(context , "eq_state_21");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_21");
            db.enableAlert(context , "eq_state_22");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_22");
            db.enableAlert(context , "eq_state_23");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_23");
            db.enableAlert(context , "eq_state_24");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_24");
            db.enableAlert(context , "eq_state_25");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_25");
            db.enableAlert(context , "eq_state_26");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_26");
            db.enableAlert(context , "eq_state_27");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_27");
            db.enableAlert(context , "eq_state_28");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_28");
            db.enableAlert(context , "eq_state_29");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_29");
            db.enableAlert(context , "eq_state_30");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_30");
            db.enableAlert(context , "eq_state_31");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_31");
            db.enableAlert(context , "eq_state_32");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_32");
            db.enableAlert(context , "eq_state_33");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_33");
            db.enableAlert(context , "eq_state_34");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_34");
            db.enableAlert(context , "eq_state_35");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_35");
            db.enableAlert(context , "eq_state_36");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_36");
            db.enableAlert(context , "eq_state_37");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_37");
            db.enableAlert(context , "eq_state_38");
            FirebaseMessaging.getInstance().subscribeToTopic("eq_state_38");

            // Written once all 38 states have gone through enableAlert and subscribeToTopic, which
            // makes the onCreate check skip the task on later launches. The subscribe results are
            // not waited for before this write.
            pref.setEqInitialAlerts(context , 1);


            return null;
        }

        public void onSubscribed(Boolean result){

        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Runs on every resume, so the location-service check repeats each time the screen returns to
     * the foreground; the permission is asked for once per screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        // With this flag on, every resume asks for fine location, limited by locationAsked.
        if(pref.getIntPref(EqActivity.this , "v2_air_activity_gps") == 1){
            requestLocationPermissionFirst();
        }

        // With this flag on, resume also checks whether the GPS or network location provider is
        // enabled.
        if(pref.getIntPref(EqActivity.this , "v2_air_activity_gps_android_service") == 1){

            // custom dialog
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Both start false and each check's exception is ignored, so a provider whose state
            // cannot be read counts as off.
            boolean gps_enabled = false;
            boolean network_enabled = false;

            try {
                gps_enabled = lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
            }

            try {
                network_enabled = lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
            }

            // The dialog appears only when both providers are off; if either is on, the permission
            // request runs instead.
            if (!gps_enabled && !network_enabled) {

                AlertDialog alertDialog = new AlertDialog.Builder(EqActivity.this).create();
                alertDialog.setMessage("به نظر می‌رسد که سرویس Location دستگاه شما روشن نمی‌باشد. برای دریافت دقیق اطلاعات متناسب با مکان فعلی شما، باید آن را فعال نمایید.");
                // The dialog cannot be dismissed by back or an outside tap, so its buttons are the
                // only way out. The cancel button is added only when
                // "v2_location_service_cancel_dialog" is 1.
                alertDialog.setCancelable(false);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, " فعال‌سازی ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Opening settings pauses this screen; when the user returns, onResume
                            // runs and checks the providers again.
                            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(myIntent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                    }
                });

                if(pref.getIntPref(EqActivity.this, "v2_location_service_cancel_dialog") == 1) {
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, " بی‌خیال ", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }

                // Fonts are set after show(), once the dialog's views exist; if any of the three
                // is missing, none of them is changed.
                alertDialog.show();
                Typeface tf = Typeface.createFromAsset(getAssets(), "yekan.ttf");

                Typeface yekan = Typeface.createFromAsset(getAssets(), "yekan.ttf");

                TextView textView = alertDialog.findViewById(android.R.id.message);
                TextView button1 = alertDialog.findViewById(android.R.id.button1);
                TextView button2 = alertDialog.findViewById(android.R.id.button2);
                if (textView != null && button1 != null && button2 != null) {

                    textView.setTypeface(yekan);
                    button1.setTypeface(yekan);
                    button2.setTypeface(yekan);
                }

            } else {
                requestLocationPermissionFirst();
            }
        }
    }

    /**
     * The annotation binds this method to request code 1, the same code passed to
     * requestPermissions below. EasyPermissions therefore calls it again after the grant, through
     * onRequestPermissionsResult.
     */
    @AfterPermissionGranted(1)
    public void requestLocationPermissionFirst() {
        final String[] perms = {android.Manifest.permission.ACCESS_FINE_LOCATION};

        // Asks only when fine location is not yet granted, and once per screen, so resuming after
        // the prompt does not ask again. Once it is granted, this does nothing.
        if (!EasyPermissions.hasPermissions(EqActivity.this, perms) && !locationAsked) {
            locationAsked = true;
            // Ask for one permission
            EasyPermissions.requestPermissions(
                    EqActivity.this,
                    "برای نمایش صحیح اطلاعات متناسب با مکان فعلی شما، دسترسی به مجوز Location الزامی است. لطفا با درخواست موافقت نمایید.",
                    1, perms);
        }
    }
}
