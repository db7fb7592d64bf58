/*
 * Shows a single notification's title and body, marks it as read and may show the same delayed web
 * ad as the message list. onCreate reads the current notification id from preferences, marks it
 * read in the database, binds views and fonts, schedules showAd and then fills both text views
 * from the database by that id. The ad path (showAd → havashenasAd → WebView client) checks
 * preferences and connectivity, shows the container when a page loads, and sends each clicked link
 * either to an activity in this app's package or to an external viewer.
 */
package com.app.weatherclock;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class NotifContentActivity extends AppCompatActivity {
    TextView txt_title, txt_notif_content, title;
    Animation titleAnim, nextAnim;
    ImageView ad_next;
    LinearLayout ads_parent;
    final Handler adhandler = new Handler();

    WebView hava_ad_webview;
    RelativeLayout l_hava_ad;
    RelativeLayout l_ad;
    TextView tapsell_title, tapsell_desc;

    //Customs
    public WeatherPrefs pref = new WeatherPrefs();
    public UnitConverter cnv = new UnitConverter();
    public CityDatabase db = new CityDatabase();

    //In-house web ad
    public void havashenasAd() {
        // Requires hava_ad_webview and l_hava_ad to be bound by onCreate first; setup is posted to
        // the WebView's UI queue and any exception is printed.
        try {
            hava_ad_webview.post(new Runnable() {
                @Override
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
                            // Falls back to the raw URL when decoding throws, so a malformed
                            // escape still goes through the checks below.
                            String decodedURL = url;
                            Intent intent;
                            try {
                                decodedURL = URLDecoder.decode(url, "UTF-8");
                            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                            // "{{package.Class}}" in the link opens an activity of this app, if it is one
                            if (decodedURL.contains("{{") && decodedURL.lastIndexOf("}}") > decodedURL.indexOf("{{")) {
                                // Text between the first "{{" and the last "}}" becomes the class
                                // name, for example "com.app.weatherclock.ContactActivity" from
                                // {{com.app.weatherclock.ContactActivity}}.
                                String pkgclass = decodedURL.substring(decodedURL.indexOf("{{") + 2, decodedURL.lastIndexOf("}}"));
                                try {
                                    Class<?> target = Class.forName(pkgclass, false, getClassLoader());
                                    // Launches only Activity subclasses whose name begins with
                                    // this package plus "."; anything else is ignored without
                                    // feedback.
                                    if (Activity.class.isAssignableFrom(target) && target.getName().startsWith(NotifContentActivity.class.getPackage().getName() + ".")) {
                                        intent = new Intent(getApplicationContext(), target);
                                        startActivity(intent);
                                    }
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Every link is consumed here, so the WebView itself never navigates
                            // away from the ad.
                            return true;
                        }
                    });
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //Ad Functions
    public void showAlternateAd() {
        // Uses its own key, "alternatead5", and shows the ad only when the value is 0.
        int alter = pref.getIntPref(this, "alternatead5");
        if (alter == 0)
            havashenasAd();
    }

    public void showAd() {
        // Keys "v2_hava_ad_5" (must be 1) and online state gate the ad independently of the
        // message list's settings.
        int adtype = pref.getIntPref(this, "v2_hava_ad_5");
        if (adtype == 1) {
            if (pref.isOnline(this))
                havashenasAd();
        }
    }
    //End Ad Functions

    //Animations Stop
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
    //End Animation Stop

    //Activity Functions
    @Override
    public void onResume() {
        super.onResume();
        // Clears the shared Havashenas.runningCounter on each return to the foreground.
        Havashenas.runningCounter = 0;
        newActivity();
    }


    @Override
    public void onBackPressed() {
        Intent table = new Intent();
        // Gives the caller RESULT_OK with an empty intent before finishing.
        setResult(Activity.RESULT_OK, table);
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAnimations();
        newActivity();
    }

    public void newActivity() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    //End Activity Functions


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notif_content);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.AppBlue));

        // The id comes from preferences, not from the launching intent, so whoever opens this
        // screen must have stored the current notification id first.
        int notifid = pref.getCurrentNotif(this);
        // Marks the notification read as soon as the screen is created, before its text is even
        // shown.
        db.markRead(getApplicationContext(), notifid);

        Typeface tfn = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        Typeface tfb = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");

        l_ad = (RelativeLayout) findViewById(R.id.l_ad);
        ads_parent = (LinearLayout) findViewById(R.id.ads_parent);

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_notif_content = (TextView) findViewById(R.id.txt_notif_content);
        title = (TextView) findViewById(R.id.txt_notif_title);

        txt_title.setTypeface(tfb);
        txt_notif_content.setTypeface(tfn);
        title.setTypeface(tfn);

        hava_ad_webview = findViewById(R.id.hava_ad_webview);
        l_hava_ad = findViewById(R.id.l_hava_ad);

        txt_title.setText("مرکز پیام");

        //Show ad after the configured delay
        adhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs after "v2_addelay10" milliseconds, a delay key separate from the one the
                // message list uses.
                showAd();
            }
        }, pref.getIntPref(this, "v2_addelay10"));

        // Title and body are looked up by the same id that was just marked read, so both describe
        // the same notification.
        String notif_title = db.getNotifTitle(this, notifid);
        String notif_content = db.getNotifContent(this, notifid);
        title.setText(notif_title);
        txt_notif_content.setText(notif_content);
    }

}
