/*
 * Shows seven day buttons, today and the six days after it, from which the user asks for a weather
 * report sent back by SMS, with no internet needed. Day labels and weekday codes are computed on a
 * background AsyncTask from today's date, then written to the buttons on the UI thread. Once
 * SEND_SMS is granted and the user has a stored email and offline access, a button records its day
 * in dateinfo and opens ProvinceActivity. A message with what == 1 on the static mHandler builds
 * the SMS from dateinfo and the stored offline city, asks for confirmation and sends it behind a
 * loading overlay that a sent-status receiver clears. A delayed runnable also shows a web-view ad
 * and an Adivery banner, each gated by integer preferences.
 */
package com.app.weatherclock;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.TypedValue;
import android.view.View;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.adivery.sdk.Adivery;
import com.adivery.sdk.AdiveryAdListener;
import com.adivery.sdk.AdiveryBannerAdView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * State is shared between the UI thread and DateLoadTask through the public day fields, and
 * between the day buttons and send_sms through dateinfo and finalsms.
 */
public class OfflineActivity extends AppCompatActivity {
    /**
     * Public and static, so it can be reached without a reference to this activity; initHandler
     * replaces it on every onCreate, so the most recently created instance gets the messages.
     */
    public static Handler mHandler;
    /**
     * Main-thread handler used only to delay showAd by the "v2_addelay6" preference, in
     * milliseconds.
     */
    final Handler adhandler = new Handler();
    RelativeLayout loadinglayout;
    ImageView loading_img;
    RelativeLayout l_ad;
    LinearLayout ads_parent;
    WebView hava_ad_webview;
    RelativeLayout l_hava_ad;
    TextView txt_title;
    TextView txt_1;
    TextView txt_2;
    TextView txt_3;
    TextView txt_4;
    TextView txt_5;
    TextView txt_6;
    TextView txt_7;
    RelativeLayout btn_1;
    RelativeLayout btn_2;
    RelativeLayout btn_3;
    RelativeLayout btn_4;
    RelativeLayout btn_5;
    RelativeLayout btn_6;
    RelativeLayout btn_7;
    public UnitConverter cnv = new UnitConverter();
    ImageView ad_next;
    /**
     * Preference accessor read throughout for ad flags, the account email, offline access and the
     * offline city.
     */
    WeatherPrefs pref = new WeatherPrefs();
    TextView tapsell_title;
    TextView tapsell_desc;
    ImageView reshape_off;
    ImageView reshape_on;
    /**
     * Labels for the seven day buttons, filled on the worker thread by loadDayNames and applied in
     * onPostExecute; index 1 is today.
     */
    public String dayname_1;
    public String dayname_2;
    public String dayname_3;
    public String dayname_4;
    public String dayname_5;
    public String dayname_6;
    public String dayname_7;
    /**
     * Day offsets from today as text, "0" for button 1 up to "6" for button 7; the first part of
     * dateinfo.
     */
    public String date_num_1;
    public String date_num_2;
    public String date_num_3;
    public String date_num_4;
    public String date_num_5;
    public String date_num_6;
    public String date_num_7;
    /**
     * Today's date as yyyy/MM/dd, the base that incDate adds offsets to.
     */
    public String sourcedate;
    /**
     * Weekday codes from get_date_name, with "1" fixed for today's button; the second part of
     * dateinfo.
     */
    public String date_name_1;
    public String date_name_2;
    public String date_name_3;
    public String date_name_4;
    public String date_name_5;
    public String date_name_6;
    public String date_name_7;
    /**
     * Offset plus weekday code of the last day confirmed through the gates, e.g. "2" + "4" gives
     * "24"; send_sms reads it.
     */
    public String dateinfo;
    /**
     * Full message body built by send_sms and handed to sendSMS by dialog_send_sms.
     */
    public String finalsms;

    /**
     * Bound and made visible in onCreate only when "v2_yektanet_activation" is 1; otherwise it
     * stays null.
     */
    public AdiveryBannerAdView YektanetBanner;


