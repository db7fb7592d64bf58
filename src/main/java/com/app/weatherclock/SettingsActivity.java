/*
 * Builds the settings screen. onCreate reads the stored units, notification flag, email and
 * last-update time from WeatherPrefs, shows the matching icon and label for each, and wires
 * listeners that flip the icons and write the new value back. Unit changes also send message 5 to
 * MainActivity.mHandler when that handler exists. Notification toggles start or stop NotifService,
 * and a refused permission switches the toggle back off. Integer preference flags drive the ads: a
 * delayed Runnable calls showAd, which may load a WebView ad (its link clicks are routed by
 * shouldOverrideUrlLoading) and the Adivery banner, while onResume refreshes the account row and
 * may check location services and request location permission.
 */
package com.app.weatherclock;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.adivery.sdk.Adivery;
import com.adivery.sdk.AdiveryAdListener;
import com.adivery.sdk.AdiveryBannerAdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * The int fields are read only during onCreate; the listeners afterwards write preferences and
 * views directly, so those fields keep their first values even after the user flips a switch.
 */
public class SettingsActivity extends AppCompatActivity {

    LinearLayout help_btn, register_btn;
    TextView txt_title, txt_update, txt_update_desc, txt_register, txt_register_desc, txt_help, txt_help_desc, txt_notif, txt_notif_desc, txt_temp, txt_temp_desc,
            txt_wind, txt_wind_desc;
    ImageView notif_on, notif_off, temp_c, temp_f, wind_k, wind_m;
    /**
     * Shared helper for every stored setting; each read and write on this screen passes the
     * activity as context.
     */
    public WeatherPrefs pref = new WeatherPrefs();
    /** The location prompt has been shown on this screen. */
    boolean locationAsked = false;
    /**
     * register holds the stored email. An empty string is the logged-out state, and it drives both
     * the account row text and what register_btn does.
     */
    String register, lastupdate;
    /**
     * Unit codes as stored: 1 selects the first icon of each pair (temp_c, wind_k) and any other
     * value the second. notif counts as on for any non-zero value, but only when the notification
     * permission is also granted.
     */
    int tempunit, winduinit, notif;
    public UnitConverter cnv = new UnitConverter();
    RelativeLayout l_ad;
    LinearLayout ads_parent;
    WebView hava_ad_webview;
    RelativeLayout l_hava_ad;
    TextView tapsell_title, tapsell_desc;
    ImageView ad_next;
    Animation nextAnim, titleAnim;
    public AdiveryBannerAdView YektanetBanner;
    /**
     * Built during field initialisation on the main thread, so the delayed showAd Runnable runs on
     * the UI thread, where the WebView and banner may be touched.
     */
    final Handler adhandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.AppBlue));

        // Loaded once here for the labels; each dialog below loads the same asset again into a
        // local variable.
        Typeface Yekan_Font = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        Typeface iransansb_font = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");


        help_btn = (LinearLayout) findViewById(R.id.help_btn);
        register_btn = (LinearLayout) findViewById(R.id.register_btn);



        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_update = (TextView) findViewById(R.id.txt_update);
        txt_update_desc = (TextView) findViewById(R.id.txt_update_desc);
        txt_register = (TextView) findViewById(R.id.txt_register);
        txt_register_desc = (TextView) findViewById(R.id.txt_register_desc);
        txt_help = (TextView) findViewById(R.id.txt_help);
        txt_help_desc = (TextView) findViewById(R.id.txt_help_desc);
        txt_notif = (TextView) findViewById(R.id.txt_notif);
        txt_temp = (TextView) findViewById(R.id.txt_temp);
        txt_wind = (TextView) findViewById(R.id.txt_wind);
        txt_temp_desc = (TextView) findViewById(R.id.txt_temp_desc);
        txt_wind_desc = (TextView) findViewById(R.id.txt_wind_desc);
        txt_notif_desc = (TextView) findViewById(R.id.txt_notif_desc);
        l_ad = (RelativeLayout) findViewById(R.id.l_ad);
        ads_parent = (LinearLayout) findViewById(R.id.ads_parent);


        notif_on = (ImageView) findViewById(R.id.notif_on);
        notif_off = (ImageView) findViewById(R.id.notif_off);

        temp_c = (ImageView) findViewById(R.id.temp_c);
        temp_f = (ImageView) findViewById(R.id.temp_f);

        wind_k = (ImageView) findViewById(R.id.wind_k);
        wind_m = (ImageView) findViewById(R.id.wind_m);

        hava_ad_webview = (WebView) findViewById(R.id.hava_ad_webview);
        l_hava_ad = (RelativeLayout) findViewById(R.id.l_hava_ad);

        txt_title.setTypeface(iransansb_font);
        txt_update.setTypeface(Yekan_Font);
        txt_update_desc.setTypeface(Yekan_Font);
        txt_register.setTypeface(Yekan_Font);
        txt_register_desc.setTypeface(Yekan_Font);
        txt_help.setTypeface(Yekan_Font);
        txt_help_desc.setTypeface(Yekan_Font);
        txt_notif.setTypeface(Yekan_Font);
        txt_temp.setTypeface(Yekan_Font);
        txt_wind.setTypeface(Yekan_Font);
        txt_temp_desc.setTypeface(Yekan_Font);
        txt_wind_desc.setTypeface(Yekan_Font);
        txt_notif_desc.setTypeface(Yekan_Font);

        txt_title.setText("تنظیمات");
        txt_update.setText("زمان آخرین به روز رسانی");
        txt_update_desc.setText("-");
        txt_help.setText("راهنما");
        txt_help_desc.setText("راهنمای استفاده از نرم افزار");
        txt_register.setText("ورود به حساب");
        txt_notif.setText("نمایش آگاهساز");
        txt_temp.setText("واحد دمای هوا");
        txt_wind.setText("واحد سرعت باد");

        // Each icon pair acts as one switch: one icon of the pair is VISIBLE, and clicking it
        // hides it, shows the other and stores the opposite value.
        tempunit = pref.getTempUnit(SettingsActivity.this);
        winduinit = pref.getSpeedUnit(SettingsActivity.this);
        notif = pref.getNotifEnabled(SettingsActivity.this);
        register = pref.getEmail(SettingsActivity.this);
        lastupdate = pref.getLastUpdate(SettingsActivity.this);
        // Concatenating with an empty string turns a null lastupdate into the text null rather
        // than throwing.
        txt_update_desc.setText(lastupdate + "");
