/*
 * Shows the app's message list with buttons for a contact screen and a messenger channel, and may
 * show a web ad after a delay. onCreate binds the views, fills the list from the database,
 * schedules showAd on adhandler and wires the two buttons; each button plays an animation and acts
 * only when it ends. showAd checks stored preferences and connectivity before havashenasAd loads a
 * preference-supplied URL into the WebView. The WebView's client shows or hides the ad container
 * and routes every clicked link either to an activity in this app's package or to an external
 * viewer.
 */
package com.app.weatherclock;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MessagesActivity extends AppCompatActivity {
    TextView txt_title, txt_contact, txt_telegram;
    TextView tapsell_title, tapsell_desc;
    RelativeLayout btn_contact, l_ad, btn_telegram;
    ImageView ad_next;
    Animation titleAnim, nextAnim;
    ListView list_message;
    LinearLayout ads_parent;
    /**
     * Created with the no-argument constructor while the activity is built, so it posts to that
     * thread's looper; the delayed ad runnable from onCreate runs there.
     */
    final Handler adhandler = new Handler();

    WebView hava_ad_webview;
    /**
     * Container around the ad WebView, made visible only once a page finishes loading and hidden
     * again on a load error.
     */
    RelativeLayout l_hava_ad;

    //Customs
    public WeatherPrefs pref = new WeatherPrefs();
    public UnitConverter cnv = new UnitConverter();
    public CityDatabase db = new CityDatabase();

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so the
     * exception itself is the "false" answer; flags 0 requests no extra package details.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //In-house web ad
    public void havashenasAd() {
        // Needs hava_ad_webview and l_hava_ad bound first, so call it only after onCreate has run
        // findViewById; any exception while posting is printed and the ad is simply not shown.
        try {
            // Posting to the view defers the WebView setup to the UI thread's queue, after the
            // current work finishes.
            hava_ad_webview.post(new Runnable() {
                @Override
                public void run() {
                    hava_ad_webview.getSettings().setJavaScriptEnabled(true);
                    hava_ad_webview.setVerticalScrollBarEnabled(false);
                    hava_ad_webview.setHorizontalScrollBarEnabled(false);
                    // The ad address comes from the "hava_ad_url" string preference, so what loads
                    // depends entirely on what was stored there.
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
                            // Starts as the raw URL, so if decoding throws, for example on a
                            // malformed "%" escape, the marker check below runs on the undecoded
                            // text.
                            String decodedURL = url;
                            Intent intent;
                            try {
                                decodedURL = URLDecoder.decode(url, "UTF-8");
                            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                            // "{{package.Class}}" in the link opens an activity of this app, if it is one
                            if (decodedURL.contains("{{") && decodedURL.lastIndexOf("}}") > decodedURL.indexOf("{{")) {
                                // Takes the text between the first "{{" and the last "}}": a link
                                // containing %7B%7Bcom.app.weatherclock.ContactActivity%7D%7D
                                // decodes to {{com.app.weatherclock.ContactActivity}} and yields
                                // "com.app.weatherclock.ContactActivity".
                                String pkgclass = decodedURL.substring(decodedURL.indexOf("{{") + 2, decodedURL.lastIndexOf("}}"));
                                try {
                                    // Passing false loads the class without running its static
                                    // initializers, so naming a class only to have it rejected
                                    // below runs none of its code.
                                    Class<?> target = Class.forName(pkgclass, false, getClassLoader());
                                    // The trailing "." in the prefix keeps a lookalike package
                                    // such as com.app.weatherclockx from passing. Classes that are
                                    // not activities, or that sit outside this package, are
                                    // ignored silently.
                                    if (Activity.class.isAssignableFrom(target) && target.getName().startsWith(MessagesActivity.class.getPackage().getName() + ".")) {
                                        intent = new Intent(getApplicationContext(), target);
                                        startActivity(intent);
                                    }
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // The external viewer gets the original, undecoded URL; if no app
                                // can handle it, the exception is printed and the tap does
                                // nothing.
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Returning true for every link keeps the WebView on the ad page;
                            // clicks are only handed off through the intents above.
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
        // Shows the web ad only when the "alternatead4" preference is exactly 0.
        int alter = pref.getIntPref(this, "alternatead4");
        if (alter == 0)
            havashenasAd();
    }

    public void showAd() {
        // The web ad runs only when "v2_hava_ad_4" equals 1 and pref.isOnline reports a
        // connection; any other value leaves the ad container hidden.
        int adtype = pref.getIntPref(this, "v2_hava_ad_4");
        if (adtype == 1) {
            if (pref.isOnline(this))
                havashenasAd();
        }
    }
    //End Ad Functions

    //Animations Stop
    public void stopAnimations() {
        // Each animation is cancelled and cleared only when both it and its view are non-null, so
        // this is harmless when those fields were never set.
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
        // Clears the shared Havashenas.runningCounter each time this screen comes to the
        // foreground.
        Havashenas.runningCounter = 0;
        newActivity();
    }


    @Override
    public void onBackPressed() {
        Intent table = new Intent();
        // Returns RESULT_OK with an empty intent to a caller that started this screen for a
        // result, then closes it.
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
        // Animations are stopped here because the screen is leaving the foreground.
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
        setContentView(R.layout.activity_messages);
        // setContentView must come before the findViewById calls below, or they return null.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.AppBlue));

        // Both fonts are read from the assets folder; creation fails if either file is absent.
        Typeface tfn = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        Typeface tfb = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_contact = (TextView) findViewById(R.id.txt_contact);
        txt_telegram = (TextView) findViewById(R.id.txt_telegram);
        list_message = findViewById(R.id.list_message);
        btn_contact = (RelativeLayout) findViewById(R.id.contact_btn);
        btn_telegram = (RelativeLayout) findViewById(R.id.telegram_btn);

        l_ad = (RelativeLayout) findViewById(R.id.l_ad);
        ads_parent = (LinearLayout) findViewById(R.id.ads_parent);

        hava_ad_webview = findViewById(R.id.hava_ad_webview);
        l_hava_ad = findViewById(R.id.l_hava_ad);

        txt_title.setTypeface(tfb);
        txt_contact.setTypeface(tfn);
        txt_telegram.setTypeface(tfn);

        txt_title.setText("مرکز پیام");
        txt_contact.setText("ارسال پیام");
        txt_telegram.setText("تلگرام هواشناس");

        // The list is filled once, from db.getMessages; it does not refresh while the screen stays
        // open.
        MessageListAdapter adapter = new MessageListAdapter(this, R.layout.message_item_list, db.getMessages(this));
        list_message.setAdapter(adapter);
        // setDividerHeight takes pixels, so the gap is 15 px whatever the screen density.
        list_message.setDividerHeight(15);

        //Show ad after the configured delay
        adhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fires after the "v2_addelay4" preference value in milliseconds; a value of 0
                // makes it run as soon as the queue reaches it.
                showAd();
            }
        }, pref.getIntPref(this, "v2_addelay4"));

        btn_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh animation is loaded on each tap, so rapid taps each get their own
                // listener and each can open the screen.
                final Animation contact_anim = AnimationUtils.loadAnimation(MessagesActivity.this, R.anim.listanim);
                contact_anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent t = new Intent(MessagesActivity.this, ContactActivity.class);
                        // Opening the screen in onAnimationEnd lets the press animation finish
                        // first; request code 0 makes it a for-result launch.
                        startActivityForResult(t, 0);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                btn_contact.startAnimation(contact_anim);
            }
        });

        btn_telegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Animation telegram_anim = AnimationUtils.loadAnimation(MessagesActivity.this, R.anim.listanim);
                telegram_anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        try {
                            PackageManager pm = getPackageManager();
                            // Checks the messenger app by package name first, so the link is never
                            // sent when the app is missing.
                            boolean isTelegramInstalled = isPackageInstalled("org.telegram.messenger", pm);

                            if (isTelegramInstalled) {
                                Intent telegramIntent = new Intent(Intent.ACTION_VIEW);
                                telegramIntent.setData(Uri.parse("http://telegram.me/example_channel"));
                                // Restricting the intent to that package makes the channel link
                                // open in the app rather than in a browser chooser.
                                telegramIntent.setPackage("org.telegram.messenger");
                                startActivity(telegramIntent);
                            } else {
                                // The toast text is the not-installed notice; any exception in
                                // this block is caught and dropped.
                                Toast toast = Toast.makeText(MessagesActivity.this, "تلگرام نصب نیست!", Toast.LENGTH_LONG);
                                toast.show();
                            }
                        } catch (Exception ex) {

                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                btn_telegram.startAnimation(telegram_anim);
            }
        });
    }

}