    /**
     * Only what == 1 reacts, by opening the send confirmation; any other code is ignored.
     * Handler() with no Looper argument binds to the calling thread's looper, the main thread here
     * because onCreate calls it.
     */
    private void initHandler() {
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1)
                    send_sms();
            }
        };
    }


    /**
     * Sends one text message and reports the outcome with a toast; the loading overlay stays up
     * from here until the sent broadcast arrives or the send throws.
     */
    private void sendSMS(String smsNumber, String smsText) {

start_loading();

        try {
            PendingIntent sentPI;
            String SENT = "SMS_SENT";

            // A fixed action and request code 0 give every call the same PendingIntent identity;
            // from API 31 a mutability flag such as FLAG_IMMUTABLE must be given.
            sentPI = PendingIntent.getBroadcast(this, 0,
                    new Intent(SENT), PendingIntent.FLAG_IMMUTABLE);

            //---when the SMS has been sent---
            BroadcastReceiver sentReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context arg0, Intent arg1) {
                    // one answer per message: this receiver is done once it has it
                    unregisterReceiver(this);
                    // Stopping the overlay before the switch clears it for every result code,
                    // including codes with no case below, which show no toast at all.
                    stop_loading();
                    switch (getResultCode()) {
                        // Only RESULT_OK shows the success toast; each failure case below shows
                        // its own short English toast.
                        case Activity.RESULT_OK:
                            Toast.makeText(getBaseContext(), "پیغام شما ارسال شد. تا لحظاتی دیگر گزارش وضع هوا برای شما ارسال خواهد شد", Toast.LENGTH_LONG).show();
                            break;
                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                            Toast.makeText(getBaseContext(), "Generic failure",
                                    Toast.LENGTH_LONG).show();
                            break;
                        case SmsManager.RESULT_ERROR_NO_SERVICE:
                            Toast.makeText(getBaseContext(), "No service",
                                    Toast.LENGTH_LONG).show();
                            break;
                        case SmsManager.RESULT_ERROR_NULL_PDU:
                            Toast.makeText(getBaseContext(), "Null PDU",
                                    Toast.LENGTH_LONG).show();
                            break;
                        case SmsManager.RESULT_ERROR_RADIO_OFF:
                            Toast.makeText(getBaseContext(), "Radio off",
                                    Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            };
            // From API 33 a receiver registered at runtime must declare whether it is exported;
            // NOT_EXPORTED still receives the broadcast from this app's own PendingIntent while
            // other apps cannot reach it.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(sentReceiver, new IntentFilter(SENT), Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(sentReceiver, new IntentFilter(SENT));
            }

            // The receiver is registered before sending, so the result broadcast cannot arrive
            // while nobody is listening.
            SmsManager sms = SmsManager.getDefault();
            sms.sendTextMessage(smsNumber, null, smsText, sentPI, null);

        } catch (Exception e) {
            // An exception from building, registering or sending lands here; stop_loading is
            // called because the overlay would otherwise stay up.
            Toast.makeText(getApplicationContext(), "SMS faild, please try again later!", Toast.LENGTH_LONG).show();
            stop_loading();
            e.printStackTrace();
        }
    }


    /**
     * Shows a one-button information dialog in the app font; the button handler is empty, so a tap
     * only closes the dialog.
     */
    public void alert(String alertmsg) {
        AlertDialog adialog_alert = new AlertDialog.Builder(this).create();
        adialog_alert.setMessage(alertmsg);
        adialog_alert.setIcon(android.R.drawable.ic_menu_info_details);
        adialog_alert.setButton(AlertDialog.BUTTON_POSITIVE, " قبول ", new dialog_positive());
        adialog_alert.show();

        // Styling runs after show() because the dialog builds its message and button views on
        // showing; the null check skips styling if a lookup still returns nothing.
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "yekan.ttf");
        TextView textView = adialog_alert.findViewById(android.R.id.message);
        TextView btn_positive = adialog_alert.findViewById(android.R.id.button1);
        if (textView != null && btn_positive != null) {

            textView.setTypeface(typeface);
            btn_positive.setTypeface(typeface);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(Color.parseColor("#565656"));
            btn_positive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }

    /**
     * Left-pads only a two-character result with one zero: 45 gives "045", while 7 stays "7" and
     * 123 stays "123".
     */
    public String fix_city_id(int v) {
        String result;
        result = String.valueOf(v);
        if (result.length() == 2) {
            result = "0" + result;
        }
        return result;
    }

    /**
     * Maps a weekday name, as given by PersianCalendar.getPersianWeekday, to a one-character code:
     * Saturday "2" through Friday "8", and "1" for any other text. The checks are separate ifs,
     * but the names are distinct, so at most one matches.
     */
    public String get_date_name(String source) {
        String result;

        result = "1";
        if (source.equals("شنبه")) {
            result = "2";
        }
        if (source.equals("یکشنبه")) {
            result = "3";
        }
        if (source.equals("دوشنبه")) {
            result = "4";
        }
        if (source.equals("سه‌شنبه")) {
            result = "5";
        }
        if (source.equals("چهارشنبه")) {
            result = "6";
        }
        if (source.equals("پنج‌شنبه")) {
            result = "7";
        }
        if (source.equals("جمعه")) {
            result = "8";
        }
        return result;
    }

    /**
     * Loads an HTML ad from the "hava_ad_url" preference into the web view and shows its container
     * only once a page finishes loading.
     */
    public void havashenasAd() {
        try {

            // Posting defers the setup to the view's message queue, so it runs on the UI thread
            // after anything already queued, such as attaching the view.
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
                            String decode = url;
                            try {
                                decode = URLDecoder.decode(url, "UTF-8");
                            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                            // Marker form: the text between the first "{{" and the last "}}" is
                            // taken as a class name, e.g.
                            // "x{{com.app.weatherclock.ProvinceActivity}}y" opens
                            // ProvinceActivity.
                            if (decode.contains("{{") && decode.lastIndexOf("}}") > decode.indexOf("{{")) {
                                String finalUrl = decode.substring(decode.indexOf("{{") + 2,
                                        decode.lastIndexOf("}}"));
                                try {
                                    // initialize=false loads the class without running its static
                                    // initializers; the launch happens only for an Activity
                                    // subclass whose name starts with this package plus a dot, and
                                    // any other class is ignored.
                                    Class<?> aClass = Class.forName(finalUrl, false, getClassLoader());
                                    if (Activity.class.isAssignableFrom(aClass) && aClass.getName().startsWith(OfflineActivity.class.getPackage().getName() + ".")) {
                                        Intent intent = new Intent(getApplicationContext(),aClass);
                                        startActivity(intent);
                                    }
                                    return true;
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                                return true;
                            } else {
                                // Other links go to whatever app handles ACTION_VIEW, using the
                                // original undecoded URL; if no such app exists, the exception is
                                // only logged.
                                Intent a = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                try {
                                    startActivity(a);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }

                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Adds a number of days to a yyyy/MM/dd date and returns the result in the same format.
     * Calendar rolls the month and year, so day 30 of a 31-day month plus 3 gives day 2 of the
     * next month, and a negative interval goes backwards.
     */
    public String incDate(String sdate, Integer intervaltemp) {
        Calendar c = null;
        if (sdate != null) {
            try {
                c = Calendar.getInstance();
                c.setTime(new SimpleDateFormat("yyyy/MM/dd").parse(sdate));

            } catch (Exception e) {
                // If parsing throws, c already holds the current time, so the offset is applied to
                // now rather than to sdate.
                e.printStackTrace();
            }
        }
        c.add(Calendar.DAY_OF_MONTH, intervaltemp);
        sdate = new SimpleDateFormat("yyyy/MM/dd").format(c.getTime());
        return sdate;

    }



    /**
     * Tells the user the offline package must be bought first; both button handlers are empty, so
     * either button only closes the dialog.
     */
    public void marketDialog() {
        AlertDialog adialog_alert = new AlertDialog.Builder(this).create();
        adialog_alert.setMessage("کاربر گرامی، برای استفاده از این قابلیت باید بسته هواشناس آفلاین را از بخش فروشگاه خریداری نمایید. پس از آن، در هر زمان می‌توانید از آن بدون نیاز به اینترنت استفاده نمایید.");
        adialog_alert.setIcon(android.R.drawable.ic_menu_info_details);
        adialog_alert.setButton(AlertDialog.BUTTON_POSITIVE, " برو به فروشگاه ", new dialog_positive());
        adialog_alert.setButton(AlertDialog.BUTTON_NEGATIVE, " بی‌خیال ", new dialog_negative());
        adialog_alert.show();

        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "yekan.ttf");
        TextView textView = adialog_alert.findViewById(android.R.id.message);
        TextView btn_positive = adialog_alert.findViewById(android.R.id.button1);
        TextView btn_negative = adialog_alert.findViewById(android.R.id.button2);
        if (textView != null && btn_positive != null && btn_negative != null) {

            textView.setTypeface(typeface);
            btn_positive.setTypeface(typeface);
            btn_negative.setTypeface(typeface);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(Color.parseColor("#565656"));
            btn_positive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btn_negative.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }


    /**
     * Empty hook, called from both onPause and onResume.
     */
    public void newActivity() {

    }

    /**
     * Back finishes with RESULT_OK and an empty intent, so a caller that started this screen for a
     * result gets a success code with no data.
     */
    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.AppBlue));

        //--------------------- init Handler
        initHandler();

        // Two typefaces are loaded once here for the title and the seven labels; each dialog loads
        // its own copy.
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "yekan.ttf");
        Typeface iransansblack = Typeface.createFromAsset(this.getAssets(), "iransansblack.ttf");


        final UnitConverter unitConverter = new UnitConverter();
        // A one-element array lets the anonymous listeners below assign the target class while the
        // variable itself stays effectively final.
        final Class<?>[] aClass = {null};


        loadinglayout = findViewById(R.id.loadin_layout);
       loading_img= findViewById(R.id.loading_img);


        l_ad = findViewById(R.id.l_ad);
        ads_parent = findViewById(R.id.ads_parent);
        hava_ad_webview = findViewById(R.id.hava_ad_webview);
        l_hava_ad = findViewById(R.id.l_hava_ad);
        txt_title = findViewById(R.id.txt_title);
        txt_1 = findViewById(R.id.txt_1);
        txt_2 = findViewById(R.id.txt_2);
        txt_3 = findViewById(R.id.txt_3);
        txt_4 = findViewById(R.id.txt_4);
        txt_5 = findViewById(R.id.txt_5);
        txt_6 = findViewById(R.id.txt_6);
        txt_7 = findViewById(R.id.txt_7);
        btn_1 = findViewById(R.id.btn_1);
        btn_2 = findViewById(R.id.btn_2);
        btn_3 = findViewById(R.id.btn_3);
        btn_4 = findViewById(R.id.btn_4);
        btn_5 = findViewById(R.id.btn_5);
        btn_6 = findViewById(R.id.btn_6);
        btn_7 = findViewById(R.id.btn_7);


        txt_title.setTypeface(iransansblack);
        txt_1.setTypeface(typeface);
        txt_2.setTypeface(typeface);
        txt_3.setTypeface(typeface);
        txt_4.setTypeface(typeface);
        txt_5.setTypeface(typeface);
        txt_6.setTypeface(typeface);
        txt_7.setTypeface(typeface);
        txt_title.setText("هواشناس آفلاین");

        // The help text shows only on the first visit, because the flag is set to 1 right after
        // it.
        if (pref.getHelpOffline(this) == 0) {
            alert("در این بخش می‌توانید اطلاعات آب و هوا را بدون نیاز به اینترنت و از طریق پیامک دریافت نمایید. درخواست شما به وسیله پیامک برای ما ارسال خواهد شد و لحظاتی بعد گزارش مفصل آب و هوای تاریخ و شهر مشخص شده را به وسیله یک پیامک خودکار دریافت خواهید کرد. برای استفاده از این امکان، لطفا بسته «هواشناس آفلاین» را از بخش فروشگاه خریداری نمایید.");
            pref.setHelpOffline(this, 1);
        }

        //---------------- init yektanet Banner
        if (pref.getIntPref(this, "v2_yektanet_activation") == 1) {
            // The banner is looked up and shown only when the activation flag is 1;
            // showYektanetBanner checks the same flag before loading.
            YektanetBanner = findViewById(R.id.yektanet_banner);
            YektanetBanner.setVisibility(View.VISIBLE);
            Adivery.configure(this.getApplication(), "YOUR_ADIVERY_APP_ID");
        }

        // Ads start after a delay set by preference, in milliseconds; removeCallbacks is never
        // called on adhandler in this class.
        adhandler.postDelayed(new Runnable() {
            public void run() {
                showAd();
            }
        }, pref.getIntPref(this, "v2_addelay6"));


        // sourcedate is set here and again in onPreExecute; both run on the UI thread before the
        // worker thread reads it.
        Calendar cal = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        sourcedate = dateFormat.format(cal.getTime());


        // DateLoadTask leaves onPostExecute abstract; this anonymous subclass puts the computed
        // labels onto the seven buttons on the UI thread.
        new DateLoadTask() {


            public void showDayNames(Boolean result) {
                UnitConverter unitConverter = new UnitConverter();
                txt_1.setText(dayname_1);
                txt_2.setText(dayname_2);
                txt_3.setText(dayname_3);
                txt_4.setText(dayname_4);
                txt_5.setText(dayname_5);
                txt_6.setText(dayname_6);
                txt_7.setText(dayname_7);
            }

            @Override
            public void onPostExecute(Boolean result) {
                showDayNames(result);
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                Calendar cal = Calendar.getInstance();
                DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
                sourcedate = dateFormat.format(cal.getTime());
            }
        }.execute();

        // Each of the seven day buttons follows the same flow and differs only in the offset and
        // weekday code it writes to dateinfo. Without SEND_SMS the tap only asks for the
        // permission, so the user has to tap again after granting it.
        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(OfflineActivity.this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                    requestLocationPermission();
                } else {
                    // The real action waits until the press animation ends, in onAnimationEnd.
                    final Animation animation = AnimationUtils.loadAnimation(OfflineActivity.this, R.anim.listanim);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            aClass[0] = ProvinceActivity.class;
                            // Order of gates: an empty stored email opens the register dialog; an
                            // email with offline access other than 1 opens the buy dialog; only
                            // when both pass is the city picker started.
                            if (!pref.getEmail(OfflineActivity.this).equals("")) {
                                if (pref.getOfflineAccess(OfflineActivity.this) == 1) {
                                    try {
                                        // Sets the city-add preference to 3, then starts
                                        // ProvinceActivity for a result with request code 0 and
                                        // CLEAR_TOP.
                                        pref.setCityAdd(OfflineActivity.this, 3);
                                        Intent intent = new Intent(OfflineActivity.this, aClass[0]);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivityForResult(intent, 0);

                                        // Records today's choice: offset "0" plus code "1" gives
                                        // "01".
                                        dateinfo = date_num_1 + date_name_1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    marketDialog();
                                }
                            } else
                                registerDialog();
                        }
                    });
                    btn_1.startAnimation(animation);
                }
            }
        });
        // Same flow as btn_1; this button writes offset "1" plus tomorrow's weekday code, e.g.
        // "14" when tomorrow maps to "4".
        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(OfflineActivity.this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                    requestLocationPermission();
                } else {
                    final Animation animation = AnimationUtils.loadAnimation(OfflineActivity.this, R.anim.listanim);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            aClass[0] = ProvinceActivity.class;
                            if (!pref.getEmail(OfflineActivity.this).equals("")) {
                                if (pref.getOfflineAccess(OfflineActivity.this) == 1) {
                                    try {
                                        pref.setCityAdd(OfflineActivity.this, 3);
                                        Intent intent = new Intent(OfflineActivity.this, aClass[0]);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivityForResult(intent, 0);

                                        // Only reached when the launch above did not throw, since
                                        // the exception skips this assignment.
                                        dateinfo = date_num_2 + date_name_2;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    marketDialog();
                                }
                            } else
                                registerDialog();
                        }
                    });
                    btn_2.startAnimation(animation);
                }
            }
        });
        // Same flow as btn_1 with offset "2" and the weekday code two days ahead.
        btn_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(OfflineActivity.this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                    requestLocationPermission();
                } else {
                    final Animation animation = AnimationUtils.loadAnimation(OfflineActivity.this, R.anim.listanim);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            aClass[0] = ProvinceActivity.class;
                            if (!pref.getEmail(OfflineActivity.this).equals("")) {
                                if (pref.getOfflineAccess(OfflineActivity.this) == 1) {
                                    try {
                                        pref.setCityAdd(OfflineActivity.this, 3);
                                        Intent intent = new Intent(OfflineActivity.this, aClass[0]);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivityForResult(intent, 0);

                                        dateinfo = date_num_3 + date_name_3;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    marketDialog();
                                }
                            } else
                                registerDialog();
                        }
                    });
                    btn_3.startAnimation(animation);
                }
            }
        });
        // Same flow as btn_1 with offset "3" and the weekday code three days ahead.
        btn_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(OfflineActivity.this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                    requestLocationPermission();
                } else {
                    final Animation animation = AnimationUtils.loadAnimation(OfflineActivity.this, R.anim.listanim);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            aClass[0] = ProvinceActivity.class;
                            if (!pref.getEmail(OfflineActivity.this).equals("")) {
                                if (pref.getOfflineAccess(OfflineActivity.this) == 1) {
                                    try {
                                        pref.setCityAdd(OfflineActivity.this, 3);
                                        Intent intent = new Intent(OfflineActivity.this, aClass[0]);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivityForResult(intent, 0);

                                        dateinfo = date_num_4 + date_name_4;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    marketDialog();
                                }
                            } else
                                registerDialog();
                        }
                    });
                    btn_4.startAnimation(animation);
                }
            }
        });
        // Same flow as btn_1 with offset "4" and the weekday code four days ahead.
        btn_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(OfflineActivity.this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                    requestLocationPermission();
                } else {
                    final Animation animation = AnimationUtils.loadAnimation(OfflineActivity.this, R.anim.listanim);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            aClass[0] = ProvinceActivity.class;
                            if (!pref.getEmail(OfflineActivity.this).equals("")) {
                                if (pref.getOfflineAccess(OfflineActivity.this) == 1) {
                                    try {
                                        pref.setCityAdd(OfflineActivity.this, 3);
                                        Intent intent = new Intent(OfflineActivity.this, aClass[0]);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivityForResult(intent, 0);

                                        dateinfo = date_num_5 + date_name_5;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    marketDialog();
                                }
                            } else
                                registerDialog();
                        }
                    });
                    btn_5.startAnimation(animation);
                }
            }
        });
        // Same flow as btn_1 with offset "5" and the weekday code five days ahead.
        btn_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(OfflineActivity.this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                    requestLocationPermission();
                } else {
                    final Animation animation = AnimationUtils.loadAnimation(OfflineActivity.this, R.anim.listanim);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            aClass[0] = ProvinceActivity.class;
                            if (!pref.getEmail(OfflineActivity.this).equals("")) {
                                if (pref.getOfflineAccess(OfflineActivity.this) == 1) {
                                    try {
                                        pref.setCityAdd(OfflineActivity.this, 3);
                                        Intent intent = new Intent(OfflineActivity.this, aClass[0]);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivityForResult(intent, 0);

                                        dateinfo = date_num_6 + date_name_6;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    marketDialog();
                                }
                            } else
                                registerDialog();
                        }
                    });
                    btn_6.startAnimation(animation);
                }
            }
        });
        // Same flow as btn_1 with offset "6" and the weekday code six days ahead, the last of the
        // seven days.
        btn_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(OfflineActivity.this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                    requestLocationPermission();
                } else {
                    final Animation animation = AnimationUtils.loadAnimation(OfflineActivity.this, R.anim.listanim);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            aClass[0] = ProvinceActivity.class;
                            if (!pref.getEmail(OfflineActivity.this).equals("")) {
                                if (pref.getOfflineAccess(OfflineActivity.this) == 1) {
                                    try {
                                        pref.setCityAdd(OfflineActivity.this, 3);
                                        Intent intent = new Intent(OfflineActivity.this, aClass[0]);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivityForResult(intent, 0);

                                        dateinfo = date_num_7 + date_name_7;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    marketDialog();
                                }
                            } else
                                registerDialog();
                        }
                    });
                    btn_7.startAnimation(animation);
                }
            }
        });
    }




    @Override
    public void onPause() {
        super.onPause();
        // Cancels any running ad-text animations whenever the screen leaves the foreground.
        stopAnimations();
        newActivity();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarding to EasyPermissions lets it call the @AfterPermissionGranted(1) method again
        // once SEND_SMS is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resets the shared static counter to zero each time this screen comes to the foreground.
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
     * Shown when no email is stored; the positive button opens RegisterActivity and the negative
     * one only closes the dialog.
     */
    public void registerDialog() {
        AlertDialog adialog_alert = new AlertDialog.Builder(this).create();
        adialog_alert.setMessage("کاربر گرامی، برای استفاده از این بخش باید وارد حساب خود در نرم افزار شوید، برای این منظور باید ایمیل و شماره موبایل خود را وارد نمایید. دقت کنید که ایمیل وارد شده در این بخش دقیقا باید همان ایمیلی باشد که با آن در کافه بازار عضو هستید. همچنین شماره موبایل وارد شده در این بخش برای ارسال محتوای محصولات خریداری شده به شما می‌باشد، لطفا در وارد کردن آن دقت فرمایید.");
        adialog_alert.setIcon(android.R.drawable.ic_menu_info_details);
        adialog_alert.setButton(AlertDialog.BUTTON_POSITIVE, " ادامه ", new dialog_register_positive());
        adialog_alert.setButton(AlertDialog.BUTTON_NEGATIVE, " بی‌خیال ", new dialog_negative());
        adialog_alert.show();

        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "yekan.ttf");
        TextView textView = adialog_alert.findViewById(android.R.id.message);
        TextView btn_positive = adialog_alert.findViewById(android.R.id.button1);
        TextView btn_negative = adialog_alert.findViewById(android.R.id.button2);
        if (textView != null && btn_positive != null && btn_negative != null) {

            textView.setTypeface(typeface);
            btn_positive.setTypeface(typeface);
            btn_negative.setTypeface(typeface);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(Color.parseColor("#565656"));
            btn_positive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btn_negative.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }


    /**
     * Empty handler: an AlertDialog closes itself after a button click, so nothing else happens.
     */
    class dialog_negative implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {

        }
    }

    /**
     * Opens RegisterActivity for a result with request code 0, the same code the day buttons use
     * for ProvinceActivity.
     */
    class dialog_register_positive implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {


            Intent intent = new Intent(OfflineActivity.this, RegisterActivity.class);
            startActivityForResult(intent, 0);

        }
    }

    /**
     * Empty handler shared by the info, buy and send-confirmation dialogs; the click only closes
     * the dialog.
     */
    class dialog_positive implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {

        }
    }



    /**
     * Requests SEND_SMS with request code 1 and a rationale message. When the permission is
     * already held it does nothing, which is also what happens when EasyPermissions calls it again
     * after a grant.
     */
    @AfterPermissionGranted(1)
    public void requestLocationPermission() {
        final String[] perms = {Manifest.permission.SEND_SMS};

        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "لطفا مجوز ارسال پیامک از دستگاه خود را بدهید و دوباره امتحان کنید ", 1, perms);
        }
    }

    /**
     * Spins the loading image around its centre: 20000 degrees over 300000 ms is about 55.6 turns
     * in five minutes, and setFillAfter keeps the final angle. Only the last setInterpolator call
     * counts, so the spin decelerates.
     */
    public void rotateLoading() {
        Animation animation = new RotateAnimation(0, 20000, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(300000);
        animation.setFillAfter(true);
        loading_img.startAnimation(animation);
    }


    /**
     * Builds "sms" + dateinfo + the stored offline city, e.g. "sms24" followed by the city, then
     * asks for confirmation. The positive button carries the dismiss label and does nothing; the
     * negative one carries the confirm label and triggers dialog_send_sms.
     */
    public void send_sms() {
        finalsms = "sms" + dateinfo + pref.getOfflineCity(this);
        AlertDialog adialog_alert = new AlertDialog.Builder(this).create();
        adialog_alert.setMessage("کاربر گرامی، درخواست شما به وسیله یک پیامک به سرور نرم افزار هواشناس ارسال خواهد شد. هزینه ارسال این پیامک معادل یک عدد پیامک عادی خواهد بود. در صورت تمایل به ادامه، لطفا فرایند را تایید کنید.");
        adialog_alert.setIcon(android.R.drawable.ic_menu_info_details);
        adialog_alert.setButton(AlertDialog.BUTTON_POSITIVE, " بی‌خیال ", new dialog_positive());
        adialog_alert.setButton(AlertDialog.BUTTON_NEGATIVE, " تایید می‌کنم ", new dialog_send_sms());
        adialog_alert.show();

        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "yekan.ttf");
        TextView textView = adialog_alert.findViewById(android.R.id.message);
        TextView btn_positive = adialog_alert.findViewById(android.R.id.button1);
        TextView btn_negative = adialog_alert.findViewById(android.R.id.button2);
        if (textView != null && btn_positive != null && btn_negative != null) {

            textView.setTypeface(typeface);
            btn_positive.setTypeface(typeface);
            btn_negative.setTypeface(typeface);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(Color.parseColor("#565656"));
            btn_positive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btn_negative.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }

    /**
     * Sends finalsms to the fixed destination number; send_sms must have run first so that
     * finalsms holds the current request.
     */
    class dialog_send_sms implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog, int which) {


            sendSMS("30000000000000", finalsms);
        }
    }


    /**
     * Each ad source is gated separately: the web ad needs "v2_hava_ad_6" equal to 1 and
     * isHavaAdAllowed, and the banner needs both "v2_yektanet_mobile_6" and
     * "v2_yektanet_activation" equal to 1, so both can appear together.
     */
    public void showAd() {
        if (pref.getIntPref(this, "v2_hava_ad_6") == 1)
            if (pref.isHavaAdAllowed(this))
                havashenasAd();

        if (pref.getIntPref(this, "v2_yektanet_mobile_6") == 1 && pref.getIntPref(this, "v2_yektanet_activation") == 1) {
            showYektanetBanner();
        }

    }


    /**
     * Each animation and view pair is null-checked, so a call before either exists does nothing.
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


    Animation titleAnim;
    Animation nextAnim;

    public void showAlternateAd() {// shows the alternate ad


        // Loads the web ad only when "alternatead6" is 0; any other value leaves it hidden.
        if (pref.getIntPref(this, "alternatead6") == 0)
            havashenasAd();


    }


    /**
     * Makes the overlay visible, raises it above its siblings so it covers the buttons, and starts
     * the spin; stop_loading undoes both.
     */
    public void start_loading() {

        loadinglayout.setVisibility(View.VISIBLE);
        loadinglayout.bringToFront();
        rotateLoading();

    }

    public void stop_loading() {

        // INVISIBLE hides the overlay but keeps its layout space; clearing the animation ends the
        // five-minute spin early.
        loadinglayout.setVisibility(View.INVISIBLE);
        loading_img.clearAnimation();


    }


    //--------------------- show Yektanet banner
    public void showYektanetBanner() {

        // Loads an Adivery banner into the view bound in onCreate; the listener callbacks are
        // empty, and any exception, including a missing view, is logged and ignored.
        try {
            if (pref.getIntPref(this, "v2_yektanet_activation") == 1) {

                AdiveryBannerAdView adView = findViewById(R.id.yektanet_banner);

                adView.setBannerAdListener(new AdiveryAdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onError(String error) {
                    }
                });

                adView.loadAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Computes the day labels and codes off the UI thread; onPostExecute, supplied by the
     * subclass, runs on the UI thread after doInBackground returns, so the fields written in
     * loadDayNames are visible there.
     */
    public abstract class DateLoadTask extends AsyncTask<Void, Integer, Boolean> {


        @Override
        public Boolean doInBackground(Void... params) {

            return loadDayNames();
        }

        //============================ cal DayName
        public Boolean loadDayNames() {
            // Button 1 gets a fixed "today" label and code "1"; buttons 2 to 7 use the weekday of
            // sourcedate plus 1 to 6 days, mapped to codes by get_date_name. The method always
            // returns true.
            dayname_1 = "امروز";
            dayname_2 = PersianCalendar.getPersianWeekday(incDate(sourcedate, 1));
            dayname_3 = PersianCalendar.getPersianWeekday(incDate(sourcedate, 2));
            dayname_4 = PersianCalendar.getPersianWeekday(incDate(sourcedate, 3));
            dayname_5 = PersianCalendar.getPersianWeekday(incDate(sourcedate, 4));
            dayname_6 = PersianCalendar.getPersianWeekday(incDate(sourcedate, 5));
            dayname_7 = PersianCalendar.getPersianWeekday(incDate(sourcedate, 6));

            date_num_1 = "0";
            date_num_2 = "1";
            date_num_3 = "2";
            date_num_4 = "3";
            date_num_5 = "4";
            date_num_6 = "5";
            date_num_7 = "6";
            date_name_1 = "1";
            date_name_2 = get_date_name(dayname_2);
            date_name_3 = get_date_name(dayname_3);
            date_name_4 = get_date_name(dayname_4);
            date_name_5 = get_date_name(dayname_5);
            date_name_6 = get_date_name(dayname_6);
            date_name_7 = get_date_name(dayname_7);
            return true;
        }


    }


}
