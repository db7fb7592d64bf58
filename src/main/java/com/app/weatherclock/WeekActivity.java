/*
 * Shows a seven-day forecast screen for the city stored in preferences. onCreate binds the views,
 * starts ad display after a delay set in preferences, and launches WeekLoadTask. Its background
 * step fills shared fields through incDate, PersianCalendar and dayTemp: weekday names, day
 * numbers, month names, high and low temperatures and icon names. onPostExecute then copies those
 * fields into seven day rows. Tapping a row calls dayInfo for that day and opens a detail panel,
 * and the click flag blocks further taps until the panel closes. The share button builds a text
 * summary from the share_ fields, and a 10-second timer cancels a load that runs too long.
 */
package com.app.weatherclock;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.adivery.sdk.Adivery;
import com.adivery.sdk.AdiveryAdListener;
import com.adivery.sdk.AdiveryBannerAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import ir.tapsell.plus.AdHolder;
import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * All data moves through public fields on this instance. The background task, the row click
 * handler and the share button read and write the same fields, and the two synchronized blocks are
 * the only coordination between them.
 */
public class WeekActivity extends AppCompatActivity {
    /**
     * Gate for the day rows. true lets a tap open the detail panel. dayclick sets it false, and
     * only close_btn or a tap on day_info_layout set it back to true, so a second row tap is
     * ignored while the panel is open.
     */
    public boolean click = true;
    /**
     * Handle to the running WeekLoadTask, set in its onPreExecute so the countdown timer and
     * doInBackground check and cancel the same instance.
     */
    public AsyncTask<Void, Integer, Boolean> init = null;
    /**
     * Flat forecast list from loadDailyForecasts with three entries per day: index 3*i is the
     * high, 3*i+1 the low and 3*i+2 the icon name for day offset i, so seven days use indices 0 to
     * 20. For the fourth row (i = 3) that means indices 9, 10 and 11.
     */
    public ArrayList<String> weeklydata = new ArrayList<>();
    /**
     * Detail list for one tapped day from loadDailyPrecip. dayInfo reads it as 0 precipitation
     * fraction, 1 wind speed, 2 humidity fraction, 3 icon name.
     */
    public ArrayList<String> weekly_info = new ArrayList<>();
    /**
     * Preference access shared by every method here; its sequence field is read in onPreExecute
     * and reset to 0 by the timeout.
     */
    public WeatherPrefs pref = new WeatherPrefs();
    public UnitConverter cnv = new UnitConverter();
    /**
     * Labels for the seven rows, with suffix 1 for today. They are written in doInBackground and
     * shown in onPostExecute, and the day names also go into the share text.
     */
    public String dayname_1, dayname_2, dayname_3, dayname_4, dayname_5, dayname_6, dayname_7;
    public String monthname_1, monthname_2, monthname_3, monthname_4, monthname_5, monthname_6, monthname_7;
    public String daynum_1, daynum_2, daynum_3, daynum_4, daynum_5, daynum_6, daynum_7;
    /**
     * Highs as text, already in the temperature unit chosen in preferences; onPostExecute shows
     * them only when all seven are non-null.
     */
    public String daytemp_1, daytemp_2, daytemp_3, daytemp_4, daytemp_5, daytemp_6, daytemp_7;
    /**
     * Lows as text, in the same unit as the highs and shown under the same all-seven-non-null
     * rule.
     */
    public String daytemp_1_minus, daytemp_2_minus, daytemp_3_minus, daytemp_4_minus, daytemp_5_minus, daytemp_6_minus, daytemp_7_minus;
    /**
     * current_timezone is the zone id read in onCreate and used for every date calculation here.
     * current_city is the city key read in onPreExecute; the value "0" makes the load skip the
     * forecast.
     */
    public String current_timezone, current_city;
    public String dayicon_1, dayicon_2, dayicon_3, dayicon_4, dayicon_5, dayicon_6, dayicon_7;
    /**
     * Share text for day n: the integer mean of its high and low plus a unit word, built in
     * dayTemp.
     */
    public String share_daytemp_1, share_daytemp_2, share_daytemp_3, share_daytemp_4, share_daytemp_5, share_daytemp_6, share_daytemp_7;
    /**
     * Share text for each day's sky, mapped from the icon name by get_share_status.
     */
    public String share_daystatus_1, share_daystatus_2, share_daystatus_3, share_daystatus_4, share_daystatus_5, share_daystatus_6, share_daystatus_7;
    public String share_city_name;
    /**
     * Detail panel texts for the tapped day, overwritten by each dayInfo call and read right after
     * it in dayclick. They keep the previous values when weekly_info is empty or has a null among
     * its first four entries.
     */
    public String daypreceip;
    public String dayhumidity;
    public String daywind;
    public String daystatus;
    /**
     * unit is read in onPostExecute and speedunit in dayInfo. A value of 1 selects Celsius or
     * km/h, and any other value selects Fahrenheit or mph.
     */
    public int unit, speedunit;
    public String nativeAdResponseId;
    public String standardBannerResponseId;
    public String rewardedResponseId;
    public AdiveryBannerAdView YektanetBanner;
    /**
     * Detail panel that dayclick brings to the front and shows. close_btn or a tap on the panel
     * itself hides it.
     */
    RelativeLayout day_info_layout;
    RelativeLayout l_hava_ad, l_ad;
    /**
     * Ten-second load limit, started in onPreExecute and cancelled in onPostExecute.
     */
    CountDownTimer CountdownTimer;
    RelativeLayout loadinglayout;
    WebView hava_ad_webview;
    TextView txt_city_name;
    ImageView loading_img, close_btn, share_btn;
    TextView txt_updating;
    Animation nextAnim, titleAnim;
    TextView tapsell_title;
    TextView tapsell_desc;
    ImageView ad_next;
    /**
     * Main-thread handler that runs showAd once, after the delay stored in preferences.
     */
    final Handler adhandler = new Handler();
    LinearLayout ads_parent;
    /**
     * The seven day rows, in order from today (l_1) to six days ahead (l_7).
     */
    LinearLayout l_1, l_2, l_3, l_4, l_5, l_6, l_7;
    private FirebaseAnalytics mFirebaseAnalytics;
    TextView day1_txt, day2_txt, day3_txt, day4_txt, day5_txt, day6_txt, day7_txt,
            day1_txt_minus, day2_txt_minus, day3_txt_minus, day4_txt_minus, day5_txt_minus, day6_txt_minus, day7_txt_minus,
            day1_separator, day2_separator, day3_separator, day4_separator, day5_separator, day6_separator, day7_separator,
            txt_unit_day1, txt_unit_day2, txt_unit_day3,
            txt_unit_day4, txt_unit_day5, txt_unit_day6, txt_unit_day7,
            txt_day1_name, txt_day2_name, txt_day3_name, txt_day4_name, txt_day5_name, txt_day6_name, txt_day7_name,
            txt_day1_daynum, txt_day2_daynum, txt_day3_daynum, txt_day4_daynum, txt_day5_daynum, txt_day6_daynum, txt_day7_daynum,
            txt_day1_month_name, txt_day2_month_name, txt_day3_month_name, txt_day4_month_name, txt_day5_month_name, txt_day6_month_name, txt_day7_month_name,
            txt_day_per, txt_day_hum, txt_day_wind, txt_day_status;
    /**
     * Today's date as yyyy/MM/dd in current_timezone, set once in onPreExecute. Every date label
     * comes from it through incDate, so all seven rows count from the same starting day even if
     * the load crosses midnight.
     */
    String sourcedate;
    ImageView day1_icon, day2_icon, day3_icon, day4_icon, day5_icon, day6_icon, day7_icon;
    /**
     * Shared listener for the seven rows. For the tapped row it computes the day-of-month of today
     * plus that row's offset, from 0 for l_1 up to 6 for l_7, in current_timezone, and passes it
     * to dayInfo. It then fills and animates the panel from daypreceip, dayhumidity, daywind and
     * daystatus, so the texts must be set after dayInfo returns.
     */
    public View.OnClickListener dayclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (click == true) {

                Animation mShakeAnim = AnimationUtils.loadAnimation(WeekActivity.this, R.anim.listanim);
                day_info_layout.bringToFront();
                // The lock is taken before the row branches, so only one tap opens the panel until
                // it is closed again.
                click = false;
                if (view == l_1) {

                    // Only the day-of-month leaves here; the month is dropped. For example, when
                    // today is the 30th of a 30-day month, l_3 adds 2 days and sends 2.
                    final Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                    c.add(Calendar.DATE, 0);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd");
                    // Formatting in current_timezone rather than GMT makes the number follow the
                    // city's local date. Near midnight the two can differ by one day.
                    sdf.setTimeZone(TimeZone.getTimeZone(current_timezone));
                    int todaynum = Integer.parseInt(sdf.format(c.getTime()));

                    dayInfo(current_city, todaynum);
                    day_info_layout.setVisibility(View.VISIBLE);
                    Animation shake_frameinfo = AnimationUtils.loadAnimation(WeekActivity.this, R.anim.infoanim);
                    day_info_layout.startAnimation(shake_frameinfo);
                    // The Persian labels are prefixed to the values that dayInfo has just
                    // produced.
                    txt_day_per.setText("احتمال بارش: " + daypreceip);
                    txt_day_hum.setText("میزان رطوبت هوا: " + dayhumidity);
                    txt_day_wind.setText("سرعت باد: " + daywind);
                    txt_day_status.setText("وضعیت هوا: " + daystatus);

                    // Only the tapped row plays mShakeAnim; the panel plays its own animation.
                    l_1.startAnimation(mShakeAnim);
                }
                if (view == l_2) {
                    final Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                    c.add(Calendar.DATE, 1);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd");
                    sdf.setTimeZone(TimeZone.getTimeZone(current_timezone));
                    int todaynum = Integer.parseInt(sdf.format(c.getTime()));
                    dayInfo(current_city, todaynum);
                    day_info_layout.setVisibility(View.VISIBLE);
                    Animation shake_frameinfo = AnimationUtils.loadAnimation(WeekActivity.this, R.anim.infoanim);
                    day_info_layout.startAnimation(shake_frameinfo);
                    txt_day_per.setText("احتمال بارش: " + daypreceip);
                    txt_day_hum.setText("میزان رطوبت هوا: " + dayhumidity);
                    txt_day_wind.setText("سرعت باد: " + daywind);
                    txt_day_status.setText("وضعیت هوا: " + daystatus);
                    l_2.startAnimation(mShakeAnim);
                }
                if (view == l_3) {
                    final Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                    c.add(Calendar.DATE, 2);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd");
                    sdf.setTimeZone(TimeZone.getTimeZone(current_timezone));
                    int todaynum = Integer.parseInt(sdf.format(c.getTime()));
                    dayInfo(current_city, todaynum);
                    day_info_layout.setVisibility(View.VISIBLE);
                    Animation shake_frameinfo = AnimationUtils.loadAnimation(WeekActivity.this, R.anim.infoanim);
                    day_info_layout.startAnimation(shake_frameinfo);
                    txt_day_per.setText("احتمال بارش: " + daypreceip);
                    txt_day_hum.setText("میزان رطوبت هوا: " + dayhumidity);
                    txt_day_wind.setText("سرعت باد: " + daywind);
                    txt_day_status.setText("وضعیت هوا: " + daystatus);
                    l_3.startAnimation(mShakeAnim);
                }
                if (view == l_4) {
                    final Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                    c.add(Calendar.DATE, 3);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd");
                    sdf.setTimeZone(TimeZone.getTimeZone(current_timezone));
                    int todaynum = Integer.parseInt(sdf.format(c.getTime()));
                    dayInfo(current_city, todaynum);
                    day_info_layout.setVisibility(View.VISIBLE);
                    Animation shake_frameinfo = AnimationUtils.loadAnimation(WeekActivity.this, R.anim.infoanim);
                    day_info_layout.startAnimation(shake_frameinfo);
                    txt_day_per.setText("احتمال بارش: " + daypreceip);
                    txt_day_hum.setText("میزان رطوبت هوا: " + dayhumidity);
                    txt_day_wind.setText("سرعت باد: " + daywind);
                    txt_day_status.setText("وضعیت هوا: " + daystatus);
                    l_4.startAnimation(mShakeAnim);
                }

                if (view == l_5) {
                    final Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                    c.add(Calendar.DATE, 4);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd");
                    sdf.setTimeZone(TimeZone.getTimeZone(current_timezone));
                    int todaynum = Integer.parseInt(sdf.format(c.getTime()));
                    dayInfo(current_city, todaynum);
                    day_info_layout.setVisibility(View.VISIBLE);
                    Animation shake_frameinfo = AnimationUtils.loadAnimation(WeekActivity.this, R.anim.infoanim);
                    day_info_layout.startAnimation(shake_frameinfo);
                    txt_day_per.setText("احتمال بارش: " + daypreceip);
                    txt_day_hum.setText("میزان رطوبت هوا: " + dayhumidity);
                    txt_day_wind.setText("سرعت باد: " + daywind);
                    txt_day_status.setText("وضعیت هوا: " + daystatus);
                    l_5.startAnimation(mShakeAnim);
                }
                if (view == l_6) {
                    final Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                    c.add(Calendar.DATE, 5);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd");
                    sdf.setTimeZone(TimeZone.getTimeZone(current_timezone));
                    int todaynum = Integer.parseInt(sdf.format(c.getTime()));
                    dayInfo(current_city, todaynum);
                    day_info_layout.setVisibility(View.VISIBLE);
                    Animation shake_frameinfo = AnimationUtils.loadAnimation(WeekActivity.this, R.anim.infoanim);
                    day_info_layout.startAnimation(shake_frameinfo);
                    txt_day_per.setText("احتمال بارش: " + daypreceip);
                    txt_day_hum.setText("میزان رطوبت هوا: " + dayhumidity);
                    txt_day_wind.setText("سرعت باد: " + daywind);
                    txt_day_status.setText("وضعیت هوا: " + daystatus);
                    l_6.startAnimation(mShakeAnim);
                }
                if (view == l_7) {
                    final Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                    c.add(Calendar.DATE, 6);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd");
                    sdf.setTimeZone(TimeZone.getTimeZone(current_timezone));
                    int todaynum = Integer.parseInt(sdf.format(c.getTime()));
                    dayInfo(current_city, todaynum);
                    day_info_layout.setVisibility(View.VISIBLE);
                    Animation shake_frameinfo = AnimationUtils.loadAnimation(WeekActivity.this, R.anim.infoanim);
                    day_info_layout.startAnimation(shake_frameinfo);
                    txt_day_per.setText("احتمال بارش: " + daypreceip);
                    txt_day_hum.setText("میزان رطوبت هوا: " + dayhumidity);
                    txt_day_wind.setText("سرعت باد: " + daywind);
                    txt_day_status.setText("وضعیت هوا: " + daystatus);
                    l_7.startAnimation(mShakeAnim);
                }
            }
        }
    };


    /**
     * Shows the native ad whose id showTapselPlusNativelBanner stored in nativeAdResponseId, so it
     * must run after that request's response. The container is made visible first, and then
     * TapsellPlus fills it from the text template. The listener only forwards to the default
     * callbacks.
     */
    private void showTapselPlusNativelAd() {

        ViewGroup container = findViewById(R.id.tapsell_native_text);
        container.setVisibility(View.VISIBLE);
        AdHolder adHolder = TapsellPlus.
                createAdHolder(this, container, R.layout.tapsell_plus_native_text_template);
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
     * Looks up the stored entry for the city key with CityStore and extracts its display name. The
     * name goes both to the title view and to share_city_name for the share text. It is called
     * from onPostExecute, on the main thread, because it sets a view.
     */
    public void cityName(String cityname) {
        CityStore store = new CityStore();
        UnitConverter cnv = new UnitConverter();
        String city = store.lookupCity(WeekActivity.this, cityname);
        String name = cnv.extractCityName(city);
        txt_city_name.setText(name);
        share_city_name = cnv.extractCityName(city);
    }

    /**
     * Loads precipitation, wind, humidity and icon for one day-of-month and turns them into
     * display strings in daypreceip, dayhumidity, daywind and daystatus. It runs on the main
     * thread from dayclick. Nothing is written unless the list is non-empty and its first four
     * entries are non-null.
     */
    public void dayInfo(String city, int todaynum) {
        WeatherRepository weatherRepository = new WeatherRepository();
        weekly_info = weatherRepository.loadDailyPrecip(WeekActivity.this, city, todaynum);

        if (!weekly_info.isEmpty()) {
            if (weekly_info != null && weekly_info.get(0) != null && weekly_info.get(1) != null
                    && weekly_info.get(2) != null && weekly_info.get(3) != null) {

                speedunit = pref.getSpeedUnit(WeekActivity.this);
                String preceip = weekly_info.get(0);
                if (preceip != null) {
                    // Fractions are scaled to whole percent: "0.35" gives 0.35 * 100 = 35.0,
                    // rounded to 35, and then the percent word is appended. A non-numeric string
                    // throws NumberFormatException out of dayInfo.
                    double number = Double.parseDouble(preceip);
                    String value = Math.round(number * 100) + " درصد";
                    daypreceip = value;
                } else {
                    daypreceip = "نامشخص";
                }
                String humidity = weekly_info.get(2);
                if (preceip != null) {
                    double number2 = Double.parseDouble(humidity);
                    String value2 = Math.round(number2 * 100) + " درصد";
                    dayhumidity = value2;
                } else {
                    dayhumidity = "نامشخص";
                }

                if (weekly_info.get(1) != null) {
                    // Speed unit 1 passes the value through milesToKm and adds the km/h label. Any
                    // other unit only rounds it with roundValue and adds the mph label.
                    if (speedunit == 1) {
                        daywind = cnv.milesToKm(String.valueOf(weekly_info.get(1))) + " کیلومتر در ساعت";
                    } else {
                        daywind = cnv.roundValue(String.valueOf(weekly_info.get(1))) + " مایل در ساعت";
                    }
                } else {
                    daywind = "نامشخص";
                }
                // getStatus maps the icon name to the sky text; an unrecognised name gives
                // getStatus's default.
                if (weekly_info.get(3) != null) {
                    daystatus = String.valueOf(this.getStatus(weekly_info.get(3)));
                } else {
                    daystatus = "نامشخص";
                }
            }
        }
    }

    /**
     * Fills the seven high/low pairs, the icon names and the share strings from the stored
     * forecast for city. The activity lock keeps two callers from interleaving writes to these
     * fields, and it does nothing when pref is null or city is "0". It is called from
     * doInBackground, so it runs off the main thread and touches no views.
     */
    public void dayTemp(String city) {
        synchronized (this) {

            if (pref != null && !city.equals("0")) {
                int currentunit = pref.getTempUnit(this);
                UnitConverter cnv = new UnitConverter();
                WeatherRepository weatherRepository = new WeatherRepository();

                // todaynum is today's day-of-month in current_timezone, passed to the repository
                // as the first day of the week.
                final Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                SimpleDateFormat sdf = new SimpleDateFormat("dd");
                sdf.setTimeZone(TimeZone.getTimeZone(current_timezone));
                int todaynum = Integer.parseInt(sdf.format(c.getTime()));


                // A failing load is only logged. weeklydata then keeps its previous contents,
                // which is the empty list on the first load, and the isEmpty check below skips
                // every field update.
                try {
                    weeklydata = weatherRepository.loadDailyForecasts(WeekActivity.this, city, todaynum);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!weeklydata.isEmpty()) {
                    if (weeklydata != null) {
                        try {
                            // A unit of 1 means Celsius: the repository values go through
                            // fahrenheitToCelsius, and onPostExecute shows "C". Any other unit
                            // takes the roundFahrenheit path and shows "F". The two branches
                            // must stay matched with the labels there.
                            if (currentunit == 1) {

                                // An index past the end of weeklydata throws
                                // IndexOutOfBoundsException, and the catch below ends the update
                                // there. Fields set before the throw hold the new values, and
                                // later ones keep their old values.
                                daytemp_1 = String.valueOf(cnv.fahrenheitToCelsius(weeklydata.get(0), this));
                                daytemp_2 = String.valueOf(cnv.fahrenheitToCelsius(weeklydata.get(3), this));
                                daytemp_3 = String.valueOf(cnv.fahrenheitToCelsius(weeklydata.get(6), this));
                                daytemp_4 = String.valueOf(cnv.fahrenheitToCelsius(weeklydata.get(9), this));
                                daytemp_5 = String.valueOf(cnv.fahrenheitToCelsius(weeklydata.get(12), this));
                                daytemp_6 = String.valueOf(cnv.fahrenheitToCelsius(weeklydata.get(15), this));
                                daytemp_7 = String.valueOf(cnv.fahrenheitToCelsius(weeklydata.get(18), this));

                                daytemp_1_minus = String.valueOf(cnv.fahrenheitToCelsius(weeklydata.get(1), this));
                                daytemp_2_minus = String.valueOf(cnv.fahrenheitToCelsius(weeklydata.get(4), this));
                                daytemp_3_minus = String.valueOf(cnv.fahrenheitToCelsius(weeklydata.get(7), this));
                                daytemp_4_minus = String.valueOf(cnv.fahrenheitToCelsius(weeklydata.get(10), this));
                                daytemp_5_minus = String.valueOf(cnv.fahrenheitToCelsius(weeklydata.get(13), this));
                                daytemp_6_minus = String.valueOf(cnv.fahrenheitToCelsius(weeklydata.get(16), this));
                                daytemp_7_minus = String.valueOf(cnv.fahrenheitToCelsius(weeklydata.get(19), this));

                                if (daytemp_1 == null) {
                                    daytemp_1 = "0";
                                }
                                if (daytemp_2 == null) {
                                    daytemp_2 = "0";
                                }
                                if (daytemp_3 == null) {
                                    daytemp_3 = "0";
                                }
                                if (daytemp_4 == null) {
                                    daytemp_4 = "0";
                                }
                                if (daytemp_5 == null) {
                                    daytemp_5 = "0";
                                }
                                if (daytemp_6 == null) {
                                    daytemp_6 = "0";
                                }
                                if (daytemp_7 == null) {
                                    daytemp_7 = "0";
                                }
                                if (daytemp_1_minus == null) {
                                    daytemp_1_minus = "0";
                                }
                                if (daytemp_2_minus == null) {
                                    daytemp_2_minus = "0";
                                }
                                if (daytemp_3_minus == null) {
                                    daytemp_3_minus = "0";
                                }
                                if (daytemp_4_minus == null) {
                                    daytemp_4_minus = "0";
                                }
                                if (daytemp_5_minus == null) {
                                    daytemp_5_minus = "0";
                                }
                                if (daytemp_6_minus == null) {
                                    daytemp_6_minus = "0";
                                }
                                if (daytemp_7_minus == null) {
                                    daytemp_7_minus = "0";
                                }

                                // The mean uses integer division, which truncates toward zero:
                                // high 30 and low 19 give (30 + 19) / 2 = 24, and -3 with -4 gives
                                // -7 / 2 = -3. Both values must parse as int, or the catch leaves
                                // this and the later share fields unset.
                                share_daytemp_1 = (Integer.parseInt(daytemp_1) + Integer.parseInt(daytemp_1_minus)) / 2 + " درجه سانتیگراد";
                                share_daytemp_2 = (Integer.parseInt(daytemp_2) + Integer.parseInt(daytemp_2_minus)) / 2 + " درجه سانتیگراد";
                                share_daytemp_3 = (Integer.parseInt(daytemp_3) + Integer.parseInt(daytemp_3_minus)) / 2 + " درجه سانتیگراد";
                                share_daytemp_4 = (Integer.parseInt(daytemp_4) + Integer.parseInt(daytemp_4_minus)) / 2 + " درجه سانتیگراد";
                                share_daytemp_5 = (Integer.parseInt(daytemp_5) + Integer.parseInt(daytemp_5_minus)) / 2 + " درجه سانتیگراد";
                                share_daytemp_6 = (Integer.parseInt(daytemp_6) + Integer.parseInt(daytemp_6_minus)) / 2 + " درجه سانتیگراد";
                                share_daytemp_7 = (Integer.parseInt(daytemp_7) + Integer.parseInt(daytemp_7_minus)) / 2 + " درجه سانتیگراد";
                            } else {
                                daytemp_1 = String.valueOf(cnv.roundFahrenheit(weeklydata.get(0), this));
                                daytemp_2 = String.valueOf(cnv.roundFahrenheit(weeklydata.get(3), this));
                                daytemp_3 = String.valueOf(cnv.roundFahrenheit(weeklydata.get(6), this));
                                daytemp_4 = String.valueOf(cnv.roundFahrenheit(weeklydata.get(9), this));
                                daytemp_5 = String.valueOf(cnv.roundFahrenheit(weeklydata.get(12), this));
                                daytemp_6 = String.valueOf(cnv.roundFahrenheit(weeklydata.get(15), this));
                                daytemp_7 = String.valueOf(cnv.roundFahrenheit(weeklydata.get(18), this));

                                daytemp_1_minus = String.valueOf(cnv.roundFahrenheit(weeklydata.get(1), this));
                                daytemp_2_minus = String.valueOf(cnv.roundFahrenheit(weeklydata.get(4), this));
                                daytemp_3_minus = String.valueOf(cnv.roundFahrenheit(weeklydata.get(7), this));
                                daytemp_4_minus = String.valueOf(cnv.roundFahrenheit(weeklydata.get(10), this));
                                daytemp_5_minus = String.valueOf(cnv.roundFahrenheit(weeklydata.get(13), this));
                                daytemp_6_minus = String.valueOf(cnv.roundFahrenheit(weeklydata.get(16), this));
                                daytemp_7_minus = String.valueOf(cnv.roundFahrenheit(weeklydata.get(19), this));

                                if (daytemp_1 == null) {
                                    daytemp_1 = "0";
                                }
                                if (daytemp_2 == null) {
                                    daytemp_2 = "0";
                                }
                                if (daytemp_3 == null) {
                                    daytemp_3 = "0";
                                }
                                if (daytemp_4 == null) {
                                    daytemp_4 = "0";
                                }
                                if (daytemp_5 == null) {
                                    daytemp_5 = "0";
                                }
                                if (daytemp_6 == null) {
                                    daytemp_6 = "0";
                                }
                                if (daytemp_7 == null) {
                                    daytemp_7 = "0";
                                }
                                if (daytemp_1_minus == null) {
                                    daytemp_1_minus = "0";
                                }
                                if (daytemp_2_minus == null) {
                                    daytemp_2_minus = "0";
                                }
                                if (daytemp_3_minus == null) {
                                    daytemp_3_minus = "0";
                                }
                                if (daytemp_4_minus == null) {
                                    daytemp_4_minus = "0";
                                }
                                if (daytemp_5_minus == null) {
                                    daytemp_5_minus = "0";
                                }
                                if (daytemp_6_minus == null) {
                                    daytemp_6_minus = "0";
                                }
                                if (daytemp_7_minus == null) {
                                    daytemp_7_minus = "0";
                                }

                                // Same mean for Fahrenheit: high 86 and low 67 give 153 / 2 = 76.
                                share_daytemp_1 = (Integer.parseInt(daytemp_1) + Integer.parseInt(daytemp_1_minus)) / 2 + " فارنهایت";
                                share_daytemp_2 = (Integer.parseInt(daytemp_2) + Integer.parseInt(daytemp_2_minus)) / 2 + " فارنهایت";
                                share_daytemp_3 = (Integer.parseInt(daytemp_3) + Integer.parseInt(daytemp_3_minus)) / 2 + " فارنهایت";
                                share_daytemp_4 = (Integer.parseInt(daytemp_4) + Integer.parseInt(daytemp_4_minus)) / 2 + " فارنهایت";
                                share_daytemp_5 = (Integer.parseInt(daytemp_5) + Integer.parseInt(daytemp_5_minus)) / 2 + " فارنهایت";
                                share_daytemp_6 = (Integer.parseInt(daytemp_6) + Integer.parseInt(daytemp_6_minus)) / 2 + " فارنهایت";
                                share_daytemp_7 = (Integer.parseInt(daytemp_7) + Integer.parseInt(daytemp_7_minus)) / 2 + " فارنهایت";

                            }

                            // Icon names are stored raw. set_icon maps them to drawables, and
                            // get_share_status maps them to share text.
                            dayicon_1 = weeklydata.get(2);
                            dayicon_2 = weeklydata.get(5);
                            dayicon_3 = weeklydata.get(8);
                            dayicon_4 = weeklydata.get(11);
                            dayicon_5 = weeklydata.get(14);
                            dayicon_6 = weeklydata.get(17);
                            dayicon_7 = weeklydata.get(20);

                            // get_share_status throws on a null icon. The surrounding catch then
                            // leaves the later share_daystatus fields unset.
                            share_daystatus_1 = get_share_status(dayicon_1);
                            share_daystatus_2 = get_share_status(dayicon_2);
                            share_daystatus_3 = get_share_status(dayicon_3);
                            share_daystatus_4 = get_share_status(dayicon_4);
                            share_daystatus_5 = get_share_status(dayicon_5);
                            share_daystatus_6 = get_share_status(dayicon_6);
                            share_daystatus_7 = get_share_status(dayicon_7);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
    }

    /**
     * Maps a forecast icon name to the sky text shown in the detail panel. Each if can override
     * the default, but the names are distinct, so at most one matches, and unknown names keep the
     * default. It reads no state. A null name throws NullPointerException at the first equals.
     */
    public static String getStatus(String iconName) {
        String status = "نیمه ابری";
        if (iconName.equals("clear-day")) {
            status = "آفتابی";
        }
        if (iconName.equals("clear-night")) {
            status = "صاف";
        }
        if (iconName.equals("rain")) {
            status = "بارانی";
        }
        if (iconName.equals("snow")) {
            status = "برفی";
        }
        if (iconName.equals("sleet")) {
            status = "برف و باران";
        }
        if (iconName.equals("wind")) {
            status = "بادی";
        }
        if (iconName.equals("fog")) {
            status = "مه";
        }
        if (iconName.equals("cloudy")) {
            status = "ابری";
        }
        if (iconName.equals("partly-cloudy-day")) {
            status = "نیمه ابری";
        }
        if (iconName.equals("partly-cloudy-night")) {
            status = "نیمه ابری";
        }
        return status;
    }

    /**
     * Same mapping as getStatus, but for share text. "clear-day" gives صاف here rather than
     * آفتابی, and an unknown name returns the literal "clear-day".
     */
    public String get_share_status(String iconName) {
        String status = "clear-day";
        if (iconName.equals("clear-day")) {
            status = "صاف";
        }
        if (iconName.equals("clear-night")) {
            status = "صاف";
        }
        if (iconName.equals("rain")) {
            status = "بارانی";
        }
        if (iconName.equals("snow")) {
            status = "برفی";
        }
        if (iconName.equals("sleet")) {
            status = "برف و باران";
        }
        if (iconName.equals("wind")) {
            status = "بادی";
        }
        if (iconName.equals("fog")) {
            status = "مه";
        }
        if (iconName.equals("cloudy")) {
            status = "ابری";
        }
        if (iconName.equals("partly-cloudy-day")) {
            status = "نیمه ابری";
        }
        if (iconName.equals("partly-cloudy-night")) {
            status = "نیمه ابری";
        }
        return status;
    }

    /**
     * Reports whether coarse location permission is granted; an exception from the check counts as
     * not granted.
     */
    public boolean hasLocationPermission() {
        Boolean result = false;
        try {
            result = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Loads the page whose address is stored under hava_ad_url into hava_ad_webview and shows its
     * container only after the page finishes. The work is posted to the view's queue, so the
     * WebView is set up and loaded on the main thread. An exception while posting is only logged.
     */
    public void havashenasAd() {
        try {
            hava_ad_webview.post(new Runnable() {
                @Override
                public void run() {
                    // JavaScript is enabled for the loaded page, and both scroll bars are hidden.
                    hava_ad_webview.getSettings().setJavaScriptEnabled(true);
                    hava_ad_webview.setVerticalScrollBarEnabled(false);
                    hava_ad_webview.setHorizontalScrollBarEnabled(false);

                    hava_ad_webview.loadUrl(pref.getStringPref(getApplicationContext(), "hava_ad_url"));

                    hava_ad_webview.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // l_hava_ad stays hidden until a page finishes loading, and any
                            // reported resource error hides it again.
                            l_hava_ad.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                            super.onReceivedError(view, request, error);
                            l_hava_ad.setVisibility(View.GONE);
                        }

                        // Handles each link the page opens and returns true on every path, so the
                        // WebView itself never navigates away from the page.
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {

                            // Decoding lets an encoded marker such as %7B%7B match as {{. If the
                            // escape sequence is malformed, the raw url is used unchanged.
                            String targetUrl = url;
                            try {
                                targetUrl = URLDecoder.decode(url, "UTF-8");
                            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                e.printStackTrace();
                            }

                            // A class name wrapped in {{ }} opens that activity of the app
                            if (targetUrl.contains("{{") && targetUrl.lastIndexOf("}}") > targetUrl.indexOf("{{")) {
                                // The class name is the text between the first {{ and the last }}.
                                // A link containing {{com.app.weatherclock.WeekActivity}} yields
                                // com.app.weatherclock.WeekActivity.
                                String className = targetUrl.substring(targetUrl.indexOf("{{") + 2, targetUrl.lastIndexOf("}}"));
                                try {
                                    // Only names that start with this app's package plus a dot are
                                    // started. getActivityInfo throws NameNotFoundException when
                                    // the app has no such activity, which skips startActivity.
                                    if (className.startsWith(WeekActivity.class.getPackage().getName() + ".")) {
                                        ComponentName component = new ComponentName(getPackageName(), className);
                                        getPackageManager().getActivityInfo(component, 0);
                                        Intent activity = new Intent();
                                        activity.setComponent(component);
                                        startActivity(activity);
                                        return true;
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Any other link goes to the system as ACTION_VIEW on the
                                // original, undecoded url. If no app can open it, the exception is
                                // only logged.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                                return true;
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
     * Returns the date nDay days after dt, both as yyyy/MM/dd in current_timezone. Calendar.add
     * rolls over month and year ends, so the last day of a month plus 1 gives the first day of the
     * next. If dt fails to parse, the error is logged and the calendar keeps the current time, so
     * the result counts from now.
     */
    public String incDate(String dt, Integer nDay) {
        Calendar c = null;
        if (dt != null) {
            try {
                c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                sdf.setTimeZone(TimeZone.getTimeZone(current_timezone));
                c.setTime(sdf.parse(dt));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        c.add(Calendar.DAY_OF_MONTH, nDay);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        sdf.setTimeZone(TimeZone.getTimeZone(current_timezone));
        return String.valueOf(sdf.format(c.getTime()));
    }

    /**
     * Reveals the seven rows and the city title and starts their entry animations. All rows share
     * one Animation object, so they play in step.
     */
    public void loadAnim() {
        Animation shake_frame = AnimationUtils.loadAnimation(this, R.anim.weekanim);
        Animation shake_txt = AnimationUtils.loadAnimation(this, R.anim.weeknameanim);

        l_1.setVisibility(View.VISIBLE);
        l_2.setVisibility(View.VISIBLE);
        l_3.setVisibility(View.VISIBLE);
        l_4.setVisibility(View.VISIBLE);
        l_5.setVisibility(View.VISIBLE);
        l_6.setVisibility(View.VISIBLE);
        l_7.setVisibility(View.VISIBLE);
        txt_city_name.setVisibility(View.VISIBLE);
        txt_city_name.startAnimation(shake_txt);
        l_1.startAnimation(shake_frame);
        l_2.startAnimation(shake_frame);
        l_3.startAnimation(shake_frame);
        l_4.startAnimation(shake_frame);
        l_5.startAnimation(shake_frame);
        l_6.startAnimation(shake_frame);
        l_7.startAnimation(shake_frame);

    }

    public void newActivity() {

    }

    /**
     * Returns RESULT_OK with an empty Intent to the activity that started this one, then closes
     * the screen.
     */
    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.week_layout);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.AppBlue));

        // Both fonts come from the app's assets: tf is used for every day text and the panel, and
        // groundhogtf only for the city title.
        Typeface tf = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        Typeface groundhogtf = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");


        // current_timezone must be read before WeekLoadTask starts, because onPreExecute, incDate,
        // dayTemp and dayclick all format dates with it.
        current_timezone = pref.getCurrentTimezone(WeekActivity.this);
        loadinglayout = (RelativeLayout) findViewById(R.id.loadin_layout);
        day_info_layout = (RelativeLayout) findViewById(R.id.day_info_layout);
        l_ad = (RelativeLayout) findViewById(R.id.l_ad);
        ads_parent = (LinearLayout) findViewById(R.id.ads_parent);
        loading_img = (ImageView) findViewById(R.id.loading_img);
        share_btn = (ImageView) findViewById(R.id.share_btn);
        txt_city_name = (TextView) findViewById(R.id.txt_city_name);

        hava_ad_webview = (WebView) findViewById(R.id.hava_ad_webview);
        l_hava_ad = (RelativeLayout) findViewById(R.id.l_hava_ad);

        txt_updating = (TextView) findViewById(R.id.txt_updating);

        l_1 = (LinearLayout) findViewById(R.id.l_day1);
        l_2 = (LinearLayout) findViewById(R.id.l_day2);
        l_3 = (LinearLayout) findViewById(R.id.l_day3);
        l_4 = (LinearLayout) findViewById(R.id.l_day4);
        l_5 = (LinearLayout) findViewById(R.id.l_day5);
        l_6 = (LinearLayout) findViewById(R.id.l_day6);
        l_7 = (LinearLayout) findViewById(R.id.l_day7);

        day1_txt = (TextView) findViewById(R.id.day1_txt);
        day2_txt = (TextView) findViewById(R.id.day2_txt);
        day3_txt = (TextView) findViewById(R.id.day3_txt);
        day4_txt = (TextView) findViewById(R.id.day4_txt);
        day5_txt = (TextView) findViewById(R.id.day5_txt);
        day6_txt = (TextView) findViewById(R.id.day6_txt);
        day7_txt = (TextView) findViewById(R.id.day7_txt);
        day1_txt_minus = (TextView) findViewById(R.id.day1_txt_minus);
        day2_txt_minus = (TextView) findViewById(R.id.day2_txt_minus);
        day3_txt_minus = (TextView) findViewById(R.id.day3_txt_minus);
        day4_txt_minus = (TextView) findViewById(R.id.day4_txt_minus);
        day5_txt_minus = (TextView) findViewById(R.id.day5_txt_minus);
        day6_txt_minus = (TextView) findViewById(R.id.day6_txt_minus);
        day7_txt_minus = (TextView) findViewById(R.id.day7_txt_minus);
        day1_separator = (TextView) findViewById(R.id.day1_separator);
        day2_separator = (TextView) findViewById(R.id.day2_separator);
        day3_separator = (TextView) findViewById(R.id.day3_separator);
        day4_separator = (TextView) findViewById(R.id.day4_separator);
        day5_separator = (TextView) findViewById(R.id.day5_separator);
        day6_separator = (TextView) findViewById(R.id.day6_separator);
        day7_separator = (TextView) findViewById(R.id.day7_separator);
        txt_unit_day1 = (TextView) findViewById(R.id.txt_unit_day1);
        txt_unit_day2 = (TextView) findViewById(R.id.txt_unit_day2);
        txt_unit_day3 = (TextView) findViewById(R.id.txt_unit_day3);
        txt_unit_day4 = (TextView) findViewById(R.id.txt_unit_day4);
        txt_unit_day5 = (TextView) findViewById(R.id.txt_unit_day5);
        txt_unit_day6 = (TextView) findViewById(R.id.txt_unit_day6);
        txt_unit_day7 = (TextView) findViewById(R.id.txt_unit_day7);
        txt_day1_name = (TextView) findViewById(R.id.txt_day1_name);
        txt_day2_name = (TextView) findViewById(R.id.txt_day2_name);
        txt_day3_name = (TextView) findViewById(R.id.txt_day3_name);
        txt_day4_name = (TextView) findViewById(R.id.txt_day4_name);
        txt_day5_name = (TextView) findViewById(R.id.txt_day5_name);
        txt_day6_name = (TextView) findViewById(R.id.txt_day6_name);
        txt_day7_name = (TextView) findViewById(R.id.txt_day7_name);

        txt_day1_daynum = (TextView) findViewById(R.id.txt_day1_daynum);
        txt_day2_daynum = (TextView) findViewById(R.id.txt_day2_daynum);
        txt_day3_daynum = (TextView) findViewById(R.id.txt_day3_daynum);
        txt_day4_daynum = (TextView) findViewById(R.id.txt_day4_daynum);
        txt_day5_daynum = (TextView) findViewById(R.id.txt_day5_daynum);
        txt_day6_daynum = (TextView) findViewById(R.id.txt_day6_daynum);
        txt_day7_daynum = (TextView) findViewById(R.id.txt_day7_daynum);

        txt_day1_month_name = (TextView) findViewById(R.id.txt_day1_month_name);
        txt_day2_month_name = (TextView) findViewById(R.id.txt_day2_month_name);
        txt_day3_month_name = (TextView) findViewById(R.id.txt_day3_month_name);
        txt_day4_month_name = (TextView) findViewById(R.id.txt_day4_month_name);
        txt_day5_month_name = (TextView) findViewById(R.id.txt_day5_month_name);
        txt_day6_month_name = (TextView) findViewById(R.id.txt_day6_month_name);
        txt_day7_month_name = (TextView) findViewById(R.id.txt_day7_month_name);

        day1_icon = (ImageView) findViewById(R.id.day1_icon);
        day2_icon = (ImageView) findViewById(R.id.day2_icon);
        day3_icon = (ImageView) findViewById(R.id.day3_icon);
        day4_icon = (ImageView) findViewById(R.id.day4_icon);
        day5_icon = (ImageView) findViewById(R.id.day5_icon);
        day6_icon = (ImageView) findViewById(R.id.day6_icon);
        day7_icon = (ImageView) findViewById(R.id.day7_icon);

        txt_day_per = (TextView) findViewById(R.id.txt_hr_per);
        txt_day_hum = (TextView) findViewById(R.id.txt_hr_hum);
        txt_day_wind = (TextView) findViewById(R.id.txt_hr_wind);
        txt_day_status = (TextView) findViewById(R.id.txt_hr_status);

        close_btn = (ImageView) findViewById(R.id.close_btn);
        // All seven rows share dayclick, which tells them apart by comparing the clicked view with
        // l_1 to l_7.
        l_1.setOnClickListener(dayclick);
        l_2.setOnClickListener(dayclick);
        l_3.setOnClickListener(dayclick);
        l_4.setOnClickListener(dayclick);
        l_5.setOnClickListener(dayclick);
        l_6.setOnClickListener(dayclick);
        l_7.setOnClickListener(dayclick);
        day1_txt.setTypeface(tf);
        day2_txt.setTypeface(tf);
        day3_txt.setTypeface(tf);
        day4_txt.setTypeface(tf);
        day5_txt.setTypeface(tf);
        day6_txt.setTypeface(tf);
        day7_txt.setTypeface(tf);


        txt_day1_name.setTypeface(tf);
        txt_day2_name.setTypeface(tf);
        txt_day3_name.setTypeface(tf);
        txt_day4_name.setTypeface(tf);
        txt_day5_name.setTypeface(tf);
        txt_day6_name.setTypeface(tf);
        txt_day7_name.setTypeface(tf);

        txt_day1_daynum.setTypeface(tf);
        txt_day2_daynum.setTypeface(tf);
        txt_day3_daynum.setTypeface(tf);
        txt_day4_daynum.setTypeface(tf);
        txt_day5_daynum.setTypeface(tf);
        txt_day6_daynum.setTypeface(tf);
        txt_day7_daynum.setTypeface(tf);

        txt_day1_month_name.setTypeface(tf);
        txt_day2_month_name.setTypeface(tf);
        txt_day3_month_name.setTypeface(tf);
        txt_day4_month_name.setTypeface(tf);
        txt_day5_month_name.setTypeface(tf);
        txt_day6_month_name.setTypeface(tf);
        txt_day7_month_name.setTypeface(tf);

        txt_city_name.setTypeface(groundhogtf);
        txt_day_per.setTypeface(tf);
        txt_day_hum.setTypeface(tf);
        txt_day_wind.setTypeface(tf);
        txt_day_status.setTypeface(tf);

        day1_txt_minus.setTypeface(tf);
        day2_txt_minus.setTypeface(tf);
        day3_txt_minus.setTypeface(tf);
        day4_txt_minus.setTypeface(tf);
        day5_txt_minus.setTypeface(tf);
        day6_txt_minus.setTypeface(tf);
        day7_txt_minus.setTypeface(tf);
        day1_separator.setTypeface(tf);
        day2_separator.setTypeface(tf);
        day3_separator.setTypeface(tf);
        day4_separator.setTypeface(tf);
        day5_separator.setTypeface(tf);
        day6_separator.setTypeface(tf);
        day7_separator.setTypeface(tf);

        // When this preference equals 1, the banner view is shown and Adivery is configured here,
        // before the delayed showAd can call showYektanetBanner.
        if (pref.getIntPref(WeekActivity.this, "v2_yektanet_activation") == 1) {

            YektanetBanner = findViewById(R.id.yektanet_banner);
            YektanetBanner.setVisibility(View.VISIBLE);
            Adivery.configure(this.getApplication(), "YOUR_ADIVERY_APP_ID");
            Adivery.setLoggingEnabled(true);
        }

        // showAd runs once, after the number of milliseconds stored under v2_addelay10.
        adhandler.postDelayed(new Runnable() {
            public void run() {
                showAd();
            }
        }, pref.getIntPref(this, "v2_addelay10"));


        // The thread-pool executor lets this load run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        new WeekLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message reads the day names and share fields when the button is tapped, so
                // it shows whatever the last WeekLoadTask left in them.
                String daymsg = "گزارش وضعیت آب و هوای شهر " + share_city_name + " در هفته آینده:  \n" +
                        dayname_1 + ": " + share_daystatus_1 + " و " + share_daytemp_1 + "\n" +
                        dayname_2 + ": " + share_daystatus_2 + " و " + share_daytemp_2 + "\n" +
                        dayname_3 + ": " + share_daystatus_3 + " و " + share_daytemp_3 + "\n" +
                        dayname_4 + ": " + share_daystatus_4 + " و " + share_daytemp_4 + "\n" +
                        dayname_5 + ": " + share_daystatus_5 + " و " + share_daytemp_5 + "\n" +
                        dayname_6 + ": " + share_daystatus_6 + " و " + share_daytemp_6 + "\n" +
                        dayname_7 + ": " + share_daystatus_7 + " و " + share_daytemp_7 + "\n" +
                        "\n" + "نرم افزار هواشناس" + "\n" +
                        "http://weatherclock.example" + " \n" + "@weatherclock";

                // A plain-text ACTION_SEND wrapped in a chooser, so the user picks the receiving
                // app each time.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "وضعیت آب و هوای شهر " + share_city_name + " در هفته آینده");
                shareIntent.putExtra(Intent.EXTRA_TEXT, daymsg);
                Intent shareIntentchooser = Intent.createChooser(shareIntent, "اشتراک وضعیت هوا");

                startActivity(shareIntentchooser);
            }
        });


        // The close button and a tap on the panel itself do the same thing: play the exit
        // animation, hide the panel and set click back to true so the rows respond again.
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation shake_frameinfo_off = AnimationUtils.loadAnimation(WeekActivity.this, R.anim.infoanim_off);
                day_info_layout.startAnimation(shake_frameinfo_off);
                day_info_layout.setVisibility(View.INVISIBLE);
                click = true;
            }
        });

        day_info_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation shake_frameinfo_off = AnimationUtils.loadAnimation(WeekActivity.this, R.anim.infoanim_off);
                day_info_layout.startAnimation(shake_frameinfo_off);
                day_info_layout.setVisibility(View.INVISIBLE);
                click = true;
            }
        });


        //FireBase Analytics ---------------------------------------------------------------
        boolean GPS_enabled = false;
        boolean Network_enabled = false;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle params = new Bundle();
        // Only when v2_week_location_report is 1 does the screen log a Location_Test event that
        // combines GPS and network provider state with the location permission. A provider check
        // that throws counts as disabled.
        if (pref.getIntPref(WeekActivity.this, "v2_week_location_report") == 1) {
            LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
            try {
                GPS_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
            }

            try {
                Network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
            }


            if (Havashenas.getInstance() != null) {
                if (mFirebaseAnalytics != null) {
                    // Only the four cases where both providers agree add a parameter. With exactly
                    // one provider on, the event is still logged, with an empty bundle.
                    if (GPS_enabled == true && Network_enabled == true && hasLocationPermission() == true) {
                        params.putString("Location_Test", "[1]-Loc=1 , Perm=1");
                    } else if (GPS_enabled == false && Network_enabled == false && hasLocationPermission() == false) {
                        params.putString("Location_Test", "[2]-Loc=0 , Perm=0");
                    } else if (GPS_enabled == false && Network_enabled == false && hasLocationPermission() == true) {
                        params.putString("Location_Test", "[3]-Loc=0 , Perm=1");
                    } else if (GPS_enabled == true && Network_enabled == true && hasLocationPermission() == false) {
                        params.putString("Location_Test", "[4]-Loc=1 , Perm=0");
                    }
                    mFirebaseAnalytics.logEvent("Location_Test", params);
                }
            }
        }

    }

    /**
     * Stops running ad animations and sets the transition played as this screen leaves.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopAnimations();
        newActivity();
        overridePendingTransition(R.anim.week_up, R.anim.week_down);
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
     * Spins loading_img around its centre from 0 to 20000 degrees over 300000 ms, about 55 turns
     * in five minutes, far longer than a load. The 10-second timer or onPostExecute stops it with
     * clearAnimation.
     */
    public void rotateLoading() {


        Animation myAnim = new RotateAnimation(0.0f, 20000.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        myAnim.setInterpolator(new DecelerateInterpolator());
        myAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        myAnim.setInterpolator(new DecelerateInterpolator());
        myAnim.setDuration(300000);
        // fillAfter keeps the final rotation if the animation ever runs to its end without being
        // cleared.
        myAnim.setFillAfter(true);
        loading_img.startAnimation(myAnim);

    }


    /**
     * Shows the drawable named after a forecast icon in the row given by dayid, from 0 for today
     * to 6. Hyphenated names are rewritten because Android resource names cannot contain hyphens;
     * other names such as rain are looked up unchanged. A null name leaves the icon as it is, and
     * a dayid outside 0 to 6 is ignored.
     */
    public void set_icon(int dayid, String icon_name) {
        if (icon_name != null) {
            if (icon_name.equals("clear-day")) {
                icon_name = "clear_day";
            }
            if (icon_name.equals("clear-night")) {
                icon_name = "clear_night";
            }
            if (icon_name.equals("partly-cloudy-night")) {
                icon_name = "partlycloudynight";
            }

            if (icon_name.equals("partly-cloudy-day")) {
                icon_name = "partlycloudy";
            }

            // getIdentifier returns 0 when no drawable of that name exists in this package.
            int drawableId = getResources().getIdentifier(icon_name, "drawable", getPackageName());
            switch (dayid) {
                case 0:
                    day1_icon.setImageResource(drawableId);
                    break;
                case 1:
                    day2_icon.setImageResource(drawableId);
                    break;
                case 2:
                    day3_icon.setImageResource(drawableId);
                    break;
                case 3:
                    day4_icon.setImageResource(drawableId);
                    break;
                case 4:
                    day5_icon.setImageResource(drawableId);
                    break;
                case 5:
                    day6_icon.setImageResource(drawableId);
                    break;
                case 6:
                    day7_icon.setImageResource(drawableId);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Checks each ad source on its own, so more than one can appear at once. Each needs this
     * screen's flag equal to 1; the web ad also needs isHavaAdAllowed, and the SDK ads their
     * activation flag.
     */
    public void showAd() {
        if (pref.getIntPref(WeekActivity.this, "v2_hava_ad_10") == 1 && pref.isHavaAdAllowed(WeekActivity.this)) {
            havashenasAd();
        }
        if (pref.getIntPref(WeekActivity.this, "v2_tapsell_plus_native_10") == 1 && pref.getIntPref(WeekActivity.this, "v2_tapsell_plus_activation") == 1) {
            showTapselPlusNativelBanner();
        }
        if (pref.getIntPref(WeekActivity.this, "v2_tapsell_plus_mobile_10") == 1 && pref.getIntPref(WeekActivity.this, "v2_tapsell_plus_activation") == 1) {
            showTapselPlusMobileBanner();
        }
        if (pref.getIntPref(WeekActivity.this, "v2_yektanet_mobile_10") == 1 && pref.getIntPref(WeekActivity.this, "v2_yektanet_activation") == 1) {
            showYektanetBanner();
        }
    }

    /**
     * Fallback chosen by the alternatead10 preference: 0 loads the web ad, 7 the native ad and 8
     * the standard banner. Values 1 to 6, and any other value, show nothing.
     */
    public void showAlternateAd() {
        int AlternateID = pref.getIntPref(this, "alternatead10");
        if (AlternateID == 0) {
            havashenasAd();
        } else if (AlternateID == 1 || AlternateID == 2 || AlternateID == 3 || AlternateID == 4 || AlternateID == 5 || AlternateID == 6) {

        } else if (AlternateID == 7) {
            showTapselPlusNativelBanner();
        } else if (AlternateID == 8) {
            showTapselPlusMobileBanner();
        }
    }


    /**
     * Requests a 320x50 standard banner for the zone id stored under week_plus_standard_zone_id
     * and shows it in the standardBanner container, which is made visible before the request. Any
     * exception while starting the request is only logged.
     */
    public void showTapselPlusMobileBanner() {
        try {
            if (pref.getIntPref(this, "v2_tapsell_plus_activation") == 1) {
                final ViewGroup container = findViewById(R.id.standardBanner);
                container.setVisibility(View.VISIBLE);
                TapsellPlus.requestStandardBannerAd(this, pref.getStringPref(getApplicationContext(), "week_plus_standard_zone_id"),
                        TapsellPlusBannerType.BANNER_320x50, new AdRequestCallback() {
                            @Override
                            public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                                super.response(tapsellPlusAdModel);
                                // The response id is stored before the show call, which needs it
                                // to pick the loaded ad.
                                standardBannerResponseId = tapsellPlusAdModel.getResponseId();
                                TapsellPlus.showStandardBannerAd(WeekActivity.this, standardBannerResponseId, container, new AdShowListener() {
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
                                // A failed request falls back to the alternate ad chosen by
                                // preferences, when that is another ad.
                                if (pref.getIntPref(WeekActivity.this, "alternatead10") != 8) showAlternateAd();
                            }
                        });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a native ad for the zone id stored under week_plus_zone_id.
     */
    public void showTapselPlusNativelBanner() {
        if (pref.getIntPref(this, "v2_tapsell_plus_activation") == 1) {
            TapsellPlus.requestNativeAd(WeekActivity.this, pref.getStringPref(getApplicationContext(), "week_plus_zone_id"), new AdRequestCallback() {
                @Override
                public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                    super.response(tapsellPlusAdModel);
                    try {
                        // The id must be stored before showTapselPlusNativelAd runs, since that
                        // method reads it from the field.
                        nativeAdResponseId = tapsellPlusAdModel.getResponseId();
                        showTapselPlusNativelAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void error(@NonNull String message) {
                    // the alternate is another ad, not this one again
                    if (pref.getIntPref(WeekActivity.this, "alternatead10") != 7) showAlternateAd();
                }
            });
        }

    }

    /**
     * Loads the banner into the view found in onCreate. The listener is attached before loadAd so
     * the load result reaches it, and it only logs success or the error text.
     */
    public void showYektanetBanner() {
        try {
            if (pref.getIntPref(this, "v2_yektanet_activation") == 1) {
                final AdiveryBannerAdView bannerAdView = findViewById(R.id.yektanet_banner);
                bannerAdView.setBannerAdListener(new AdiveryAdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.e("Adivery", "Loaded");
                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onError(String adiveryError) {
                        Log.e("Adivery", "NOT Loaded: " + adiveryError);
                    }
                });
                bannerAdView.loadAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels each ad animation only when both the animation and its view are non-null, so onPause
     * can call it before any ad has set them.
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
     * Loads the week in three steps. onPreExecute, on the main thread, starts the spinner and the
     * timeout and fixes sourcedate. doInBackground computes labels and temperatures into the
     * activity's fields, and onPostExecute writes them to the views. When the timer cancels the
     * task, onPostExecute does not run.
     */
    public class WeekLoadTask extends AsyncTask<Void, Integer, Boolean> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            init = this;

            rotateLoading();
            loadinglayout.setVisibility(View.VISIBLE);
            // When pref.sequence is 1, a toast and the txt_updating text are shown; the timeout
            // later sets sequence back to 0.
            if (pref.sequence == 1) {
                Toast.makeText(WeekActivity.this, "نرم افزار در حال به روز رسانی می باشد", Toast.LENGTH_LONG).show();
                txt_updating.setVisibility(View.VISIBLE);
            }
            // current_city is read here, on the main thread, before doInBackground and dayclick
            // use it.
            current_city = pref.getCurrentCity(WeekActivity.this);

            final Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            sdf.setTimeZone(TimeZone.getTimeZone(current_timezone));
            sourcedate = sdf.format(c.getTime());
            PersianCalendar persianCalendar = new PersianCalendar();
            // Cancels the loading task if it has not finished after 10 seconds
            CountdownTimer = new CountDownTimer(10 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // The isCancelled check avoids cancelling twice. cancel(true) also interrupts
                    // the background thread if it is still running.
                    if (!init.isCancelled()) {
                        init.cancel(true);
                    }
                    pref.sequence = 0;
                    // onPostExecute won't run, so the loading ends here with a message.
                    Toast.makeText(WeekActivity.this, "دریافت اطلاعات زیاد طول کشید! لطفا اتصال اینترنت خود را بررسی نمایید", Toast.LENGTH_LONG).show();
                    loadinglayout.setVisibility(View.INVISIBLE);
                    loading_img.clearAnimation();
                }


            };
            // The timer starts before doInBackground is scheduled, so the ten seconds include any
            // wait for a pool thread.
            CountdownTimer.start();
        }


        @Override
        public Boolean doInBackground(Void... params) {

            // This locks the task object, which is separate from the activity lock that dayTemp
            // takes.
            synchronized (this) {
                // A task the timer cancelled before this point skips all of its work.
                if (init.isCancelled())
                    return true;
                try {
                    dayname_1 = "امروز";
                    // Row 1 gets a fixed word for today; rows 2 to 7 get the weekday name that
                    // PersianCalendar gives for sourcedate plus 1 to 6 days.
                    dayname_2 = PersianCalendar.getPersianWeekday(incDate(sourcedate, 1));

                    dayname_3 = PersianCalendar.getPersianWeekday(incDate(sourcedate, 2));
                    dayname_4 = PersianCalendar.getPersianWeekday(incDate(sourcedate, 3));
                    dayname_5 = PersianCalendar.getPersianWeekday(incDate(sourcedate, 4));
                    dayname_6 = PersianCalendar.getPersianWeekday(incDate(sourcedate, 5));
                    dayname_7 = PersianCalendar.getPersianWeekday(incDate(sourcedate, 6));

                    // Day numbers and month names use offsets 0 to 6 from sourcedate, the same
                    // offsets dayclick applies to each row.
                    daynum_1 = PersianCalendar.getPersianDay(incDate(sourcedate, 0));
                    daynum_2 = PersianCalendar.getPersianDay(incDate(sourcedate, 1));
                    daynum_3 = PersianCalendar.getPersianDay(incDate(sourcedate, 2));
                    daynum_4 = PersianCalendar.getPersianDay(incDate(sourcedate, 3));
                    daynum_5 = PersianCalendar.getPersianDay(incDate(sourcedate, 4));
                    daynum_6 = PersianCalendar.getPersianDay(incDate(sourcedate, 5));
                    daynum_7 = PersianCalendar.getPersianDay(incDate(sourcedate, 6));

                    monthname_1 = PersianCalendar.getPersianMonthName(incDate(sourcedate, 0));
                    monthname_2 = PersianCalendar.getPersianMonthName(incDate(sourcedate, 1));
                    monthname_3 = PersianCalendar.getPersianMonthName(incDate(sourcedate, 2));
                    monthname_4 = PersianCalendar.getPersianMonthName(incDate(sourcedate, 3));
                    monthname_5 = PersianCalendar.getPersianMonthName(incDate(sourcedate, 4));
                    monthname_6 = PersianCalendar.getPersianMonthName(incDate(sourcedate, 5));
                    monthname_7 = PersianCalendar.getPersianMonthName(incDate(sourcedate, 6));
                    // The city key "0" skips the forecast, so only the date labels are filled.
                    if (!current_city.equals("0")) {
                        dayTemp(current_city);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returns true on every path, so result gives onPostExecute no success signal.
            return true;
        }


        @Override
        public void onPostExecute(Boolean result) {
            UnitConverter conv = new UnitConverter();
            txt_day1_name.setText(dayname_1);
            txt_day2_name.setText(dayname_2);
            txt_day3_name.setText(dayname_3);
            txt_day4_name.setText(dayname_4);
            txt_day5_name.setText(dayname_5);
            txt_day6_name.setText(dayname_6);
            txt_day7_name.setText(dayname_7);

            txt_day1_daynum.setText(daynum_1);
            txt_day2_daynum.setText(daynum_2);
            txt_day3_daynum.setText(daynum_3);
            txt_day4_daynum.setText(daynum_4);
            txt_day5_daynum.setText(daynum_5);
            txt_day6_daynum.setText(daynum_6);
            txt_day7_daynum.setText(daynum_7);

            txt_day1_month_name.setText(monthname_1);
            txt_day2_month_name.setText(monthname_2);
            txt_day3_month_name.setText(monthname_3);
            txt_day4_month_name.setText(monthname_4);
            txt_day5_month_name.setText(monthname_5);
            txt_day6_month_name.setText(monthname_6);
            txt_day7_month_name.setText(monthname_7);

            // Each temperature group is written only when all seven values are non-null. On the
            // first load, a dayTemp that stopped early therefore leaves these views untouched.
            if (daytemp_1 != null && daytemp_2 != null && daytemp_3 != null && daytemp_4 != null &&
                    daytemp_5 != null && daytemp_6 != null && daytemp_7 != null) {
                day1_txt.setText(daytemp_1);
                day2_txt.setText(daytemp_2);
                day3_txt.setText(daytemp_3);
                day4_txt.setText(daytemp_4);
                day5_txt.setText(daytemp_5);
                day6_txt.setText(daytemp_6);
                day7_txt.setText(daytemp_7);
            }

            if (daytemp_1_minus != null && daytemp_2_minus != null && daytemp_3_minus != null && daytemp_4_minus != null &&
                    daytemp_5_minus != null && daytemp_6_minus != null && daytemp_7_minus != null) {
                day1_txt_minus.setText(daytemp_1_minus);
                day2_txt_minus.setText(daytemp_2_minus);
                day3_txt_minus.setText(daytemp_3_minus);
                day4_txt_minus.setText(daytemp_4_minus);
                day5_txt_minus.setText(daytemp_5_minus);
                day6_txt_minus.setText(daytemp_6_minus);
                day7_txt_minus.setText(daytemp_7_minus);
            }

            // The unit is read again here, so the letter follows the preference at display time
            // and agrees with the branch dayTemp took unless the setting changed in between.
            unit = pref.getTempUnit(WeekActivity.this);
            if (unit == 1) {
                txt_unit_day1.setText("C");
                txt_unit_day2.setText("C");
                txt_unit_day3.setText("C");
                txt_unit_day4.setText("C");
                txt_unit_day5.setText("C");
                txt_unit_day6.setText("C");
                txt_unit_day7.setText("C");

            } else {
                txt_unit_day1.setText("F");
                txt_unit_day2.setText("F");
                txt_unit_day3.setText("F");
                txt_unit_day4.setText("F");
                txt_unit_day5.setText("F");
                txt_unit_day6.setText("F");
                txt_unit_day7.setText("F");
            }
            // Icons use the raw names dayTemp stored; a row whose name is still null keeps its
            // current image.
            set_icon(0, dayicon_1);
            set_icon(1, dayicon_2);
            set_icon(2, dayicon_3);
            set_icon(3, dayicon_4);
            set_icon(4, dayicon_5);
            set_icon(5, dayicon_6);
            set_icon(6, dayicon_7);
            // cityName runs here because it sets a view and must be on the main thread.
            cityName(current_city);
            // loadAnim runs after every text and icon is set, so the rows appear already filled.
            loadAnim();
            loadinglayout.setVisibility(View.INVISIBLE);
            loading_img.clearAnimation();
            // Cancelling the timer keeps onFinish from showing the timeout message over a finished
            // screen.
            if (CountdownTimer != null) {
                CountdownTimer.cancel();
            }

        }

    }

}