// ads
        if(pref.getIntPref(SettingsActivity.this, "v2_yektanet_activation") == 1){
            YektanetBanner = findViewById(R.id.yektanet_banner);
            YektanetBanner.setVisibility(View.VISIBLE);
            Adivery.configure(this.getApplication(),"YOUR_ADIVERY_APP_ID");
        }
        // showAd runs after the stored v2_addelay8 value in milliseconds, so a stored 3000 shows
        // the ads three seconds after creation. No call in this class removes the callback, so it
        // fires once per onCreate even if the screen is paused by then.
        adhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAd();
            }
        }, pref.getIntPref(SettingsActivity.this, "v2_addelay8"));
//ads
        if (register.equals("")) {
            txt_register_desc.setText("وارد نشده");
            txt_register.setText("ورود به حساب");
        } else {
            txt_register_desc.setText(pref.getEmail(SettingsActivity.this));
            txt_register.setText("خروج از حساب");
        }

        int hasNotifPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS);

        // Both conditions must hold for on: notif 1 with the permission denied still shows off,
        // while the stored flag stays 1.
        if (hasNotifPermission == PackageManager.PERMISSION_GRANTED && notif != 0) {
            notif_on.setVisibility(View.VISIBLE);
            notif_off.setVisibility(View.INVISIBLE);
            txt_notif_desc.setText("روشن");
        } else {
            notif_on.setVisibility(View.INVISIBLE);
            notif_off.setVisibility(View.VISIBLE);
            txt_notif_desc.setText("خاموش");
        }

        // tempunit 1 shows temp_c; any other stored value, 0 included, falls into the temp_f
        // branch.
        if (tempunit == 1) {
            temp_c.setVisibility(View.VISIBLE);
            temp_f.setVisibility(View.INVISIBLE);
            txt_temp_desc.setText("سانتیگراد");
        } else {
            temp_c.setVisibility(View.INVISIBLE);
            temp_f.setVisibility(View.VISIBLE);
            txt_temp_desc.setText("فارنهایت");
        }

        // Same rule as temperature: winduinit 1 shows wind_k and any other value shows wind_m.
        if (winduinit == 1) {
            wind_k.setVisibility(View.VISIBLE);
            wind_m.setVisibility(View.INVISIBLE);
            txt_wind_desc.setText("کیلومتر در ساعت");
        } else {
            wind_k.setVisibility(View.INVISIBLE);
            wind_m.setVisibility(View.VISIBLE);
            txt_wind_desc.setText("مایل در ساعت");
        }
        // Decides at click time from the stored email rather than from register. A logged-in user
        // gets a confirmation dialog before the account is cleared; a logged-out user gets
        // RegisterActivity with request code 0, whose result onActivityResult handles.
        register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pref.getEmail(SettingsActivity.this).equals("")) {
                    AlertDialog dialog = new AlertDialog.Builder(SettingsActivity.this).create();
                    dialog.setMessage("آیا برای خروج از حساب کاربری خود مطمئن هستید؟");
                    dialog.setIcon(android.R.drawable.ic_menu_info_details);

                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, " بی‌خیال ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
//                          no action
                        }
                    });
                    // Confirming clears both email and phone and resets the row text at once; the
                    // register field is left as it was until the next onResume.
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, " تایید می‌کنم ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            txt_register_desc.setText("وارد نشده");
                            txt_register.setText("ورود به حساب");
                            pref.setEmail(SettingsActivity.this, "");
                            pref.setPhone(SettingsActivity.this, "");
                        }

                    });
                    // The message and button views exist only after show(), so styling has to
                    // follow it. The null check skips all styling if any of the three ids is not
                    // found.
                    dialog.show();
                    Typeface Yekan_Font = Typeface.createFromAsset(getAssets(), "yekan.ttf");

                    TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                    TextView but1 = (TextView) dialog.findViewById(android.R.id.button1);
                    TextView but2 = (TextView) dialog.findViewById(android.R.id.button2);

                    if (textView != null && but1 != null && but2 != null) {
                        textView.setTypeface(Yekan_Font);
                        but1.setTypeface(Yekan_Font);
                        but2.setTypeface(Yekan_Font);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        textView.setTextColor(Color.parseColor("#565656"));
                        but1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        but2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    }
                } else {
                    Intent intent = new Intent(SettingsActivity.this, RegisterActivity.class);
                    startActivityForResult(intent, 0);
                }
            }
        });


        // Help mode 1 is stored before HelpActivity starts. Request code 0 is shared with
        // registration, and onActivityResult tells the two apart only by the register extra.
        help_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    pref.setHelpMode(SettingsActivity.this, 1);
                    Intent intent = new Intent(SettingsActivity.this, HelpActivity.class);
                    startActivityForResult(intent, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        notif_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The permission request is asynchronous, and the code below runs whether or not
                // the user grants it. The stored state becomes "on" right away, and the service is
                // started; a refusal turns it off again in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(SettingsActivity.this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 2 is the one onRequestPermissionsResult checks in order to undo
                    // the switch on refusal.
                    PermissionRequest.Builder builder = new PermissionRequest.Builder(SettingsActivity.this, 2, Manifest.permission.POST_NOTIFICATIONS);
                    PermissionRequest request = builder.setRationale("آیا دوست دارید اطلاعات هواشناسی مانند هشدار باران و برف و سیل را به صورت نوتیفیکیشن دریافت کنید؟ در صورت تمایل، لطفا با درخواست مجوز موافقت کنید و گزینه Allow را انتخاب نمایید")
                            .setPositiveButtonText("بله، مایلم")
                            .setNegativeButtonText("خیر، نیاز ندارم")
                            .build();
                    EasyPermissions.requestPermissions(request);
                }

                notif_off.setVisibility(View.INVISIBLE);
                notif_on.setVisibility(View.VISIBLE);
                txt_notif_desc.setText("روشن");
                pref.setNotifEnabled(SettingsActivity.this, 1);
                pref.setNotifDelay(SettingsActivity.this, 100);
                // A running service is not started twice: message 1 goes to NotifService's static
                // handler when one is set. A stopped one gets the alarm and then a start; any
                // exception is only printed, and the stored flag stays 1.
                if (!isNotifServiceRunning()) {
                    try {
                        // The hourly alarm keeps the notification service alive from now on.
                        AlarmReceiver.scheduleAlarm(true, SettingsActivity.this);
                        Intent intent = new Intent(SettingsActivity.this, NotifService.class);
                        // From Android O a service that will run in the foreground must be started
                        // with startForegroundService, and it then has a limited time to call
                        // startForeground.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            startForegroundService(intent);
                        } else {
                            startService(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (NotifService.notifHandler != null) {
                        NotifService.notifHandler.sendEmptyMessage(1);
                    }
                }
            }
        });

        // Turning off stores 0 and stops NotifService if it is running; the alarm scheduled when
        // it was enabled is not cancelled here. onRequestPermissionsResult also reaches this
        // listener through performClick.
        notif_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    notif_on.setVisibility(View.INVISIBLE);
                    notif_off.setVisibility(View.VISIBLE);
                    txt_notif_desc.setText("خاموش");
                    pref.setNotifEnabled(SettingsActivity.this, 0);
                    if (isNotifServiceRunning()) {
                        Intent intent = new Intent(SettingsActivity.this, NotifService.class);
                        stopService(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Clicking the visible temp_c icon stores unit 2, and clicking temp_f stores unit 1. Each
        // sends message 5 so MainActivity can redraw, and the message is skipped while its handler
        // is null.
        temp_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    temp_c.setVisibility(View.INVISIBLE);
                    temp_f.setVisibility(View.VISIBLE);
                    txt_temp_desc.setText("فارنهایت");
                    pref.setTempUnit(SettingsActivity.this, 2);
                    if (MainActivity.mHandler != null) {
                        MainActivity.mHandler.sendEmptyMessage(5);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        temp_f.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    temp_c.setVisibility(View.VISIBLE);
                    temp_f.setVisibility(View.INVISIBLE);
                    txt_temp_desc.setText("سانتیگراد");
                    pref.setTempUnit(SettingsActivity.this, 1);
                    if (MainActivity.mHandler != null) {
                        MainActivity.mHandler.sendEmptyMessage(5);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Mirror of the temperature pair: wind_m stores 1 and shows wind_k, and wind_k stores 2
        // and shows wind_m. Each notifies MainActivity with message 5.
        wind_m.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    wind_m.setVisibility(View.INVISIBLE);
                    wind_k.setVisibility(View.VISIBLE);
                    txt_wind_desc.setText("کیلومتر در ساعت");
                    pref.setSpeedUnit(SettingsActivity.this, 1);
                    if (MainActivity.mHandler != null) {
                        MainActivity.mHandler.sendEmptyMessage(5);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Unlike the other toggles, only the handler message sits inside the try, so an exception
        // from the visibility or preference calls here propagates.
        wind_k.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wind_m.setVisibility(View.VISIBLE);
                wind_k.setVisibility(View.INVISIBLE);
                txt_wind_desc.setText("مایل در ساعت");
                pref.setSpeedUnit(SettingsActivity.this, 2);
                if (MainActivity.mHandler != null) {
                    try {
                        MainActivity.mHandler.sendEmptyMessage(5);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Checked on every creation. Only errors the user can resolve, such as a missing or
        // outdated Play Services, lead to googleDialog; other results pass silently.
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(getApplicationContext());
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleDialog();
            }
        }

    }

    /**
     * The positive button opens the Play Services listing through the market: scheme. When no app
     * handles that scheme, the ActivityNotFoundException switches to the web listing.
     */
    public void googleDialog() {
        AlertDialog dialog = new AlertDialog.Builder(SettingsActivity.this).create();
        dialog.setMessage("خطا: کاربر گرامی، به نظر می‌رسد سرویس گوگل پلی یا همان Google Play Services در گوشی شما به‌روز نیست یا نصب نشده است. برای استفاده بهتر از هواشناس لطفا آخرین نسخه را از بازار یا گوگل پلی دانلود نموده و سپس در بخش حسابهای اندرویدی، وارد حساب گوگل خود شوید.");
        dialog.setIcon(android.R.drawable.ic_menu_info_details);

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, " نصب می‌کنم ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
                }

            }
        });

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, " بی‌خیال ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // As in the logout dialog, styling needs the views that exist only after show(), and it is
        // skipped if any of them is missing.
        dialog.show();

        Typeface Yekan_Font = Typeface.createFromAsset(getAssets(), "yekan.ttf");

        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        TextView but1 = (TextView) dialog.findViewById(android.R.id.button1);
        TextView but2 = (TextView) dialog.findViewById(android.R.id.button2);

        if (textView != null && but1 != null && but2 != null) {
            textView.setTypeface(Yekan_Font);
            but1.setTypeface(Yekan_Font);
            but2.setTypeface(Yekan_Font);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            textView.setTextColor(Color.parseColor("#565656"));
            but1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            but2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }

    }

    /**
     * Looks the banner up again by id rather than using the YektanetBanner field. The listener
     * callbacks are empty, so loading, clicks and errors change nothing on screen, and any
     * exception, including a missing view, is printed and ignored.
     */
    public void showYektanetBanner() {
        try {
            if (pref.getIntPref(SettingsActivity.this, "v2_yektanet_activation") == 1) {
                AdiveryBannerAdView bannerView = (AdiveryBannerAdView) findViewById(R.id.yektanet_banner);
                bannerView.setBannerAdListener(new AdiveryAdListener() {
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
                bannerView.loadAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the setup to the WebView's queue so it runs on the UI thread. JavaScript is enabled
     * and the URL stored under hava_ad_url is loaded; the l_hava_ad container becomes visible when
     * a page finishes and is hidden on a load error.
     */
    public void havashenasAd() {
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
                            // act starts as the raw URL. If decoding fails, for example on a
                            // malformed percent escape that raises IllegalArgumentException, the
                            // undecoded text is searched instead.
                            String act = url;
                            try {
                                act = URLDecoder.decode(url, "UTF-8");
                            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                e.printStackTrace();
                            }

                            // A class name between {{ and }} opens that activity inside the app
                            if (act.contains("{{") && act.lastIndexOf("}}") > act.indexOf("{{")) {
                                // The host comes from the raw url and must equal the host of the
                                // stored ad URL, ignoring case. A {{ }} link from any other host
                                // does nothing at all.
                                if (isHavaAdHost(url)) {
                                    // Taking text from the first {{ to the last }} means inner
                                    // braces are kept. For example, decoded text ending in
                                    // {{com.app.weatherclock.HelpActivity}} yields
                                    // com.app.weatherclock.HelpActivity.
                                    String activity = act.substring(act.indexOf("{{") + 2, act.lastIndexOf("}}"));
                                    try {
                                        // Passing false loads the class without running its static
                                        // initialisers. The next check then lets only Activity
                                        // subclasses of this app be started, so any other class
                                        // name found in the URL is ignored.
                                        Class<?> target = Class.forName(activity, false, getClassLoader());
                                        // Appending the dot to the package name rejects a class in
                                        // a look-alike package such as com.app.weatherclockX,
                                        // while classes in subpackages of com.app.weatherclock
                                        // still pass.
                                        if (Activity.class.isAssignableFrom(target) && target.getName().startsWith(SettingsActivity.class.getPackage().getName() + ".")) {
                                            Intent intent = new Intent(getApplicationContext(), target);
                                            startActivity(intent);
                                        }
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // Links without a {{ }} pair go to the system as ACTION_VIEW
                                // whatever their host; when nothing can open them, the exception
                                // is printed.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Returning true for every link stops the WebView from navigating
                            // itself, so a click never leaves the first ad page inside the view.
                            return true;
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Compares hosts only; scheme, port and path are ignored. A null stored URL or argument gives
     * false, and a stored URL without a host matches nothing.
     */
    private boolean isHavaAdHost(String url) {
        String adUrl = pref.getStringPref(getApplicationContext(), "hava_ad_url");
        if (adUrl == null || url == null) {
            return false;
        }
        String adHost = Uri.parse(adUrl).getHost();
        return adHost != null && adHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    @Override
    public void onResume() {
        super.onResume();
        Havashenas.runningCounter = 0;
        // newActivity has an empty body, so this call and the one in onPause do nothing.
        newActivity();

        // Re-read on every resume so the row reflects a login or logout made elsewhere, such as in
        // RegisterActivity.
        register = pref.getEmail(SettingsActivity.this);
        if (register.equals("")) {
            txt_register_desc.setText("وارد نشده");
            txt_register.setText("ورود به حساب");
        } else {
            txt_register_desc.setText(pref.getEmail(SettingsActivity.this));
            txt_register.setText("خروج از حساب");
        }

        // When this flag is 1, location permission is requested on resume, once per screen.
        if(pref.getIntPref(this, "v2_settings_activity_gps") == 1){
            requestLocationPermissionFirst();
        }
        // When this flag is 1 and both the GPS and network providers are off, a dialog points to
        // the system location settings. If either provider is on, the permission is requested
        // instead. Each isProviderEnabled is wrapped, so a provider that throws counts as off.
        if(pref.getIntPref(this, "v2_air_settings_gps_android_service") == 1){
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            boolean gps_enabled = false;
            boolean network_enabled = false;

            try {
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch(Exception ignored) {}

            try {
                network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch(Exception ignored) {}

            if(!gps_enabled && !network_enabled) {
                AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.setMessage("به نظر می‌رسد که سرویس Location دستگاه شما روشن نمی‌باشد. برای دریافت دقیق اطلاعات متناسب با مکان فعلی شما، باید آن را فعال نمایید.");
                // Back and outside taps cannot close the dialog, so the negative button, added
                // only when v2_location_service_cancel_dialog is 1, is the only way to dismiss it
                // without opening settings.
                dialog.setCancelable(false);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, " فعال‌سازی ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                if(pref.getIntPref(this, "v2_location_service_cancel_dialog") == 1){
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, " بی‌خیال ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                }
                dialog.show();

                Typeface Yekan_Font = Typeface.createFromAsset(getAssets(), "yekan.ttf");
                Typeface Yekan_Font1 = Typeface.createFromAsset(getAssets(), "yekan.ttf");

                TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                TextView but1 = (TextView) dialog.findViewById(android.R.id.button1);
                TextView but2 = (TextView) dialog.findViewById(android.R.id.button2);

                if (textView != null && but1 != null && but2 != null) {
                    textView.setTypeface(Yekan_Font1);
                    but1.setTypeface(Yekan_Font1);
                    but2.setTypeface(Yekan_Font1);
                }
            } else{
                requestLocationPermissionFirst();
            }
        }
    }

    /**
     * Asks for fine location with code 1. The annotation makes EasyPermissions call this method
     * again once code 1 is granted, and that repeat finds the permission held and does nothing.
     * When both onResume flags are 1, it is called twice in one resume; locationAsked keeps the
     * second call silent.
     */
    @AfterPermissionGranted(1)
    public void requestLocationPermissionFirst(){
        String[] perms = { Manifest.permission.ACCESS_FINE_LOCATION};

        // once per screen, so resuming after the prompt does not ask again
        if(!EasyPermissions.hasPermissions(this, perms) && !locationAsked) {
            locationAsked = true;
            String rationale = "برای نمایش صحیح اطلاعات متناسب با مکان فعلی شما، دسترسی به مجوز Location الزامی است. لطفا با درخواست موافقت نمایید.";
            EasyPermissions.requestPermissions(SettingsActivity.this, rationale, 1, perms);
        }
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

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any ad animations before the screen is hidden.
        stopAnimations();
        newActivity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions receives every result, which is how a grant for code 1 reaches
        // requestLocationPermissionFirst.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // Notifications refused: the switch goes back off, as the next start would show it.
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // performClick runs notif_on's listener, which stores 0 and stops the service started
            // when the switch was turned on. Checking only the first result is enough because
            // request 2 asks for a single permission.
            notif_on.performClick();
        }
    }
    /**
     * Always finishes with RESULT_OK (-1) and an empty intent, so the caller sees success whenever
     * the user leaves by back.
     */
    @Override
    public void onBackPressed() {
        Intent goToMain = new Intent();
        setResult(-1, goToMain);
        finish();
    }
    /**
     * Matches NotifService by class name among running services. From Android O,
     * getRunningServices returns only the caller's own services, which still covers this app's
     * NotifService.
     */
    private boolean isNotifServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (NotifService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * -1 is RESULT_OK. Only request code 0 whose result carries a register extra updates the row;
     * other returns leave it to onResume, which re-reads the email anyway.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1 && requestCode == 0) {
            if (data.hasExtra("register")) {
                txt_register_desc.setText(pref.getEmail(SettingsActivity.this));
                txt_register.setText("خروج از حساب");
            }
        }
    }

    /**
     * Loads the WebView ad when alternatead8 is 0, without the isOnline check that showAd applies.
     */
    public void showAlternateAd() {

        if (pref.getIntPref(SettingsActivity.this, "alternatead8") == 0) {
            havashenasAd();
        }

    }

    /**
     * Each animation is cancelled and cleared from its view only when both the animation and the
     * view are non-null.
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
     * Two independent sources that may both show. The WebView ad needs v2_hava_ad_8 at 1 and
     * isOnline true; the banner needs v2_yektanet_mobile_8 and v2_yektanet_activation both at 1,
     * and showYektanetBanner checks activation once more.
     */
    public void showAd() {
        //ads setting

        if (pref.getIntPref(SettingsActivity.this, "v2_hava_ad_8") == 1 && pref.isOnline(SettingsActivity.this)) {
            havashenasAd();
        }
        if(pref.getIntPref(SettingsActivity.this, "v2_yektanet_mobile_8") == 1){
            if (pref.getIntPref(SettingsActivity.this, "v2_yektanet_activation") == 1) {
                showYektanetBanner();
            }
        }
        
    }

}
