/*
 * Shows air-quality readings for monitoring stations grouped by province, with ad placements and
 * location prompts around them. onCreate starts FetchStationsTask, which downloads the station
 * JSON into stationdata under a 40-second timeout. On success, showSpinner fills the province
 * spinner, and each selection saves the province and runs LoadStationsTask to parse that
 * province's stations into the list. The first parsed station supplies the date label and the
 * coordinates that the map button passes, with stationdata, to AirMapActivity. Ads follow integer
 * preferences: banners and a web ad appear after a configured delay, failed Tapsell Plus ads fall
 * back to an alternate picked by preference, and a preloaded interstitial may be offered when the
 * user leaves with back.
 */
package com.app.weatherclock;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.adivery.sdk.Adivery;
import com.adivery.sdk.AdiveryAdListener;
import com.adivery.sdk.AdiveryBannerAdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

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

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class AirActivity extends AppCompatActivity {

    /**
     * Response id of the interstitial requested in onCreate; onBackPressed hands it to
     * TapsellPlus.showInterstitialAd, so it is only meaningful once tapsell_video_loaded is true.
     */
    public String rewardedResponseId;
    /**
     * Set to true only by the interstitial request's success callback; while false, onBackPressed
     * closes the screen without trying to show the ad.
     */
    public boolean tapsell_video_loaded;
    /**
     * Set in onBackPressed when the confirm dialog is built, and checked later in the same call to
     * decide whether that dialog is shown; it is never reset to false.
     */
    public boolean showVideoDialog;
    public String standardBannerResponseId;
    public String nativeAdResponseId;
    /**
     * Main-thread handler shared by the delayed ad display in onCreate and the delayed reveal of
     * the results in showSpinner.
     */
    final Handler adhandler = new Handler();
    /**
     * True when the launching intent carried a "statename" extra; showSpinner then preselects that
     * province instead of the saved one.
     */
    public Boolean hasIntent = false;
    public String stateNameIntent;
    WebView hava_ad_webview;
    LinearLayout ads_parent;
    RelativeLayout loadinglayout;
    RelativeLayout backbtn;
    RelativeLayout l_ad;
    TextView txtback;
    TextView txt_title;
    TextView txt_date;
    ImageView loading_img;
    RelativeLayout l_back;
    RelativeLayout l_map;
    Animation titleAnim;
    TextView tapsell_title;
    TextView tapsell_desc;
    Animation airAnim;
    Animation nextAnim;
    ImageView ad_next;
    RelativeLayout l_hava_ad;
    TextView txt_station_name;
    TextView txt_station_status;
    TextView txt_station_aqi;
    LinearLayout l_list_header;
    Spinner spn_provinces;
    ListView ls_stations;
    LinearLayout l_results;
    /**
     * CityHelper instance; it is not used by any method in this class.
     */
    public CityHelper cnv = new CityHelper();
    /**
     * Timeout timer for the station download; created in FetchStationsTask.onPreExecute and
     * cancelled by handleStationResponse once a response is handled.
     */
    CountDownTimer CountdownTimer;
    /**
     * Preference helper that the whole screen reads its feature switches, ad zone ids, delay and
     * URLs from, and that stores the selected province.
     */
    public WeatherPrefs pref = new WeatherPrefs();
    /** The location prompt has been shown on this screen. */
    boolean locationAsked = false;
    /**
     * The running FetchStationsTask, stored so the timeout timer and the response handler can
     * cancel it.
     */
    public AsyncTask<Void, Integer, Boolean> get_data = null;
    public AdiveryBannerAdView YektanetBanner;
    /**
     * Shared fade-in set that onStart adds to and showSpinner attaches to the map button and the
     * results layout; each onStart call adds one more fade child.
     */
    public AnimationSet animation = new AnimationSet(false);
    /**
     * Raw station JSON from the download; it stays null until a body that parses as a JSON object
     * arrives, and showList, showSpinner and the map button all do nothing useful while it is
     * null.
     */
    public String stationdata;
    /**
     * Map centre coordinates as strings, taken from the first station of the last loaded list; the
     * map button refuses to open until both are set.
     */
    String c_lat;
    String c_lng;
    /**
     * Stations of the selected province, replaced on every LoadStationsTask run by the parser's
     * result.
     */
    ArrayList<StationDetail> stations = new ArrayList<>();
    /**
     * Read from the "isFromActivity" extra; when true the back button closes without the ad flow
     * and no interstitial is requested.
     */
    Boolean isFromActivity = false;

    /**
     * Shows the native ad whose id showTapselPlusNativelBanner stored in nativeAdResponseId, so it
     * must run only after that request succeeds. The hidden tapsell_native_text container is made
     * visible first and then filled through an AdHolder built from the text template layout.
     */
    private void showTapsellNativeAd() {

        ViewGroup view = findViewById(R.id.tapsell_native_text);
        view.setVisibility(View.VISIBLE);

        AdHolder adHolder = TapsellPlus.createAdHolder(this, view, R.layout.tapsell_plus_native_text_template);

        TapsellPlus.showNativeAd(this, nativeAdResponseId, adHolder, new AdShowListener() {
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
     * Starts the station download only when pref.isOnline reports a connection; otherwise it shows
     * a toast and the screen stays empty. THREAD_POOL_EXECUTOR lets the task run without queuing
     * behind other AsyncTasks on the serial executor.
     */
    public void getStationsData() {
        if (pref.isOnline(this)) {
            new FetchStationsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            Toast.makeText(AirActivity.this, "اتصال اینترنتی یافت نشد", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Shown when Google Play Services is missing or outdated but the problem can be resolved by
     * the user. The install button tries the market: URI first and falls back to the web store
     * page when no app handles that scheme; the other button only dismisses.
     */
    public void googleDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage("خطا: کاربر گرامی، به نظر می‌رسد سرویس گوگل پلی یا همان Google Play Services در گوشی شما به‌روز نیست یا نصب نشده است. برای استفاده بهتر از هواشناس لطفا آخرین نسخه را از بازار یا گوگل پلی دانلود نموده و سپس در بخش حسابهای اندرویدی، وارد حساب گوگل خود شوید.");
        alertDialog.setIcon(android.R.drawable.ic_menu_info_details);

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, " نصب کن ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
                } catch (ActivityNotFoundException ignored) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
                }
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, " بی‌خیال ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alertDialog.show();

        // The dialog's message and button views exist only after show(), so the font and sizes are
        // applied here and only when all three were found.
        Typeface yekan_Typeface = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        TextView dialog_text = (TextView) alertDialog.findViewById(android.R.id.message);
        TextView text_exit = (TextView) alertDialog.findViewById(android.R.id.button1);
        TextView text_exit2 = (TextView) alertDialog.findViewById(android.R.id.button2);

        if (dialog_text != null) {
            if (text_exit != null) {
                if (text_exit2 != null) {

                    dialog_text.setTypeface(yekan_Typeface);
                    text_exit.setTypeface(yekan_Typeface);
                    text_exit2.setTypeface(yekan_Typeface);

                    dialog_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
                    dialog_text.setTextColor(Color.parseColor("#565656"));
                    text_exit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                    text_exit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);

                }
            }
        }
    }

    /**
     * Loads the web ad from the "hava_ad_url" preference into the WebView. The setup is posted to
     * the view's own queue, so it runs on the UI thread after the view is attached. Its container
     * l_hava_ad becomes visible only when a page finishes and is hidden again on a load error.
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
                        // Every link tap is handled here and true is returned, so the WebView
                        // itself never navigates away from the ad page.
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            String decoded = url;
                            // If decoding fails, decoded keeps the raw url and the marker check
                            // below runs on that.
                            try {
                                decoded = URLDecoder.decode(url, "UTF-8");
                            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                            // A link of the form {{fully.qualified.ClassName}} opens that activity of the app, if it is one
                            if (decoded.contains("{{") && decoded.lastIndexOf("}}") > decoded.indexOf("{{")) {
                                // The class name is everything between the first "{{" and the last
                                // "}}"; for "x{{com.app.weatherclock.AirActivity}}y" it is
                                // "com.app.weatherclock.AirActivity".
                                String TargetActivity = decoded.substring(decoded.indexOf("{{") + 2, decoded.lastIndexOf("}}"));
                                try {
                                    // The class is loaded without running its static initialisers,
                                    // and it is started only if it is an Activity whose name
                                    // begins with this app's package plus a dot; anything else is
                                    // ignored.
                                    Class<?> target = Class.forName(TargetActivity, false, getClassLoader());
                                    if (Activity.class.isAssignableFrom(target) && target.getName().startsWith(AirActivity.class.getPackage().getName() + ".")) {
                                        Intent intent = new Intent(getApplicationContext(), target);
                                        startActivity(intent);
                                    }
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Other links open outside the app with the original, undecoded
                                // url; if no app can view it, nothing happens beyond the logged
                                // exception.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                try {
                                    startActivity(browserIntent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                            return true;
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            l_hava_ad.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                            super.onReceivedError(view, request, error);
                            l_hava_ad.setVisibility(View.GONE);
                        }
                    });
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the whole string parses as a JSON object; a JSON array or plain text
     * gives false.
     */
    public boolean jsonValidate(String json) {
        boolean valid = true;
        try {
            new JSONObject(json);
        } catch (JSONException ex) {
            valid = false;
        }

        return valid;
    }

    public void newActivity() {
    }

    /**
     * Leaves at once, with RESULT_OK, when opened from another activity or when the
     * "v2_air_endingad" switch is not 1. Otherwise it may show the interstitial preloaded in
     * onCreate, either straight away or behind a yes/no dialog, depending on
     * "v2_videoending_dialog". Every path then finishes the screen, either directly or from the
     * ad's close or error callback.
     */
    @Override
    public void onBackPressed() {

        if (isFromActivity || pref.getIntPref(this, "v2_air_endingad") != 1) {

            setResult(Activity.RESULT_OK, new Intent());
            finish();

        } else {

            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage("آیا مایلید از هواشناس حمایت کنید؟");
            alertDialog.setTitle("حمایت از هواشناس");
            alertDialog.setIcon(android.R.drawable.ic_menu_info_details);

            // Both the interstitial switch and the Tapsell Plus activation switch must be 1; if
            // either is not, the screen simply finishes.
            if ((pref.getIntPref(this, "v2_interstitial_tapsell_plus_12") == 1) && (pref.getIntPref(this, "v2_tapsell_plus_activation") == 1)) {
                if (tapsell_video_loaded) {


                    if (pref.getIntPref(this, "v2_videoending_dialog") == 1) {

                        showVideoDialog = true;

                        // The yes button shows the interstitial and closes the screen only when
                        // the ad is closed or fails; the no button closes at once.
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, " بله می‌خوام ", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                TapsellPlus.showInterstitialAd(AirActivity.this, rewardedResponseId, new AdShowListener() {
                                    @Override
                                    public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                                        super.onOpened(tapsellPlusAdModel);
                                    }

                                    @Override
                                    public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                                        super.onError(tapsellPlusErrorModel);
                                        // an ad that fails to show still lets the screen close
                                        finish();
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
                                });
                            }


                        });

                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, " نه! ", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });

                    } else {
                        // With the dialog switch off, the interstitial is shown directly and the
                        // screen closes from its callbacks.
                        TapsellPlus.showInterstitialAd(this, rewardedResponseId, new AdShowListener() {
                            @Override
                            public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                                super.onOpened(tapsellPlusAdModel);
                            }

                            @Override
                            public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                                super.onError(tapsellPlusErrorModel);
                                // an ad that fails to show still lets the screen close
                                finish();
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
                        });
                    }
                } else {
                    // The ad did not load in time, so the screen closes instead of waiting for it.
                    if (!isFromActivity) {
                        finish();

                    }
                }
            } else {
                finish();
            }


            // The dialog is shown only on the path that set showVideoDialog and gave it its
            // buttons; the font is applied after show() because its views exist only then.
            if ((pref.getIntPref(this, "v2_videoending_dialog") == 1) && (showVideoDialog)) {
                alertDialog.show();

                Typeface yekan_Typeface = Typeface.createFromAsset(getAssets(), "yekan.ttf");
                TextView dialog_text = (TextView) alertDialog.findViewById(android.R.id.message);
                TextView text_exit = (TextView) alertDialog.findViewById(android.R.id.button1);
                TextView text_exit2 = (TextView) alertDialog.findViewById(android.R.id.button2);


                if (dialog_text != null) {
                    if (text_exit != null) {
                        if (text_exit2 != null) {

                            dialog_text.setTypeface(yekan_Typeface);
                            text_exit.setTypeface(yekan_Typeface);
                            text_exit2.setTypeface(yekan_Typeface);

                            dialog_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
                            dialog_text.setTextColor(Color.parseColor("#565656"));
                            text_exit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                            text_exit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);

                        }
                    }
                }
            }

        }


    }

    /**
     * Reads the launch extras, binds the views, sets the fonts and starts the station download. It
     * also schedules the ad display, wires the province spinner and the map and back buttons, and,
     * unless opened from another activity, preloads the interstitial that onBackPressed may show.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air);
        this.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.AppBlue));

        // Any exception while reading the extras is only logged, leaving hasIntent and
        // isFromActivity false.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                String data = extras.getString("statename");
                if (data != null) {
                    hasIntent = true;
                    stateNameIntent = data;
                }

                isFromActivity = extras.getBoolean("isFromActivity", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        hava_ad_webview = findViewById(R.id.hava_ad_webview);
        l_hava_ad = findViewById(R.id.l_hava_ad);
        l_ad = findViewById(R.id.l_ad);
        ads_parent = findViewById(R.id.ads_parent);
        l_results = findViewById(R.id.l_results);
        backbtn = findViewById(R.id.back_btn);
        txtback = findViewById(R.id.txt_add);
        loadinglayout = findViewById(R.id.loadin_layout);
        loading_img = findViewById(R.id.loading_img);
        txt_title = findViewById(R.id.txt_title);
        l_back = findViewById(R.id.l_back);
        txt_date = findViewById(R.id.txt_date);
        txt_station_name = findViewById(R.id.txt_station_name);
        txt_station_status = findViewById(R.id.txt_station_status);
        txt_station_aqi = findViewById(R.id.txt_station_aqi);
        l_list_header = findViewById(R.id.l_list_header);
        l_map = findViewById(R.id.l_map);
        ls_stations = findViewById(R.id.lst_stations);
        spn_provinces = findViewById(R.id.spn_provinces);


        Typeface yekan_Typeface = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        Typeface iransans_Typeface = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");

        txtback.setTypeface(yekan_Typeface);
        txt_station_name.setTypeface(yekan_Typeface);
        txt_station_status.setTypeface(yekan_Typeface);
        txt_station_aqi.setTypeface(yekan_Typeface);
        txt_date.setTypeface(yekan_Typeface);
        txt_title.setTypeface(iransans_Typeface);

        txtback.setText("بازگشت");
        txt_title.setText("آلودگی هوا");


        // The download runs while the rest of the setup continues; its result arrives later in
        // FetchStationsTask.onPostExecute.
        getStationsData();


        // The banner view is shown and the SDK configured only when the Yektanet switch is 1;
        // showYektanetBanner checks the same switch before loading.
        if (pref.getIntPref(this, "v2_yektanet_activation") == 1) {
            YektanetBanner = findViewById(R.id.yektanet_banner);
            YektanetBanner.setVisibility(View.VISIBLE);
            Adivery.configure(getApplication(), "YOUR_ADIVERY_APP_ID");
        }

        // The ads appear after the number of milliseconds stored in "v2_addelay12".
        adhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAd();

            }
        }, pref.getIntPref(this, "v2_addelay12"));


        // Each selection, including the one showSpinner makes, saves the province name read from
        // the row's pro_name view as the station preference and reloads the list through showList.
        spn_provinces.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Resets the shared Havashenas.runningCounter to 0, the same reset onResume
                // performs.
                Havashenas.runningCounter = 0;
                TextView province_name = view.findViewById(R.id.pro_name);
                String prov_name = province_name.getText().toString();

                if (prov_name != null) {
                    pref.setAqiStation(AirActivity.this, prov_name);
                    showList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });

        l_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                String msg;

                // The map needs the downloaded data and a centre, which are set only after a
                // station list with a date has been shown; then it checks for a connection and for
                // Google Play Services.
                if ((stationdata != null) && (c_lat != null) && (c_lng != null)) {

                    if (pref.isOnline(AirActivity.this)) {


                        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
                        int result = googleAPI.isGooglePlayServicesAvailable(getApplicationContext());
                        // A user-resolvable Play Services error leads to the install dialog; any
                        // other failure only shows a toast.
                        if (result != ConnectionResult.SUCCESS) {
                            if (googleAPI.isUserResolvableError(result)) {
                                googleDialog();
                            } else {
                                msg = "کاربر گرامی، دستگاه شما قابلیت نمایش نقشه را ندارد";
                                Toast.makeText(AirActivity.this, msg, Toast.LENGTH_LONG).show();
                            }
                        } else {

                            // The map screen gets the full station JSON and the centre coordinates
                            // as string extras.
                            Intent intent = new Intent(AirActivity.this, AirMapActivity.class);
                            intent.putExtra("STATIONDATA", stationdata);
                            intent.putExtra("C_LAT", c_lat);
                            intent.putExtra("C_LNG", c_lng);
                            startActivityForResult(intent, 0);
                        }


                    } else {
                        msg = "اتصال اینترنت یافت نشد";
                        Toast.makeText(AirActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                } else {
                    msg = "اطلاعات موجود نیست";
                    Toast.makeText(AirActivity.this, msg, Toast.LENGTH_LONG).show();
                }

            }
        });


        if (isFromActivity) {


        } else {

            // When not opened from another activity, the back row is shown and the map button is
            // hidden, though showSpinner's delayed reveal makes the map button visible again once
            // data arrives.
            l_back.setVisibility(View.VISIBLE);
            l_map.setVisibility(View.GONE);

            if (pref.getIntPref(this, "v2_tapsell_plus_activation") == 1) {
                if (pref.getIntPref(this, "v2_interstitial_tapsell_plus_12") == 1) {
                    // The interstitial is requested from the zone id in the
                    // "ending_Interstitial_tapsell_plus_12" preference; only success sets the
                    // loaded flag and response id that onBackPressed needs, and a failure leaves
                    // both unchanged.
                    TapsellPlus.requestInterstitialAd(this, pref.getStringPref(getApplicationContext(), "ending_Interstitial_tapsell_plus_12"), new AdRequestCallback() {
                        @Override
                        public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                            super.response(tapsellPlusAdModel);
                            tapsell_video_loaded = true;
                            rewardedResponseId = tapsellPlusAdModel.getResponseId();
                        }

                        @Override
                        public void error(@NonNull String message) {

                        }
                    });
                }
            }


        }


        // Goes to HelloActivity and closes this screen, so back from there does not return here.
        l_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AirActivity.this, HelloActivity.class);
                startActivityForResult(intent, 0);
                finish();
            }
        });

    }


    /**
     * Cancels the map, title and next-button animations that are running.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopAnimations();
        newActivity();
    }

    /**
     * Forwards the result to EasyPermissions, which calls the method annotated with request code 1
     * again once the permission is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    /**
     * Resets the running counter and, depending on two preference switches, asks for the location
     * permission and checks that the GPS or network location provider is on.
     */
    @Override
    public void onResume() {
        super.onResume();
        Havashenas.runningCounter = 0;
        newActivity();

        if (pref.getIntPref(this, "v2_air_activity_gps") == 1) {
            requestLocationPermissionFirst();
        }

        if (pref.getIntPref(this, "v2_air_activity_gps_android_service") == 1) {

            LocationManager service = (LocationManager) getSystemService(Activity.LOCATION_SERVICE);

            boolean enabled = false;
            boolean network_enabled = false;
            // Each provider check is wrapped on its own, so one that throws counts as disabled
            // without skipping the other.
            try {
                enabled = service
                        .isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {}
            try {
                network_enabled = service
                        .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {}
            // Check if GPS is turned ON or OFF
            if (!enabled && !network_enabled) {
                // The dialog cannot be dismissed by tapping outside it; it gets a cancel button
                // only when "v2_location_service_cancel_dialog" is 1.
                AlertDialog gpsDialog = new AlertDialog.Builder(this).create();
                gpsDialog.setMessage("به نظر می‌رسد که سرویس Location دستگاه شما روشن نمی‌باشد. برای دریافت دقیق اطلاعات متناسب با مکان فعلی شما، باید آن را فعال نمایید.");
                gpsDialog.setCancelable(false);
                gpsDialog.setButton(AlertDialog.BUTTON_POSITIVE, " فعال‌سازی ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent gpsOptionsIntent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            AirActivity.this.startActivity(gpsOptionsIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                if (pref.getIntPref(this, "v2_location_service_cancel_dialog") == 1) {
                    gpsDialog.setButton(AlertDialog.BUTTON_NEGATIVE, " بی‌خیال ", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }

                gpsDialog.show();

                // The typeface is applied only after show(), when the dialog's views exist.
                Typeface yekan_Typeface = Typeface.createFromAsset(getAssets(), "yekan.ttf");


                Typeface yekan_Typeface2 = Typeface.createFromAsset(getAssets(), "yekan.ttf");
                TextView dialog_text = (TextView) gpsDialog.findViewById(android.R.id.message);
                TextView text_exit = (TextView) gpsDialog.findViewById(android.R.id.button1);
                TextView text_exit2 = (TextView) gpsDialog.findViewById(android.R.id.button2);


                if (dialog_text != null) {
                    if (text_exit != null) {
                        if (text_exit2 != null) {

                            dialog_text.setTypeface(yekan_Typeface2);
                            text_exit.setTypeface(yekan_Typeface2);
                            text_exit2.setTypeface(yekan_Typeface2);
                        }
                    }
                }


            } else {
                // With a provider enabled, the permission prompt follows; locationAsked keeps it
                // from repeating if the first switch already asked.
                requestLocationPermissionFirst();
            }
        }
    }

    /**
     * Builds a 500 ms fade from transparent to opaque with deceleration and adds it to the shared
     * animation set that showSpinner attaches to the results.
     */
    @Override
    public void onStart() {
        super.onStart();
        Animation animFadein = new AlphaAnimation(0, 1);
        animFadein.setInterpolator(new DecelerateInterpolator());
        animFadein.setDuration(500);
        animation.addAnimation(animFadein);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * EasyPermissions runs this method again after request code 1 is granted; by then
     * hasPermissions is true, so that second call does nothing.
     */
    @AfterPermissionGranted(1)
    public void requestLocationPermissionFirst() {
        String[] mperms = {Manifest.permission.ACCESS_FINE_LOCATION};
        // once per screen, so resuming after the prompt does not ask again
        if (!EasyPermissions.hasPermissions(this, mperms) && !locationAsked) {
            locationAsked = true;
            EasyPermissions.requestPermissions(this, "برای نمایش صحیح اطلاعات متناسب با مکان فعلی شما، دسترسی به مجوز Location الزامی است. لطفا با درخواست موافقت نمایید.", 1, mperms);
        }

    }

    /**
     * Spins the loading image about its centre through 20000 degrees over 300000 ms, about 55
     * turns in five minutes. Only the last setInterpolator call takes effect, so the spin
     * decelerates, and fillAfter keeps the final angle until stop_loading clears it.
     */
    public void rotateLoading() {
        Animation rotate = new RotateAnimation(0, 20000, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new DecelerateInterpolator());
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());
        rotate.setInterpolator(new DecelerateInterpolator());
        rotate.setDuration(300000);
        rotate.setFillAfter(true);
        loading_img.startAnimation(rotate);
    }

    /**
     * Runs after the configured delay and shows each ad placement whose placement switch and
     * network activation switch are both 1; the web ad also needs a connection.
     */
    public void showAd() {

        if (pref.getIntPref(this, "v2_hava_ad_12") == 1) {
            if (pref.isOnline(this)) {
                havashenasAd();
            }
        }

        if (pref.getIntPref(this, "v2_tapsell_native_12") == 1) {
            if (pref.getIntPref(this, "v2_tapsell_activation") == 1) {
            }
        }

        if (pref.getIntPref(this, "v2_tapsell_plus_native_12") == 1) {
            if (pref.getIntPref(this, "v2_tapsell_plus_activation") == 1) {
                showTapselPlusNativelBanner();
            }
        }

        if (pref.getIntPref(this, "v2_tapsell_plus_mobile_12") == 1) {
            if (pref.getIntPref(this, "v2_tapsell_plus_activation") == 1) {
                showTapselPlusMobileBanner();
            }
        }
        if (pref.getIntPref(this, "v2_yektanet_mobile_12") == 1) {
            if (pref.getIntPref(this, "v2_yektanet_activation") == 1) {
                showYektanetBanner();
            }
        }

    }

    /**
     * Fallback used when a Tapsell Plus request fails: "alternatead12" picks the web ad for 0, the
     * native ad for 7 and the standard banner for 8, while the other values show nothing.
     */
    public void showAlternateAd() {
        int alternateAd = pref.getIntPref(this, "alternatead12");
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
     * Reparses the list for the province now saved in the preferences; it does nothing until
     * stationdata has arrived.
     */
    public void showList() {
        if (stationdata != null) {
            new LoadStationsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }


    /**
     * Fills the spinner with the province keys that WeatherParser.parseKeys finds in stationdata.
     * The preselected entry is the intent's province when one was passed, otherwise the saved one,
     * and index 0 when the name is not in the list; for keys A, B, C and a saved "B" the selection
     * is 1. That selection fires the listener, which loads the station list.
     */
    public void showSpinner() {
        if (stationdata != null) {
            ArrayList<String> providenceList = new ArrayList<>();
            WeatherParser parser = new WeatherParser();


            providenceList = parser.parseKeys(this, stationdata);


            if (providenceList != null) {
                ProvinceNameAdapter studAdapter = new ProvinceNameAdapter(this, R.layout.sp_aqi_item_list, R.id.pro_name, providenceList);

                spn_provinces.setAdapter(studAdapter);


                if (hasIntent) {

                    if (providenceList.indexOf(stateNameIntent) == -1) {
                        spn_provinces.setSelection(0);
                    } else {
                        spn_provinces.setSelection(providenceList.indexOf(stateNameIntent));
                    }
                } else {
                    if (providenceList.indexOf(pref.getAqiStation(this)) == -1) {
                        spn_provinces.setSelection(0);
                    } else {
                        spn_provinces.setSelection(providenceList.indexOf(pref.getAqiStation(this)));
                    }
                }


                // One second later the results, spinner, header and map button are revealed with
                // the fade set; when getAirMapAnim is 0 the map button gets the ad_title animation
                // instead, kept in airAnim so stopAnimations can cancel it.
                adhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        l_results.setVisibility(View.VISIBLE);
                        spn_provinces.setVisibility(View.VISIBLE);
                        l_list_header.setVisibility(View.VISIBLE);
                        l_map.setVisibility(View.VISIBLE);

                        l_map.setAnimation(animation);
                        l_results.setAnimation(animation);

                        if (pref.getAirMapAnim(AirActivity.this) == 0) {

                            if (l_map != null) {
                                airAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_title);
                                l_map.setAnimation(airAnim);
                            }

                        }


                    }
                }, 1000);
            }
        }
    }

    /**
     * Makes the standardBanner container visible, requests a 320x50 banner from the
     * "air_plus_standard_zone_id" zone and, on success, shows it in that container. A failed
     * request falls back to showAlternateAd; an exception while setting up is only logged.
     */
    public void showTapselPlusMobileBanner() {

        try {
            if (pref.getIntPref(this, "v2_tapsell_plus_activation") == 1) {
                ViewGroup mobile_banner_view = findViewById(R.id.standardBanner);
                mobile_banner_view.setVisibility(View.VISIBLE);
                TapsellPlus.requestStandardBannerAd(this, pref.getStringPref(getApplicationContext(), "air_plus_standard_zone_id"), TapsellPlusBannerType.BANNER_320x50, new AdRequestCallback() {
                    @Override
                    public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                        super.response(tapsellPlusAdModel);
                        standardBannerResponseId = tapsellPlusAdModel.getResponseId();
                        TapsellPlus.showStandardBannerAd(AirActivity.this, standardBannerResponseId, mobile_banner_view, new AdShowListener() {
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
                        if (pref.getIntPref(AirActivity.this, "alternatead12") != 8) showAlternateAd();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a native ad from the "air_plus_zone_id" zone; on success it stores the response id
     * and immediately shows it through showTapsellNativeAd, and on failure it falls back to the
     * alternate ad.
     */
    public void showTapselPlusNativelBanner() {

        if (pref.getIntPref(this, "v2_tapsell_plus_activation") == 1) {

            TapsellPlus.requestNativeAd(this, pref.getStringPref(getApplicationContext(), "air_plus_zone_id"), new AdRequestCallback() {
                @Override
                public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                    super.response(tapsellPlusAdModel);
                    try {
                        nativeAdResponseId = tapsellPlusAdModel.getResponseId();
                        showTapsellNativeAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void error(@NonNull String message) {
                    // the alternate is another ad, not this one again
                    if (pref.getIntPref(AirActivity.this, "alternatead12") != 7) showAlternateAd();
                }
            });
        }
    }

    /**
     * Loads an ad into the banner view that onCreate made visible; the listener callbacks do
     * nothing, so a failed load leaves that view empty.
     */
    public void showYektanetBanner() {

        try {
            if (pref.getIntPref(this, "v2_yektanet_activation") == 1) {
                AdiveryBannerAdView banner = findViewById(R.id.yektanet_banner);

                banner.setBannerAdListener(new AdiveryAdListener() {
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
                banner.loadAd();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * bringToFront draws the overlay above the list and spinner while the image spins.
     */
    public void start_loading() {
        loadinglayout.setVisibility(View.VISIBLE);
        loadinglayout.bringToFront();
        rotateLoading();
    }

    /**
     * Each animation is cancelled only when both it and its view exist, so calling this before any
     * of them were created does nothing.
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

        if (airAnim != null && l_map != null) {
            airAnim.cancel();
            l_map.clearAnimation();
        }
    }

    /**
     * INVISIBLE hides the overlay but keeps its place in the layout; clearing the animation stops
     * the long rotation.
     */
    public void stop_loading() {
        loadinglayout.setVisibility(View.INVISIBLE);
        loading_img.clearAnimation();
    }

    /**
     * Downloads the station JSON in the background under a 40-second timeout and hands the outcome
     * to handleStationResponse on the UI thread.
     */
    public class FetchStationsTask extends AsyncTask {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            get_data = this;
            start_loading();

            // If 40000 ms pass without handleStationResponse cancelling the timer, it shows a
            // timeout toast, cancels the task and hides the loading overlay; the one-second ticks
            // do nothing.
            CountdownTimer = new CountDownTimer(40000, 1000) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    Toast.makeText(AirActivity.this, "دریافت اطلاعات زیاد طول کشید! لطفا اتصال اینترنت خود را بررسی نمایید" + "", Toast.LENGTH_LONG).show();
                    get_data.cancel(true);
                    stop_loading();

                }
            };

            CountdownTimer.start();
        }

        /**
         * Runs on a background thread and stores the body in stationdata only when it is non-null
         * and parses as a JSON object. A failed request is only logged, so stationdata keeps
         * whatever it held before. The return value is always null and is not used.
         */
        public Boolean fetchStationData(Void... arg0) {

            if (pref.isOnline(AirActivity.this)) {


                HttpRequest stationsRequest = new HttpRequest(pref.getStringPref(AirActivity.this, "air_link_url"));

                try {
                    stationsRequest.execute(HttpRequest.HttpMethod.GET);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (stationsRequest.getBody() != null) {

                    if (jsonValidate(stationsRequest.getBody())) {

                        String data = stationsRequest.getBody();

                        stationdata = data;
                    }
                }


            }
            return null;
        }

        /**
         * Runs on the UI thread after the download and cancels the timeout on every outcome. A
         * valid response without an "error" key goes on to showSpinner; an "error" key, invalid
         * JSON or empty data gives a toast instead.
         */
        public void handleStationResponse(Boolean result) {
            if ((stationdata != null) && (!stationdata.trim().equals(""))) {

                if (jsonValidate(stationdata)) {

                    // doubleToSingleQuote rewrites the stored JSON before it is parsed again here
                    // and later by the spinner, the list and the map screen.
                    stationdata = pref.doubleToSingleQuote(stationdata);

                    try {
                        JSONObject jsonObject = new JSONObject(stationdata);
                        if (jsonObject.has("error")) {
                            Toast.makeText(AirActivity.this, "اطلاعات سنسورهای آلودگی هوا به‌روز نیستند. دقایقی دیگر دوباره سعی کنید." + "", Toast.LENGTH_LONG).show();
                            get_data.cancel(true);
                            if (CountdownTimer != null) {
                                CountdownTimer.cancel();
                            }
                            stop_loading();
                        } else {
                            // The loading overlay is left on here: the early return skips
                            // stop_loading, and the list task triggered by the spinner selection
                            // hides it when the stations are shown.
                            showSpinner();
                            get_data.cancel(true);
                            if (CountdownTimer != null) {
                                CountdownTimer.cancel();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;

                } else {
                    Toast.makeText(AirActivity.this, "مشکلی پیش آمده است، دوباره سعی کنید" + "", Toast.LENGTH_LONG).show();
                    get_data.cancel(true);
                    if (CountdownTimer != null) {
                        CountdownTimer.cancel();
                    }
                }

            } else {
                Toast.makeText(AirActivity.this, "مشکلی پیش آمده است، دوباره سعی کنید" + "", Toast.LENGTH_LONG).show();
                get_data.cancel(true);
                if (CountdownTimer != null) {
                    CountdownTimer.cancel();
                }
            }

            stop_loading();
        }


        @Override
        public Object doInBackground(Object[] params) {
            return fetchStationData((Void[]) params);
        }


        // Call after doInBackground() finishes.
        @Override
        public void onPostExecute(Object result) {
            handleStationResponse((Boolean) result);
        }


    }

    /**
     * Parses the selected province's stations from stationdata off the UI thread and shows them in
     * the list, with the loading overlay on while it runs.
     */
    public class LoadStationsTask extends AsyncTask {


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The old list is removed before parsing, so a failed parse leaves the list empty
            // rather than showing the previous province.
            ls_stations.setAdapter(null);
            ls_stations.invalidate();
            start_loading();
        }


        /**
         * Runs on a background thread and replaces stations with the parser's result for the
         * province saved in the preferences; the null return value is not used.
         */
        public Boolean parseStations(Void... arg0) {

            if (stationdata != null) {

                WeatherParser parser = new WeatherParser();

                stations = parser.parseStationDetails(AirActivity.this, stationdata, pref.getAqiStation(AirActivity.this));

            }
            return null;
        }

        /**
         * With a non-empty list it fills the ListView without dividers. When the first station has
         * a date, that date becomes the label and its coordinates become the map centre. An empty
         * or null list gives a toast, and the overlay is hidden in both cases.
         */
        public void showStations(Boolean result) {

            if ((stations != null) && (stations.size() != 0)) {
                StationAdapter studAdapter = new StationAdapter(AirActivity.this, R.layout.aqi_item_list, stations);


                ls_stations.setAdapter(studAdapter);
                ls_stations.setDivider(null);
                ls_stations.setDividerHeight(0);


                if (stations.get(0).date != null) {
                    txt_date.setText(String.valueOf(stations.get(0).date));
                    txt_date.setVisibility(View.VISIBLE);

                    c_lat = String.valueOf(stations.get(0).lat);
                    c_lng = String.valueOf(stations.get(0).lng);
                }

            } else {
                Toast.makeText(AirActivity.this, "مشکلی پیش آمده است، دوباره سعی کنید" + "", Toast.LENGTH_LONG).show();
            }

            stop_loading();


        }


        @Override
        public Object doInBackground(Object[] params) {
            return parseStations((Void[]) params);
        }


        // Call after doInBackground() finishes.
        @Override
        public void onPostExecute(Object result) {
            showStations((Boolean) result);

        }


    }


}
