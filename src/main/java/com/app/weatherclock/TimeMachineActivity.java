/*
 * Runs a date-to-weather lookup screen: the user opens a picker from the start button and steps
 * through a year, a month name and a day in the Persian calendar, then confirms and goes on to a
 * city screen. A message with what equal to 1 on the static mHandler calls fetchWeather, which
 * turns the month name into its number and starts WeatherFetchTask. That task builds the request
 * date, splits the stored city id into coordinates, downloads and checks the JSON, then fills the
 * result panel and the share_* fields, while a 40-second timer can cancel it and restore the start
 * screen. Ads are shown after a delay read from preferences, through a WebView page or a banner.
 */
package com.app.weatherclock;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.adivery.sdk.Adivery;
import com.adivery.sdk.AdiveryAdListener;
import com.adivery.sdk.AdiveryBannerAdView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeMachineActivity extends AppCompatActivity {
    /**
     * Static, so code holding no reference to this activity can still reach it. Each onCreate
     * replaces it with the handler of the newest instance. Only a message whose what is 1 does
     * anything: it calls fetchWeather.
     */
    public static Handler mHandler;
    /**
     * Runs the delayed showAd call that onCreate posts.
     */
    final Handler adhandler = new Handler();
    ImageView ad_next;
    ImageView share_btn;
    LinearLayout ads_parent;
    /**
     * Limits the current fetch to 40 seconds. onPreExecute starts it and every path of
     * onPostExecute cancels it, so it only fires when no result has arrived in time.
     */
    CountDownTimer CountdownTimer;
    /**
     * Today's month name from PersianCalendar, set each time the start button's animation ends.
     */
    public String current_month;
    public String share_cityname;
    public String share_date;
    public String share_status;
    public String share_temp;
    public String share_humidity;
    public String share_wind;
    public String share_cloud;
    /**
     * cnv converts and rounds the raw numbers for display; pref reads and writes stored settings
     * and also reports whether the device is online.
     */
    public UnitConverter cnv = new UnitConverter();
    public WeatherPrefs pref = new WeatherPrefs();
    /**
     * The two coordinates joined by "and", read from the stored time-machine city in fetchWeather
     * and split in onPreExecute.
     */
    public String cityid;
    /**
     * Raw response body kept by doInBackground only when it parses as a JSON object; onPostExecute
     * replaces it with the quote-converted form passed to the parser.
     */
    public String weatherdata;
    // The picked date in Gregorian form, e.g. 2023-08-01 for the request and 2023/08/01 to show.
    public String finaldate;
    public int current_year;
    /**
     * The year chosen in the picker. year_up and year_down keep it between current_year_min and
     * current_year_max by clamping.
     */
    public int current_year_temp;
    /**
     * The year range is 10 below and 60 above today's year; for example 1402 gives 1392 to 1462.
     */
    public int current_year_min;
    public int current_year_max;
    /**
     * Holds a month name while the picker is open. fetchWeather replaces it with that month's
     * number as a string, for example "7", which WeatherFetchTask parses with parseInt.
     */
    public String current_month_temp;
    public int current_day;
    /**
     * The chosen day, held between current_day_min and current_day_max, which are 1 and 30 for
     * every month.
     */
    public int current_day_temp;
    public int current_day_min;
    public int current_day_max;
    RelativeLayout l_ad;
    RelativeLayout loading;
    LinearLayout w_layout;
    RelativeLayout picker;
    RelativeLayout year_up;
    RelativeLayout year_down;
    RelativeLayout month_up;
    RelativeLayout month_down;
    RelativeLayout day_up;
    RelativeLayout day_down;
    RelativeLayout start_btn;
    RelativeLayout btn_picker_no;
    RelativeLayout btn_picker_yes;
    RelativeLayout tmlogo;
    RelativeLayout l_hava_ad;
    WebView hava_ad_webview;
    TextView tapsell_title;
    TextView tapsell_desc;
    TextView txt_perceip;
    TextView txt_cloud;
    TextView txt_wind;
    TextView txt_humidity;
    TextView txt_day_temp;
    TextView txt_title_perceip;
    TextView txt_title_cloud;
    TextView txt_title_wind;
    TextView txt_cityname;
    TextView txt_dayname;
    TextView txt_daynum;
    TextView txt_monthname;
    TextView txt_yearname;
    TextView txt_picker_yes;
    TextView txt_picker_no;
    TextView txt_start;
    TextView txt_year;
    TextView txt_month;
    TextView txt_day;
    TextView txt_unit;
    ImageView retry_btn;
    ImageView icon_img;
    Animation nextAnim;
    Animation titleAnim;
    public int final_year;
    public int final_month;
    public int final_day;
    public String latitude;
    public String longitude;
    /**
     * The running fetch, stored by onPreExecute so that the timer's onFinish and onPostExecute can
     * cancel it.
     */
    public AsyncTask<Void, Integer, Boolean> weatherTask = null;
    public ArrayList<String> location_info = new ArrayList<String>();
    public AdiveryBannerAdView YektanetBanner;

    /**
     * The anonymous Handler is built with no Looper argument, so it binds to the thread running
     * onCreate, and fetchWeather then runs on that thread.
     */
    private void initHandler() {
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    fetchWeather();
                }
            }
        };
    }

    /**
     * Shows a one-button information dialog in the yekan.ttf font. The button's listener is empty,
     * so pressing it just closes the dialog.
     */
    public void alert(String mess) {

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(mess);
        alertDialog.setIcon(android.R.drawable.ic_menu_info_details);
        alertDialog.setButton(alertDialog.BUTTON_POSITIVE, " قبول ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }

        });
        alertDialog.show();

        // The styling comes after show() because an AlertDialog builds its message and button
        // views only when it is shown. Before that, findViewById finds nothing.
        Typeface font = Typeface.createFromAsset(this.getAssets(), "yekan.ttf");
        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
        TextView btnText = (TextView) alertDialog.findViewById(android.R.id.button1);


        // If either view is missing, both keep the default style rather than only one being
        // changed.
        if ((messageText != null) && (btnText != null)) {
            messageText.setTypeface(font);
            btnText.setTypeface(font);
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            messageText.setTextColor(Color.parseColor("#565656"));
            btnText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }

    }

    /**
     * Runs one lookup in three steps. onPreExecute on the UI thread prepares the date, the
     * coordinates, the timer and the spinner. doInBackground does the network request.
     * onPostExecute on the UI thread shows the result or goes back to the start screen. Fields are
     * the only channel between the steps.
     */
    public class WeatherFetchTask extends AsyncTask<Void, Integer, Boolean> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            DateBuilder date = new DateBuilder();
            // current_month_temp must already be a numeric string here. fetchWeather converts the
            // month name to its number before starting this task, and parseInt would throw on the
            // name.
            date.setDate(current_year_temp, Integer.parseInt(current_month_temp), current_day_temp);

            // The timer's onFinish and every branch of onPostExecute reach this task through the
            // field, not through a local reference.
            weatherTask = this;
            // A fetch that brings nothing must not show the last date's weather.
            weatherdata = null;
            rotateLoading();

            //time limitation
            CountdownTimer = new CountDownTimer(40000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    Toast.makeText(TimeMachineActivity.this, "دریافت اطلاعات زیاد طول کشید! لطفا اتصال اینترنت خود را بررسی نمایید", Toast.LENGTH_LONG).show();
                    weatherTask.cancel(true);
                    loading.clearAnimation();
                    loading.setVisibility(View.INVISIBLE);
                    tmlogo.setVisibility(View.VISIBLE);
                    start_btn.setVisibility(View.VISIBLE);
                    Animation myAnim = AnimationUtils.loadAnimation(TimeMachineActivity.this, R.anim.iconsanim);
                    start_btn.startAnimation(myAnim);
                }
            }.start();
            //end of limitation

            finaldate = date.format("-");
            //extract latitude and longitude from cityid
            String[] latlong = String.valueOf(cityid).split("and");
            // cityid must contain "and". For example "35.7and51.4" gives latitude "35.7" and
            // longitude "51.4". With no "and", split returns one element and reading index 1
            // throws.
            latitude = latlong[0];
            longitude = latlong[1];
            // Hides the start controls while the spinner from rotateLoading is turning.
            start_btn.setVisibility(View.INVISIBLE);
            tmlogo.setVisibility(View.INVISIBLE);
        }

        /**
         * Runs off the UI thread and reads latitude, longitude and finaldate, which onPreExecute
         * wrote just before. It always returns true, so onPostExecute decides success from
         * weatherdata alone.
         */
        @Override
        public Boolean doInBackground(Void... voids) {
            // Offline means no request is made, and weatherdata stays empty.
            if (pref.isOnline(TimeMachineActivity.this)) {
                // If the package lookup fails, version stays null and the query carries
                // "versioncode=null".
                PackageInfo pInfo = null;
                String version = null;
                try {
                    pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    version = String.valueOf(pInfo.versionCode);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // The query is plain concatenation onto the base URL stored under
                // "timemachine_url", so that value must already end ready for parameters. The date
                // goes in with "-" separators as its Gregorian date, at noon with a fixed -0400
                // offset. For example: finaldate=2023-08-01T12:00:00-0400.
                HttpRequest h = new HttpRequest(pref.getStringPref(TimeMachineActivity.this, "timemachine_url") + "latitude=" + latitude + "&longitude=" + longitude + "&finaldate=" + finaldate + "T12:00:00-0400" + "&versioncode=" + version);

                try {
                    // Any exception from the request is printed and swallowed. The body check
                    // below then decides whether anything is kept.
                    h.execute(HttpRequest.HttpMethod.GET);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A response is kept only if it parses as a JSON object after quote conversion.
                // Otherwise weatherdata stays empty.
                if (h.getBody() != null) {

                    if (jsonValidate(pref.doubleToSingleQuote(h.getBody()))) {
                        weatherdata = h.getBody();
                    }
                }
            }
            // The constant result is not used by onPostExecute.
            return true;
        }

        /**
         * Rebuilds the date from the same picker fields. A usable body updates the result panel,
         * the share fields and the icon. A missing or unparsable body shows a generic error and
         * restores the start screen, the same screen the timeout leaves.
         */
        @Override
        public void onPostExecute(Boolean result) {
            // Resets the shared Havashenas.runningCounter to 0, as onResume also does.
            Havashenas.runningCounter = 0;
            DateBuilder date = new DateBuilder();
            date.setDate(current_year_temp, Integer.parseInt(current_month_temp), current_day_temp);

            if (weatherdata != null && !weatherdata.trim().equals("")) {
                // The body is checked again after quote conversion, and the converted text
                // replaces weatherdata. The parser then reads that converted form.
                if (jsonValidate(pref.doubleToSingleQuote(weatherdata))) {
                    weatherdata = pref.doubleToSingleQuote(weatherdata);

                    WeatherParser parser = new WeatherParser();
                    String cityname = pref.getTimeCityName(TimeMachineActivity.this);
                    String icon = parser.parseCurrentField(TimeMachineActivity.this, weatherdata, "icon");
                    String precip = parser.parseCurrentField(TimeMachineActivity.this, weatherdata, "precipType");
                    String temperature = parser.parseCurrentField(TimeMachineActivity.this, weatherdata, "temperature");
                    String wind = parser.parseCurrentField(TimeMachineActivity.this, weatherdata, "windSpeed");
                    String humidity = parser.parseCurrentField(TimeMachineActivity.this, weatherdata, "humidity");
                    String cloud = parser.parseCurrentField(TimeMachineActivity.this, weatherdata, "cloudCover");

                    // Any field the parser returns as null gets a default: "clear" for the icon
                    // and "0" for every other field. showHumidity and the number converters
                    // therefore always get a number-like string.
                    if (icon == null) {
                        icon = "clear";
                    }
                    if (precip == null) {
                        precip = "0";
                    }
                    if (temperature == null) {
                        temperature = "0";
                    }
                    if (wind == null) {
                        wind = "0";
                    }
                    if (humidity == null) {
                        humidity = "0";
                    }
                    if (cloud == null) {
                        cloud = "0";
                    }
                    // Cancelling the timer here stops its onFinish from later hiding this result
                    // and showing the start button again.
                    weatherTask.cancel(true);
                    start_btn.clearAnimation();
                    if (CountdownTimer != null)
                        CountdownTimer.cancel();

                    showIcon(icon);

                    // Switches finaldate from the request form to the "/" form that
                    // showPersianDate reads, for example 2023/08/01.
                    finaldate = date.format("/");
                    showPersianDate(finaldate);
                    share_cityname = String.valueOf(cityname);
                    txt_cityname.setText(cnv.extractCityName(share_cityname));
                    showPerceip(precip);
                    showTemp(temperature);
                    showWind(wind);
                    showHumidity(humidity);
                    // An empty cloud value leaves txt_cloud and share_cloud as they were.
                    if (!cloud.trim().equals("")) {
                        showCloud(cloud);
                    }
                    w_layout.setVisibility(View.VISIBLE);
                    Animation parAnim = AnimationUtils.loadAnimation(TimeMachineActivity.this, R.anim.page_load_anim);
                    w_layout.startAnimation(parAnim);
                    retry_btn.setVisibility(View.VISIBLE);
                    loading.clearAnimation();
                    loading.setVisibility(View.INVISIBLE);


                } else {
                    Toast.makeText(TimeMachineActivity.this, "مشکلی پیش آمده است", Toast.LENGTH_LONG).show();
                    weatherTask.cancel(true);
                    start_btn.clearAnimation();
                    if (CountdownTimer != null)
                        CountdownTimer.cancel();
                    // back to the start, as after a timeout
                    loading.clearAnimation();
                    loading.setVisibility(View.INVISIBLE);
                    tmlogo.setVisibility(View.VISIBLE);
                    start_btn.setVisibility(View.VISIBLE);
                }
            } else {
                // Reached when weatherdata is null or blank: the device was offline, the request
                // failed, or the body did not parse in doInBackground.
                Toast.makeText(TimeMachineActivity.this, "مشکلی پیش آمده است", Toast.LENGTH_LONG).show();
                weatherTask.cancel(true);
                start_btn.clearAnimation();
                if (CountdownTimer != null)
                    CountdownTimer.cancel();
                loading.clearAnimation();
                loading.setVisibility(View.INVISIBLE);
                tmlogo.setVisibility(View.VISIBLE);
                start_btn.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Starts a lookup only when online; otherwise it only shows a toast. It converts
     * current_month_temp from a name to a number. getMonthValue gives 0 for anything that is not a
     * month name, a number included, so the field must hold a name. The start button puts a name
     * back each time the picker opens.
     */
    public void fetchWeather() {
        if (pref.isOnline(TimeMachineActivity.this)) {
            cityid = pref.getTimeCity(TimeMachineActivity.this);
            current_month_temp = String.valueOf(getMonthValue(current_month_temp));
            // THREAD_POOL_EXECUTOR lets this task run in parallel, so it does not wait behind
            // other AsyncTasks on the default serial executor.
            new WeatherFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Toast.makeText(TimeMachineActivity.this, "اتصال اینترنتی یافت نشد", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Maps the twelve month names, in calendar order, to 1 through 12; for example "مهر" gives 7.
     * Each line overwrites result only on an exact match, so text that is not a name, or that has
     * extra spaces, returns 0.
     */
    public int getMonthValue(String month) {
        int result = 0;

        result = month.equals("فروردین") ? 1 : result;
        result = month.equals("اردیبهشت") ? 2 : result;
        result = month.equals("خرداد") ? 3 : result;
        result = month.equals("تیر") ? 4 : result;
        result = month.equals("مرداد") ? 5 : result;
        result = month.equals("شهریور") ? 6 : result;
        result = month.equals("مهر") ? 7 : result;
        result = month.equals("آبان") ? 8 : result;
        result = month.equals("آذر") ? 9 : result;
        result = month.equals("دی") ? 10 : result;
        result = month.equals("بهمن") ? 11 : result;
        result = month.equals("اسفند") ? 12 : result;

        return result;
    }

    /**
     * Loads the ad page whose address is stored under "hava_ad_url" into the WebView. The page's
     * container is shown when a page finishes loading and hidden when a load reports an error.
     * Exceptions from scheduling the work are printed and ignored.
     */
    public void havashenasAd() {
        try {

            // The setup is posted to the WebView's message queue, so it runs on the UI thread
            // after the view can accept work.
            hava_ad_webview.post(new Runnable() {
                @Override
                public void run() {

                    hava_ad_webview.getSettings().setJavaScriptEnabled(true);
                    hava_ad_webview.setVerticalScrollBarEnabled(false);
                    hava_ad_webview.setHorizontalScrollBarEnabled(false);
                    String url = pref.getStringPref(getApplicationContext(), "hava_ad_url");
                    hava_ad_webview.loadUrl(url);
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

                        // Always returns true, so the WebView never opens a clicked link itself. A
                        // link is either an app activity named inside {{...}} or is handed to an
                        // external ACTION_VIEW handler.
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // If decoding fails, decode_url stays the link as it came.
                            String decode_url = url;
                            try {
                                decode_url = URLDecoder.decode(url, "UTF-8");
                            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                            // A link carrying {{...}} names an activity to open in this app. The
                            // text runs from the first "{{" to the last "}}". For example,
                            // "x{{com.app.weatherclock.MainActivity}}" opens that class. A link
                            // with "{{" but no "}}" after it is handed on like any other link.
                            if (decode_url.contains("{{") && decode_url.lastIndexOf("}}") > decode_url.indexOf("{{")) {
                                String activity = decode_url.substring(decode_url.indexOf("{{") + 2, decode_url.lastIndexOf("}}"));
                                Intent i = null;
                                try {
                                    // Loading with initialize set to false means the class's
                                    // static initialisers do not run unless it passes
                                    // isAppActivity and is then started.
                                    Class<?> target = Class.forName(activity, false, TimeMachineActivity.this.getClassLoader());
                                    if (isAppActivity(target)) {
                                        i = new Intent(getApplicationContext(), target);
                                        startActivity(i);
                                    }
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // The external handler gets the link as received, not the decoded
                                // text used only for the {{...}} check. If no app can open it, the
                                // exception is printed and the click does nothing.
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                try {
                                    startActivity(i);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }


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
     * Accepts only an Activity subclass whose name starts with this class's package plus a dot.
     * For example, the prefix here is "com.app.weatherclock.", so a class in that package or any
     * subpackage passes, and a class in another package fails.
     */
    private boolean isAppActivity(Class<?> cls) {
        String own = TimeMachineActivity.class.getName();
        String prefix = own.substring(0, own.lastIndexOf('.') + 1);
        return Activity.class.isAssignableFrom(cls) && cls.getName().startsWith(prefix);
    }

    /**
     * True only when the text parses as a JSON object. A JSON array or any other text gives false.
     */
    public boolean jsonValidate(String text) {
        boolean result = false;
        try {
            JSONObject json = new JSONObject(text);
            result = true;
        } catch (JSONException ex) {
            result = false;
        }
        return result;
    }

    /**
     * Gives the next month name. The last month maps to itself, so month_up stops at the end of
     * the year instead of wrapping. Text that is not a month name gives null.
     */
    public String load_next_month(String mont) {
        String next_month = null;

        next_month = mont.equals("فروردین") ? "اردیبهشت" : next_month;
        next_month = mont.equals("اردیبهشت") ? "خرداد" : next_month;
        next_month = mont.equals("خرداد") ? "تیر" : next_month;
        next_month = mont.equals("تیر") ? "مرداد" : next_month;
        next_month = mont.equals("مرداد") ? "شهریور" : next_month;
        next_month = mont.equals("شهریور") ? "مهر" : next_month;
        next_month = mont.equals("مهر") ? "آبان" : next_month;
        next_month = mont.equals("آبان") ? "آذر" : next_month;
        next_month = mont.equals("آذر") ? "دی" : next_month;
        next_month = mont.equals("دی") ? "بهمن" : next_month;
        next_month = mont.equals("بهمن") ? "اسفند" : next_month;
        next_month = mont.equals("اسفند") ? "اسفند" : next_month;

        return next_month;
    }

    /**
     * Gives the previous month name. The first month maps to itself, so month_down stops at the
     * start of the year. Text that is not a month name gives null.
     */
    public String load_prev_month(String mont) {
        String prev_month = null;

        prev_month = mont.equals("فروردین") ? "فروردین" : prev_month;
        prev_month = mont.equals("اردیبهشت") ? "فروردین" : prev_month;
        prev_month = mont.equals("خرداد") ? "اردیبهشت" : prev_month;
        prev_month = mont.equals("تیر") ? "خرداد" : prev_month;
        prev_month = mont.equals("مرداد") ? "تیر" : prev_month;
        prev_month = mont.equals("شهریور") ? "مرداد" : prev_month;
        prev_month = mont.equals("مهر") ? "شهریور" : prev_month;
        prev_month = mont.equals("آبان") ? "مهر" : prev_month;
        prev_month = mont.equals("آذر") ? "آبان" : prev_month;
        prev_month = mont.equals("دی") ? "آذر" : prev_month;
        prev_month = mont.equals("بهمن") ? "دی" : prev_month;
        prev_month = mont.equals("اسفند") ? "بهمن" : prev_month;

        return prev_month;
    }

    /**
     * Reports RESULT_OK with an empty intent to the caller before closing, whether or not a lookup
     * ran.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Finds the views, sets the fonts and fixed labels, shows the intro dialog once, configures
     * the banner SDK when it is enabled, and schedules the ads. It then wires the share, start,
     * retry, picker and step buttons. No lookup starts here; the start button and the picker lead
     * to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_machine);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.AppBlue));

        Typeface font = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        Typeface fontblack = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");

        initHandler();

        hava_ad_webview = (WebView) findViewById(R.id.hava_ad_webview);
        l_hava_ad = (RelativeLayout) findViewById(R.id.l_hava_ad);

        txt_perceip = (TextView) findViewById(R.id.txt_perceip);

        txt_cloud = (TextView) findViewById(R.id.txt_cloud);

        txt_wind = (TextView) findViewById(R.id.txt_wind);

        txt_humidity = (TextView) findViewById(R.id.txt_humidity);

        txt_day_temp = (TextView) findViewById(R.id.txt_day_temp);

        l_ad = (RelativeLayout) findViewById(R.id.l_ad);
        ads_parent = (LinearLayout) findViewById(R.id.ads_parent);

        txt_title_perceip = (TextView) findViewById(R.id.txt_title_perceip);

        txt_title_cloud = (TextView) findViewById(R.id.txt_title_cloud);

        txt_title_wind = (TextView) findViewById(R.id.txt_title_wind);

        txt_year = (TextView) findViewById(R.id.year_txt);

        txt_month = (TextView) findViewById(R.id.month_txt);

        txt_day = (TextView) findViewById(R.id.day_txt);

        txt_cityname = (TextView) findViewById(R.id.txt_city_name);
        txt_dayname = (TextView) findViewById(R.id.txt_day_name);
        txt_daynum = (TextView) findViewById(R.id.txt_day);
        txt_monthname = (TextView) findViewById(R.id.txt_month_name);
        txt_yearname = (TextView) findViewById(R.id.txt_year);
        txt_picker_yes = (TextView) findViewById(R.id.txt_picker_yes);
        txt_picker_no = (TextView) findViewById(R.id.txt_picker_no);
        txt_start = (TextView) findViewById(R.id.txt_start);
        txt_unit = (TextView) findViewById(R.id.txt_unit);

        year_up = (RelativeLayout) findViewById(R.id.year_up);
        year_down = (RelativeLayout) findViewById(R.id.year_down);
        month_up = (RelativeLayout) findViewById(R.id.month_up);
        month_down = (RelativeLayout) findViewById(R.id.month_down);
        day_up = (RelativeLayout) findViewById(R.id.day_up);
        day_down = (RelativeLayout) findViewById(R.id.day_down);
        w_layout = (LinearLayout) findViewById(R.id.w_layout);
        start_btn = (RelativeLayout) findViewById(R.id.start_btn);
        loading = (RelativeLayout) findViewById(R.id.loading);
        tmlogo = (RelativeLayout) findViewById(R.id.tmlogo);
        icon_img = (ImageView) findViewById(R.id.icon);
        retry_btn = (ImageView) findViewById(R.id.retry_btn);
        share_btn = (ImageView) findViewById(R.id.share_btn);
        btn_picker_yes = (RelativeLayout) findViewById(R.id.btn_picker_yes);
        btn_picker_no = (RelativeLayout) findViewById(R.id.btn_picker_no);
        picker = (RelativeLayout) findViewById(R.id.picker);

        txt_picker_yes.setText("قبول");
        txt_picker_no.setText("لغو");
        txt_start.setText("شروع");

        txt_cityname.setTypeface(fontblack);
        txt_dayname.setTypeface(font);
        txt_daynum.setTypeface(font);
        txt_monthname.setTypeface(font);
        txt_yearname.setTypeface(font);
        txt_perceip.setTypeface(font);
        txt_cloud.setTypeface(font);
        txt_wind.setTypeface(font);
        txt_humidity.setTypeface(font);
        txt_day_temp.setTypeface(font);
        txt_title_perceip.setTypeface(font);
        txt_title_cloud.setTypeface(font);
        txt_title_wind.setTypeface(font);
        txt_year.setTypeface(font);
        txt_month.setTypeface(font);
        txt_day.setTypeface(font);
        txt_start.setTypeface(font);
        txt_picker_yes.setTypeface(font);
        txt_picker_no.setTypeface(font);

        // The intro dialog appears while the help flag is 0; showing it sets the flag.
        if (pref.getHelpMachine(TimeMachineActivity.this) == 0) {
            alert("در این بخش می توانید اطلاعات آب و هوای مربوط به 10 سال گذشته و همچنین 60 سال آینده را مشاهده نمایید. کافیست تاریخ و شهر مورد نظر را انتخاب نمایید! لازم به ذکر است که این گزارش برمبنای اصول علمی و معتبر چندین مرکز علمی بین المللی می باشد که لیست آن منابع را می توانید در بخش درباره ما مشاهده نمایید. این بخش به صورت آزمایشی راه اندازی شده و ممکن است در برخی مواقع اطلاعات دریافتی شما با کمی تفاوت از آب و هوای واقعی به نمایش درآید. البته این تفاوت بسیار کم  و ناچیز خواهد بود.");
            pref.setHelpMachine(TimeMachineActivity.this, 1);
        }


        // The banner is made visible and the SDK configured only when "v2_yektanet_activation" is
        // 1; showYektanetBanner checks the same flag before loading.
        if (pref.getIntPref(TimeMachineActivity.this, "v2_yektanet_activation") == 1) {
            YektanetBanner = (AdiveryBannerAdView) findViewById(R.id.yektanet_banner);
            YektanetBanner.setVisibility(View.VISIBLE);
            Adivery.configure(getApplication(), "YOUR_ADIVERY_APP_ID");
        }

        // The delay in milliseconds is the int stored under "v2_addelay9". It is passed straight
        // to postDelayed, so a missing value of 0 runs showAd almost at once.
        adhandler.postDelayed(new Runnable() {
            public void run() {
                showAd();
            }
        }, pref.getIntPref(TimeMachineActivity.this, "v2_addelay9"));

        //share weather info
        share_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The text comes from the share_* fields, which showPersianDate, showPerceip,
                // showTemp, showWind, showHumidity and showCloud fill when a result is shown.
                String p = "";
                p += "گزارش وضعیت آب و هوای شهر " + share_cityname + " در تاریخ " + share_date + " : \n";
                p += "وضعیت هوا: " + (share_status) + " \n";
                p += "دمای هوا: " + share_temp + " \n";
                p += " رطوبت هوا: " + share_humidity + "\n";
                p += " سرعت باد: " + share_wind + "\n";
                p += " پوشش ابر: " + share_cloud + "\n\n";
                p += "نرم افزار هواشناس\n" + "http://weatherapp.example";
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "وضعیت آب و هوای شهر " + share_cityname + " در تاریخ " + share_date);
                sendIntent.putExtra(Intent.EXTRA_TEXT, p);
                Intent shareIntent = Intent.createChooser(sendIntent, "اشتراک وضعیت هوا");
                startActivity(shareIntent);

            }
        });


        start_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Animation myAnim = AnimationUtils.loadAnimation(TimeMachineActivity.this, R.anim.listanim);
                myAnim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Today's Gregorian date is formatted as yyyy/MM/dd, the form
                        // PersianCalendar reads, and is split into the Persian year, month name
                        // and day.
                        Calendar calendar = Calendar.getInstance();
                        String date = new SimpleDateFormat("yyyy/MM/dd").format(calendar.getTime());

                        PersianCalendar c = new PersianCalendar();
                        current_year = Integer.parseInt(c.getPersianYear(date));
                        current_month = c.getPersianMonthName(date);
                        current_day = Integer.parseInt(c.getPersianDay(date));


                        current_year_temp = current_year;
                        // Reopening the picker always resets the range around today, however far
                        // the previous choice had moved.
                        current_year_min = current_year_temp - 10;
                        current_year_max = current_year_temp + 60;

                        current_day_temp = current_day;
                        current_day_min = 1;
                        // The upper limit is 30 for every month, whatever its real length.
                        current_day_max = 30;

                        // Puts the month name back, undoing the number that an earlier
                        // fetchWeather left in this field.
                        current_month_temp = current_month;

                        txt_year.setText(String.valueOf(current_year_temp));
                        txt_month.setText(String.valueOf(current_month_temp));
                        txt_day.setText(String.valueOf(current_day_temp));

                        //calander picker
                        Animation infoAnim = AnimationUtils.loadAnimation(TimeMachineActivity.this, R.anim.infoanim);
                        picker.setAnimation(infoAnim);
                        picker.setVisibility(View.VISIBLE);
                        picker.bringToFront();
                        //end of calander picker
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                });

                start_btn.startAnimation(myAnim);
            }
        });

        // Hides the result panel and the retry button, then shows the logo and the start button
        // with an entry animation. The chosen date stays in the fields until the start button is
        // pressed again.
        retry_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                start_btn.setVisibility(View.VISIBLE);
                retry_btn.setVisibility(View.INVISIBLE);
                w_layout.setVisibility(View.INVISIBLE);
                loading.setVisibility(View.INVISIBLE);
                tmlogo.setVisibility(View.VISIBLE);
                Animation myAnim = AnimationUtils.loadAnimation(TimeMachineActivity.this, R.anim.iconsanim);
                start_btn.startAnimation(myAnim);
                newActivity();
            }
        });

        // Closes the picker without animation and opens the city list, waiting for a result under
        // request code 0.
        btn_picker_yes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //close picker
                picker.setVisibility(View.INVISIBLE);

                // Stores 1 through setCityAdd before the city screen opens, so that screen can
                // read it.
                pref.setCityAdd(TimeMachineActivity.this, 1);
                Intent intent = new Intent(TimeMachineActivity.this, NatCityActivity.class);
                startActivityForResult(intent, 0);

            }

        });

        btn_picker_no.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //close picker
                Animation infoAnim = AnimationUtils.loadAnimation(TimeMachineActivity.this, R.anim.infoanim_off);
                picker.setAnimation(infoAnim);
                picker.setVisibility(View.INVISIBLE);
            }
        });


        // Steps the year up by one. Past current_year_max the value is put back to the maximum and
        // only the animation plays. For example, at 1462 with maximum 1462, a tap leaves 1462
        // shown.
        year_up.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                current_year_temp += 1;
                Animation myAnim = AnimationUtils.loadAnimation(TimeMachineActivity.this, R.anim.picker_up1);
                if (current_year_temp <= current_year_max) {
                    txt_year.startAnimation(myAnim);
                    txt_year.setText(String.valueOf(current_year_temp));
                } else {
                    current_year_temp = current_year_max;
                    txt_year.startAnimation(myAnim);
                }
            }
        });

        // The same as year_up going down. Below current_year_min the value is put back to the
        // minimum and the text stays.
        year_down.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                current_year_temp -= 1;
                Animation myAnim = AnimationUtils.loadAnimation(TimeMachineActivity.this, R.anim.picker_up1);
                if (current_year_temp >= current_year_min) {
                    txt_year.startAnimation(myAnim);
                    txt_year.setText(String.valueOf(current_year_temp));
                } else {
                    current_year_temp = current_year_min;
                    txt_year.startAnimation(myAnim);
                }
            }
        });

        // Steps the day up with the same clamping: at 30, a tap leaves 30.
        day_up.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                current_day_temp += 1;
                Animation myAnim = AnimationUtils.loadAnimation(TimeMachineActivity.this, R.anim.picker_up1);
                if (current_day_temp <= current_day_max) {
                    txt_day.startAnimation(myAnim);
                    txt_day.setText(String.valueOf(current_day_temp));
                } else {
                    current_day_temp = current_day_max;
                    txt_day.startAnimation(myAnim);
                }
            }
        });

        // Steps the day down; at 1, a tap leaves 1.
        day_down.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                current_day_temp -= 1;
                Animation myAnim = AnimationUtils.loadAnimation(TimeMachineActivity.this, R.anim.picker_up1);
                if (current_day_temp >= current_day_min) {
                    txt_day.startAnimation(myAnim);
                    txt_day.setText(String.valueOf(current_day_temp));
                } else {
                    current_day_temp = current_day_min;
                    txt_day.startAnimation(myAnim);
                }
            }
        });

        // The animation plays before the text changes. At the last month, load_next_month returns
        // the same name, so the text is set to what it already was.
        month_up.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Animation myAnim = AnimationUtils.loadAnimation(TimeMachineActivity.this, R.anim.picker_up1);
                txt_month.startAnimation(myAnim);
                current_month_temp = load_next_month(current_month_temp);
                txt_month.setText(String.valueOf(current_month_temp));
            }
        });

        // At the first month, load_prev_month returns the same name, so the text stays as it was.
        month_down.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation myAnim = AnimationUtils.loadAnimation(TimeMachineActivity.this, R.anim.picker_up1);
                txt_month.startAnimation(myAnim);
                current_month_temp = load_prev_month(current_month_temp);
                txt_month.setText(String.valueOf(current_month_temp));
            }
        });

        txt_title_perceip.setText("وضعیت هوا");
        txt_title_cloud.setText("پوشش ابر");
        txt_title_wind.setText("سرعت باد");

    }

    /**
     * Cancels the ad animations that stopAnimations knows about, then calls newActivity.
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
        newActivity();
        Havashenas.runningCounter = 0;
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
     * Turns the loading view 20000 degrees, about 55 turns, around its centre over 100000 ms.
     * fillAfter keeps the last angle if the animation ends before clearAnimation is called.
     */
    public void rotateLoading() {
        RotateAnimation rotate = new RotateAnimation(0, 20000, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new DecelerateInterpolator());
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());
        rotate.setInterpolator(new DecelerateInterpolator());
        rotate.setDuration(100000);
        rotate.setFillAfter(true);
        loading.setVisibility(View.VISIBLE);
        loading.startAnimation(rotate);
    }

    /**
     * Loads the WebView ad only when the int stored under "alternatead9" is 0.
     */
    public void showAlternateAd() {
        if (pref.getIntPref(TimeMachineActivity.this, "alternatead9") == 0) {
            havashenasAd();
        }
    }

    /**
     * Two independent checks, so both the WebView ad and the banner can be shown. The WebView ad
     * needs "v2_hava_ad_9" set to 1 and a connection. The banner needs both of its flags set to 1.
     */
    public void showAd() {
        if (pref.getIntPref(TimeMachineActivity.this, "v2_hava_ad_9") == 1 && pref.isOnline(TimeMachineActivity.this)) {
            havashenasAd();
        }
        if (pref.getIntPref(TimeMachineActivity.this, "v2_yektanet_mobile_9") == 1 && pref.getIntPref(TimeMachineActivity.this, "v2_yektanet_activation") == 1) {
            showYektanetBanner();
        }

    }

    public void newActivity() {

    }

    /**
     * Sets the large icon only for the ten listed values. Any other value, including the "clear"
     * default from onPostExecute, leaves the image as it was.
     */
    public void showIcon(String icon) {
        if (icon.equals("clear-day")) {
            icon_img.setImageResource(R.drawable.big_clear_day);
        }
        if (icon.equals("clear-night")) {
            icon_img.setImageResource(R.drawable.big_clear_night);
        }
        if (icon.equals("rain")) {
            icon_img.setImageResource(R.drawable.big_rain);
        }
        if (icon.equals("snow")) {
            icon_img.setImageResource(R.drawable.big_snow);
        }
        if (icon.equals("sleet")) {
            icon_img.setImageResource(R.drawable.big_sleet);
        }
        if (icon.equals("wind")) {
            icon_img.setImageResource(R.drawable.big_wind);
        }
        if (icon.equals("fog")) {
            icon_img.setImageResource(R.drawable.big_fog);
        }
        if (icon.equals("cloudy")) {
            icon_img.setImageResource(R.drawable.big_cloudy);
        }
        if (icon.equals("partly-cloudy-day")) {
            icon_img.setImageResource(R.drawable.big_partly_cloudy_day);
        }
        if (icon.equals("partly-cloudy-night")) {
            icon_img.setImageResource(R.drawable.big_partly_cloudy_night);
        }
    }

    /**
     * Starts from the default label and overwrites it only for rain, snow, sleet or hail. Any
     * other value, including the "0" default, keeps the default in both the view and share_status.
     */
    public void showPerceip(String perceip) {
        //default
        txt_perceip.setText("صاف");
        share_status = "صاف";

        if (perceip.equals("rain")) {
            txt_perceip.setText("بارانی");
            share_status = "بارانی";
        }
        if (perceip.equals("snow")) {
            txt_perceip.setText("برفی");
            share_status = "برفی";
        }
        if (perceip.equals("sleet")) {
            txt_perceip.setText("برف و باران");
            share_status = "برف و باران";
        }
        if (perceip.equals("hail")) {
            txt_perceip.setText("تگرگ");
            share_status = "تگرگ";
        }
    }

    /**
     * Expects the "/" date form. It shows the weekday, day, month name and year in separate views
     * and joins them with spaces into share_date in that same order.
     */
    public void showPersianDate(String finaldate) {

        String dayname = String.valueOf(PersianCalendar.getPersianWeekday(finaldate));
        String daynum = PersianCalendar.getPersianDay(finaldate);
        String monthname = PersianCalendar.getPersianMonthName(finaldate);
        String yearname = PersianCalendar.getPersianYear(finaldate);

        txt_dayname.setText(dayname);
        txt_daynum.setText(daynum);
        txt_monthname.setText(monthname);
        txt_yearname.setText(yearname);
        share_date = String.valueOf(dayname + " " + daynum + " " + monthname + " " + yearname);

    }

    /**
     * When the temperature unit preference is 1, the value goes through cnv.fahrenheitToCelsius
     * and the unit shows "C". Any other preference goes through cnv.roundFahrenheit and shows "F".
     * The share text uses the same converted value.
     */
    public void showTemp(String temp) {
        //Set the temprature unit
        if (pref.getTempUnit(getApplicationContext()) == 1) {
            txt_day_temp.setText(String.valueOf(cnv.fahrenheitToCelsius(temp, TimeMachineActivity.this)));
            txt_unit.setText("C");
            share_temp = cnv.fahrenheitToCelsius(temp, TimeMachineActivity.this) + " درجه سانتیگراد ";
        } else {
            txt_day_temp.setText(String.valueOf(cnv.roundFahrenheit(temp, TimeMachineActivity.this)));
            txt_unit.setText("F");
            share_temp = cnv.roundFahrenheit(temp, TimeMachineActivity.this) + " فارنهایت ";
        }
        //end segment
    }

    /**
     * When the speed unit preference is 1, cnv.milesToKm is used with a per-hour kilometre label.
     * Otherwise cnv.roundValue is used with a per-hour mile label. The view and share_wind get the
     * same text.
     */
    public void showWind(String wind) {

        if (pref.getSpeedUnit(this) == 1) {
            txt_wind.setText(cnv.milesToKm(String.valueOf(wind)) + " کیلومتر در ساعت");
            share_wind = cnv.milesToKm(String.valueOf(wind)) + " کیلومتر در ساعت";
        } else {
            txt_wind.setText(cnv.roundValue(String.valueOf(wind)) + " مایل در ساعت");
            share_wind = cnv.roundValue(String.valueOf(wind)) + " مایل در ساعت";
        }
    }

    /**
     * Treats humidity as a fraction. For example, 0.634 times 100 rounds to 63 and is shown as
     * "63%". Text that is not a number makes parseDouble throw, because nothing here catches it.
     */
    public void showHumidity(String humidity) {
        txt_humidity.setText(String.valueOf(Math.round(Double.parseDouble(humidity) * 100)) + "%");
        share_humidity = String.valueOf(Math.round(Double.parseDouble(humidity) * 100)) + " درصد ";
    }

    /**
     * Uses the same fraction-to-percent rounding as showHumidity; for example, 0.256 becomes 26. A
     * null, blank or non-numeric value leaves both txt_cloud and share_cloud unchanged.
     */
    public void showCloud(String cloud) {
        if (cloud != null&&!cloud.trim().equals("")) {
            try {
                txt_cloud.setText(String.valueOf(Math.round(Double.parseDouble(cloud) * 100)) + " درصد");
                share_cloud = String.valueOf(Math.round(Double.parseDouble(cloud) * 100)) + " درصد";
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Looks up the banner view again, sets a listener whose callbacks do nothing, and requests an
     * ad. Any exception, such as a missing view, is printed and ignored.
     */
    public void showYektanetBanner() {
        try {

            if (pref.getIntPref(TimeMachineActivity.this, "v2_yektanet_activation") == 1) {
                AdiveryBannerAdView YektanetBanner = (AdiveryBannerAdView) findViewById(R.id.yektanet_banner);
                YektanetBanner.setBannerAdListener(new AdiveryAdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Ad successfully loaded
                    }

                    @Override
                    public void onError(String message) {
                        // Ad failed to load
                    }

                    @Override
                    public void onAdClicked() {
                        // User clicked banner
                    }
                });
                YektanetBanner.loadAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each animation is cancelled and cleared only when both it and its view are non-null, so
     * calling this before either is assigned does nothing.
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
}
