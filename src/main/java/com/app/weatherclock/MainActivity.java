/*
 * Runs the main screen of a weather clock: an analog dial whose hands follow the chosen city's
 * local time and whose twelve hour positions show the forecast temperature and icon for the coming
 * twelve hours, with current conditions, the date and a drawer of screens and saved cities around
 * it. Start-up is staged with delayed posts: initSettings reads the city, units and zone from
 * WeatherPrefs, initClock and first_start set the hands, tik advances them every second, and
 * HourlyLoadTask loads the hourly lists off the main thread before setHourlyIcons maps them onto
 * the dial. The click flag blocks dial, drawer and week taps until that load ends and while an
 * hour's detail panel is open. Other components drive the screen through the static mHandler with
 * message codes, and this class in turn starts apiService and NotifService or sends them messages.
 * Ads from several networks and an in-house web page are switched on by integer prefs, and
 * onBackPressed may show one before it ends the process.
 */
package com.app.weatherclock;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.adivery.sdk.Adivery;
import com.adivery.sdk.AdiveryAdListener;
import com.adivery.sdk.AdiveryBannerAdView;
import com.adivery.sdk.AdiveryListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ir.tapsell.plus.AdHolder;
import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Nearly all state lives in instance fields that posted runnables, the inner HourlyLoadTask and
 * the mHandler callbacks read and write. mHandler is the only static field, so a new instance
 * starts from the field defaults and sets mHandler again in onCreate.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Drives tik once a second. A cancelled Timer accepts no new tasks, so initClock replaces it
     * with a fresh one before every tik call; onDestroy and the 900-tick limit in tik cancel it.
     */
    Timer clockTimer;
    /**
     * Current rotation of the hour, second and minute hands in degrees clockwise from twelve.
     * initClock sets them from the city's local time, first_start animates each hand from 0 to
     * them, and tik then adds 6, 0.1 and 1/120 degree per second to the second, minute and hour
     * values.
     */
    float hourstep, secstep, minstep;
    /**
     * Unit choices read from prefs; 1 selects Celsius and km/h, any other value Fahrenheit and
     * mph, as setHourlyIcons, showCurrent and hourInfo apply them.
     */
    public int unit,speedunit;
                    /**
                     * Name of the current city as stored, set by cityName; the header shows only
                     * the part extractCityName returns, while this keeps the full string.
                     */
                    public String share_cityname;
                    /**
                     * Text pieces kept for sharing, filled as a side effect of showCurrent and
                     * showPersianDate; each keeps its previous value when the method that sets it
                     * fails.
                     */
                    public String share_wind,share_temp,share_humidity,share_date,share_time;
    /**
     * Fetched lazily by checkLocation on its first call and reused afterwards.
     */
    LocationManager locationManager = null;

    
// Handler and Timer objects
    final Handler adhandler = new Handler();
    /**
     * Posts the delayed ad work from onCreate and showBackFull on the main thread, since the field
     * is created while the activity is constructed there.
     */
    final Handler adhandler2 = new Handler();
    /**
     * Posts the one-second-delayed service checks from HourlyLoadTask.onPostExecute on the main
     * thread.
     */
    final Handler handler = new Handler();
    /**
     * Static entry point through which other components drive this screen with message codes 1 to
     * 7, handled in initHandler. It is replaced on each onCreate, and the service-poking paths
     * test it for null first.
     */
    public static Handler mHandler;
    
// Animation objects
    Animation airAnim,nextAnim,titleAnim;

    //CountDownTimer object
    CountDownTimer CountdownTimer;
    /**
     * Set to 1 when onActivityResult shows the exit interstitial; while it stays 0, closing an
     * interstitial that onBackPressed showed makes the global listener from onCreate finish the
     * activity and exit the process.
     */
    int adiveryReturnToHome;

    public int adControl = 0;
    int counter = 0;
    /**
     * Image choice for share_btn, read once from v2_main_alternate_icon1 in onCreate.
     */
    int  alternate;
    public int firstrun;
    /**
     * current_city is the key of the selected city, with "0" meaning none, so iconsclick ignores
     * taps then; current_timezone is the zone id for all clock and date math. initSettings sets
     * both. The day fields hold the last texts hourInfo built for the detail panel.
     */
    public String current_city,daywind,daypreceip,dayhumidity,daystatus,current_timezone;
    public String standardBannerResponseId;
    public String nativeAdResponseId;
    /**
     * Response id of the interstitial that finished loading last; both requests in onCreate write
     * it, so whichever answered later is what onBackPressed and showBackFull show.
     */
    public String rewardedResponseId;
    public String cityinfo;
    /**
     * click gates taps on the dial, drawer button, drawer items and week button: it is false until
     * HourlyLoadTask finishes, while the hour panel is open and while a city switch reloads.
     * endingAd lets onBackPressed offer its ad only on the first back press. adivery_played and
     * adivery_ending_interstitial_viewed keep a second interstitial from being offered once one
     * was shown.
     */
    public boolean click,endingAd = true,adivery_played=false,adivery_ending_interstitial_viewed;
    boolean gps_enabled=false;
    boolean network_enabled=false;

    /**
     * Set by mHandler message 7; once true, onBackPressed skips every ad and exits at once.
     */
    public boolean tapsell_viewed = false;

    /**
     * Set by either interstitial request response in onCreate; onBackPressed and showBackFull show
     * an ad only when it is true.
     */
    public boolean tapsell_video_loaded = false;

    /**
     * Set when a branch in onBackPressed or onActivityResult has put buttons on the support
     * dialog; only then is that dialog shown.
     */
    public boolean showVideoDialog = false;

    public WeatherPrefs pref = new WeatherPrefs();
    public ArrayList<String> locations = new ArrayList<>();
    /**
     * Full forecast list from the repository; showHourly copies only its first 12 entries into the
     * per-field lists below.
     */
    public ArrayList<HourForecast> hourlydata = new ArrayList<>();
    /**
     * Twelve temperatures as loaded, in Fahrenheit; index 0 is the forecast for the current local
     * hour and 11 the furthest ahead, converted only for display.
     */
    public ArrayList<String> hourlydata_temp = new ArrayList<>();
    /**
     * After showHourly it holds epoch seconds as strings; setHourlyIcons overwrites each entry in
     * place with a two-digit 24-hour string such as "15", and getClockValue depends on that second
     * form.
     */
    public ArrayList<String> hourlydata_time = new ArrayList<>();
    /**
     * Values for one hour from loadHourlyPrecip: index 0 precipitation probability, 1 wind speed,
     * 2 humidity, 3 icon key.
     */
    public ArrayList<String> hourly_info = new ArrayList<>();
    /**
     * Current summary from loadSummary: index 0 temperature in Fahrenheit, 1 wind in mph, 2
     * humidity as a fraction.
     */
    public ArrayList<String> current_info = new ArrayList<>();
    public ArrayList<String> hourlydata_icon = new ArrayList<>();
    public ArrayList<String> hourlydata_perceip = new ArrayList<>();
    public ArrayList<String> hourlydata_wind = new ArrayList<>();
    public ArrayList<String> hourlydata_humidity = new ArrayList<>();
    /**
     * Twelve fixed menu entries at positions 0 to 11 followed by the saved locations, rebuilt by
     * initDrawer.
     */
    public ArrayList<String> drawer_items = new ArrayList<>();
    public UnitConverter cnv = new UnitConverter();

// Views
    public DrawerLayout DrawerLayout;
    public ListView DrawerList;
    public ActionBarDrawerToggle DrawerToggle;
    public AdiveryBannerAdView YektanetBanner;
    private LinearLayout bottom_sheet;
    private BottomSheetBehavior sheetBehavior;
    ImageView ad_next, adivery_btn, close_btn, drawer_btn, share_btn, img, loading_img;
    ImageView sec_hand, min_hand, hr_hand;
    ImageView clk_ico_1, clk_ico_2, clk_ico_3, clk_ico_4, clk_ico_5, clk_ico_6;
    ImageView clk_ico_7, clk_ico_8, clk_ico_9, clk_ico_10, clk_ico_11, clk_ico_12;
    ImageView updateimg;
    LinearLayout ads_parent, l_c_humidity, l_c_temp, l_c_wind, l_city_time, l_header, l_summary, week_btn;
    RelativeLayout hr_info_layout, l_ad, l_hava_ad, l_nextweek, loadinglayout;
    RelativeLayout l_1, l_2, l_3, l_4, l_5, l_6, l_7, l_8, l_9, l_10, l_11, l_12;
    RelativeLayout lt_1, lt_2, lt_3, lt_4, lt_5, lt_6, lt_7, lt_8, lt_9, lt_10, lt_11, lt_12;
    TextView tapsell_desc, tapsell_title, tapsell_title_r, temp_unit_txt, wind_unit_txt;
    TextView txt1, txt2, txt3, txt4, txt5, txt6, txt7, txt8, txt9, txt10, txt11, txt12;
    TextView txt_ampm, txt_city_name, txt_current_hummidity, txt_current_temp, txt_current_wind;
    TextView txt_hr_hum, txt_hr_per, txt_hr_status, txt_hr_wind, txt_updating, txt_week_btn;
    TextView txtmonthday, txtmonthname, txtweekname, txtyear;


    /**
     * Refreshes gps_enabled and network_enabled from the location service. isProviderEnabled can
     * throw; a failure is ignored and leaves that flag at its previous value, false on the first
     * call.
     */
    private void checkLocation(){
        if(locationManager == null)   locationManager=(LocationManager)this.getSystemService(LOCATION_SERVICE);


        try{
            gps_enabled=locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }catch(Exception ex){}

        try{
            network_enabled=locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }catch(Exception ex){}



    }

    /**
     * One listener for the twelve tap targets lt_1 to lt_12: the tapped view is matched by
     * identity, its dial number n becomes a forecast hour through getClockValue(n), and hourInfo
     * opens the detail panel. For lt_3 that is the stored hour "3" or "15", whichever the list
     * holds.
     */
    public OnClickListener iconsclick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (click) {
                Animation anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.listanim);
                // Raised before the checks so the panel, once hourInfo makes it visible, draws
                // above the dial views.
                hr_info_layout.bringToFront();
                // City key "0" stands for no chosen city, so there is no forecast to show.
                if (current_city.equals("0") || v == null) {
                    return;

                } else {
                    // hourInfo sets click to false, so only one panel opens until close_btn or a
                    // tap on the panel sets it back.
                    if (v == lt_1) {

                        hourInfo(current_city, getClockValue(1));
                        lt_1.startAnimation(anim);

                    }
                    if (v == lt_2) {
                        hourInfo(current_city, getClockValue(2));
                        lt_2.startAnimation(anim);

                    }
                    if (v == lt_3) {

                        hourInfo(current_city, getClockValue(3));
                            lt_3.startAnimation(anim);
                    }
                    if (v == lt_4) {
                        hourInfo(current_city, getClockValue(4));
                        lt_4.startAnimation(anim);
                    }
                    if (v == lt_5) {
                        hourInfo(current_city, getClockValue(5));
                        lt_5.startAnimation(anim);

                    }
                    if (v == lt_6) {


                        hourInfo(current_city, getClockValue(6));
                            lt_6.startAnimation(anim);
                    }
                    if (v == lt_7) {
                        hourInfo(current_city, getClockValue(7));
                        lt_7.startAnimation(anim);

                    }
                    if (v == lt_8) {


                        hourInfo(current_city, getClockValue(8));
                            lt_8.startAnimation(anim);
                    }
                    if (v == lt_9) {


                        hourInfo(current_city, getClockValue(9));
                            lt_9.startAnimation(anim);
                    }
                    if (v == lt_10) {


                        hourInfo(current_city, getClockValue(10));
                            lt_10.startAnimation(anim);
                    }
                    if (v == lt_11) {

                        hourInfo(current_city, getClockValue(11));
                            lt_11.startAnimation(anim);
                    }
                    if (v == lt_12) {


                        hourInfo(current_city, getClockValue(12));
                            lt_12.startAnimation(anim);
                    }

                }
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void onStop() {
        super.onStop();


    }

    /**
     * Creates the static mHandler from onCreate on the main thread, so its messages run where
     * views may be touched. Codes: 1 rebuilds the drawer, 2 and 3 start and stop the update
     * spinner, 4 reloads hourly data and current values, 5 redraws from stored data, 6 switches to
     * the pending city, 7 marks the ending ad as seen. Each case sits inside a try, so one failing
     * message does not stop later ones.
     */
    private void initHandler() {

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        case 1:
                            // Closes the drawer before rebuilding so the new adapter is set while
                            // it is hidden.
                            DrawerLayout.closeDrawer(Gravity.RIGHT);
                            initDrawer();
                            break;

                        case 2:
                            try {
                                startUpdateAnimation();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;

                        case 3:
                            try {
                                cancelUpdateAnimation();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case 4:
                            try {
                                // fetchHourly(0) posts the background load at once, while
                                // showCurrent runs now from the stored summary.
                                fetchHourly(0);
                                showCurrent(current_city);
                                DrawerLayout.closeDrawer(Gravity.RIGHT);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;

                        case 5:
                            try {
                                // Unlike case 4, everything here runs synchronously on the main
                                // thread and without the loading overlay.
                                showCurrent(current_city);
                                // setHourlyIcons turns the stored hours into clock hours, so they
                                // are read again first
                                showHourly(current_city);
                                setHourlyIcons();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case 6:
                            // Same switch sequence as tapping a city in the drawer: click stays
                            // false until the posted fetchHourly ends, initSettings must run
                            // before initClock so the new zone is used, and tik is scheduled on
                            // the fresh timer initClock just made.
                            click = false;
                            String citi = pref.getPendingCity(MainActivity.this);
                            DrawerLayout.closeDrawer(Gravity.RIGHT);
                            pref.setCurrentCity(MainActivity.this, citi);
                            initSettings();
                            initClock();
                            first_start();
                            Handler h = new Handler();
                            // Delayed by 1100 ms, just past the 1000 ms hand sweep that
                            // first_start started.
                            h.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        showPersianDate();
                                        showCurrent(current_city);
                                        cityName(current_city);

                                        fetchHourly(0);


                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                }
                            }, 1100);

                            tik();

// Check if notification service is running
                            if (isNotifServiceRunning()) {

                                if (pref != null) {
                                    try {

                                        // Stores a notification delay of 100 before message 1 goes
                                        // to the running service; the post-load path in
                                        // HourlyLoadTask stores 1000 instead.
                                        pref.setNotifDelay(MainActivity.this, 100);

                                        if (MainActivity.mHandler != null && NotifService.notifHandler != null) {


                                            try {
                                                NotifService.notifHandler.sendEmptyMessage(1);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            break;

                        case 7:
                            // Once this is set, the next back press exits without offering any ad.
                            tapsell_viewed = true;
                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

        };



    }

    /**
     * Scans the running services for apiService by class name. From API 26 getRunningServices
     * lists only the caller's own services, which is enough for this check. Any failure yields
     * false, which makes callers try to start the service.
     */
    private boolean isApiServiceRunning() {
        try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (apiService.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Same scan for NotifService; a false result leads callers to start the service, a true one to
     * send message 1 to its handler instead.
     */
    private boolean isNotifServiceRunning() {
        try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (NotifService.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Second half of the native-ad flow, called from the response callback in
     * showTapselPlusNativelBanner after nativeAdResponseId is set: it reveals the container and
     * binds the ad into the text template.
     */
    private void showTapsellPlusNativeAd() {

        ViewGroup adLayout = (ViewGroup) findViewById(R.id.tapsell_native_text);
        adLayout.setVisibility(View.VISIBLE);

        AdHolder adHolder = TapsellPlus.createAdHolder(this, adLayout, R.layout.tapsell_plus_native_text_template);

        TapsellPlus.showNativeAd(this, nativeAdResponseId, adHolder, new AdShowListener() {
            @Override
            public void onError(TapsellPlusErrorModel tapsellPlusError) {
                super.onError(tapsellPlusError);

            }

            @Override
            public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                super.onOpened(tapsellPlusAdModel);

            }


        });



    }
    /**
     * Stops the spin that startUpdateAnimation put on the icon of drawer item 1. getChildAt takes
     * an index among the visible rows, so the adapter position is shifted by the first visible
     * one: first visible 0 gives child 1, 1 gives child 0, and 2 gives -1, which returns null and
     * ends in the caught exception.
     */
    public void cancelUpdateAnimation() {
        int mListFirstVisiblePosition = DrawerList.getFirstVisiblePosition();

        try {
            ImageView img = (ImageView) DrawerList.getChildAt(1 - mListFirstVisiblePosition).findViewById(R.id.drawer_item_icon);

            img.clearAnimation();

        }catch (Exception ex){
            ex.printStackTrace();

        }

    }

    /**
     * Looks up the stored name for a city key; the header shows the part extractCityName returns
     * and share_cityname keeps the full string. A null lookup leaves both unchanged.
     */
    public void cityName(String key) {
        try{
            String title,citi;
            CityDatabase t = new CityDatabase();
            citi = t.getCityName(this,key);
            if(citi != null) {
                UnitConverter h = new UnitConverter();
                title = h.extractCityName(citi);
                txt_city_name.setText(title);
                share_cityname = citi;
            }
        }
        catch (Exception ex){
ex.printStackTrace();
        }
    }

    /**
     * Same work as mHandler message 1, for direct calls.
     */
    public void closedrawer() {
        DrawerLayout.closeDrawer(Gravity.RIGHT);
        initDrawer();
    }

// Maps a clock position to its index in the hourly lists, offset by the current hour
    public int decode_array(int i,int cyclenum){
        int tmp;
        if(i<cyclenum) tmp =  12 - (cyclenum - i);
        else tmp =  i - cyclenum;
        if(tmp == 12) tmp =0;
        return tmp;
    }

    /**
     * Posts an HourlyLoadTask on a new main-thread Handler: sec 0 starts it at once, any other
     * value after 2000 ms. onCreate passes 1, so the load begins after init has read current_city
     * at 500 ms.
     */
    public void fetchHourly(int sec){
            int ms;
            if (sec == 0) ms = 0;
            else ms = 2000;
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
// Load the hourly data in the background
                        new HourlyLoadTask(MainActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, ms);
    }

    /**
     * Inner, non-static task: mainActivity is the enclosing instance, so every step works on the
     * activity that created it. onPreExecute shows the overlay, doInBackground fills the hourly
     * lists off the main thread, and onPostExecute draws them, re-enables taps and makes sure both
     * services run.
     */
    public class HourlyLoadTask extends AsyncTask<Void, Void, Boolean> {
    private final MainActivity mainActivity=MainActivity.this;
    private final WeakReference<MainActivity> activityRef;
        Context context = mainActivity;

        public HourlyLoadTask( MainActivity activity) {
            activityRef = new WeakReference<MainActivity>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try{
            mainActivity.rotateLoading();
            mainActivity.loadinglayout.setVisibility(View.VISIBLE);
            mainActivity.loadinglayout.bringToFront();
            // When WeatherPrefs.sequence is 1, a long toast and the updating label are added to
            // the overlay.
            if(WeatherPrefs.sequence == 1) {
                Toast.makeText(context, "نرم‌افزار در حال دریافت اطلاعات هواشناسی می‌باشد", Toast.LENGTH_LONG).show();
                mainActivity.txt_updating.setVisibility(View.VISIBLE);
            }
        }
            catch (Exception ex){
ex.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Only showHourly runs here; it fills lists and touches no views, so it can run off
            // the main thread. The result is always true and onPostExecute ignores it.
            mainActivity.showHourly(mainActivity.current_city);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                mainActivity.pref.updateLoadState(context);
                mainActivity.loadinglayout.setVisibility(View.INVISIBLE);

                mainActivity.loading_img.clearAnimation();
                // Taps become active only now, after the hourly lists are filled.
                mainActivity.click = true;

                // Besides drawing the dial, this rewrites hourlydata_time into hour strings, which
                // iconsclick needs through getClockValue.
                mainActivity.setHourlyIcons();

                if (mainActivity.handler != null) {
                    // The service checks wait 1000 ms after the dial is drawn.
                    mainActivity.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {


// Check and start main service if needed
                            if (!mainActivity.isApiServiceRunning()) {
                                try {
                                    Intent i = new Intent(context, apiService.class);
                                    mainActivity.startService(i);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

// Check and start notification service
                            if (mainActivity.pref != null && mainActivity.pref.getNotifEnabled(context) == 1) {

                                if (!mainActivity.isNotifServiceRunning() && mainActivity.pref.getNotifEnabled(mainActivity) != 0) {

                                    try {
                                        if (mainActivity.pref != null) {

                                            mainActivity.pref.setNotifDelay(mainActivity, 1000);

                                            Intent i2 = new Intent(context, NotifService.class);
                                            // From API 26 a service started with
                                            // startForegroundService must call startForeground
                                            // within a short time, or the system stops the app.
                                            if (Build.VERSION.SDK_INT >= 26) {
                                                mainActivity.startForegroundService(i2);
                                            } else {
                                                mainActivity.startService(i2);
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                } else {
// Ask the running notification service to refresh
                                    if (mainActivity.pref != null && mainActivity.pref.getNotifEnabled(context) == 1) {


                                        if (mainActivity.pref == null) return;
                                        try {
                                            mainActivity.pref.setNotifDelay(context, 1000);
                                            if (MainActivity.mHandler != null && NotifService.notifHandler != null) {
                                                try {
                                                    NotifService.notifHandler.sendEmptyMessage(1);
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }, 1000);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

    }

    /**
     * Sweeps each hand from 0 degrees to the angle initClock computed over one second; fillAfter
     * keeps the final angle after the animation ends. It must follow initClock, or the hands sweep
     * to old angles, and tik later animates on from those same angles.
     */
    public void first_start(){
        try{

// Animate the clock hands from zero to the current time
            Animation anim_sec = new RotateAnimation(0, secstep, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
            anim_sec.setInterpolator(new DecelerateInterpolator());
            anim_sec.setInterpolator(new AccelerateDecelerateInterpolator());
            anim_sec.setInterpolator(new DecelerateInterpolator());
            anim_sec.setDuration(1000);
            anim_sec.setFillAfter(true);
            sec_hand.startAnimation(anim_sec);

            Animation anim_min = new RotateAnimation(0, minstep, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
            anim_min.setInterpolator(new DecelerateInterpolator());
            anim_min.setInterpolator(new AccelerateDecelerateInterpolator());
            anim_min.setInterpolator(new DecelerateInterpolator());
            anim_min.setDuration(1000);

            anim_min.setFillAfter(true);
            min_hand.startAnimation(anim_min);


            Animation anim_hr = new RotateAnimation(0, hourstep, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim_hr.setInterpolator(new DecelerateInterpolator());
            anim_hr.setInterpolator(new AccelerateDecelerateInterpolator());
            anim_hr.setInterpolator(new DecelerateInterpolator());
            anim_hr.setDuration(1000);

            anim_hr.setFillAfter(true);
            hr_hand.startAnimation(anim_hr);
        }catch (Exception ex){
ex.printStackTrace();
        }
    }

    /**
     * Finds the forecast hour for a dial number by matching both the 12-hour and the 24-hour form:
     * for time 3 an entry "3" or "15" matches. If several match, the last one in the list wins;
     * with no match it returns 0. The result goes to hourInfo as the hour to load.
     */
    public int getClockValue(int time) {
        int i, tmp = 0;
        for (i = 0; i < hourlydata_time.size(); i++) {
            if (Integer.parseInt(hourlydata_time.get(i)) == time || Integer.parseInt(hourlydata_time.get(i)) == time + 12)
                tmp = Integer.parseInt(hourlydata_time.get(i));
        }
        return tmp;
    }

    /**
     * Chained ternaries: each step either takes the text for its key or passes on the result so
     * far, so the matching key wins. A key matched by none keeps the first fallback, which is the
     * same text as the two partly-cloudy keys. Keys are the hyphenated icon names that set_icon
     * also handles.
     */
    public String getStatus(String exx) {

        String text, text2, text3, text4, text5, text6, text7, text8, text9,text10;

        text = (exx.equals("clear-day")) ? "آفتابی" : "نیمه ابری";
        text2 = (exx.equals("clear-night")) ? "صاف" : text;
        text3 = (exx.equals("rain")) ? "بارانی" : text2;
        text4 = (exx.equals("snow")) ? "برفی" : text3;
        text5 = (exx.equals("sleet")) ? "برف و باران" : text4;
        text6 = (exx.equals("wind")) ? "بادی" : text5;
        text7 = (exx.equals("fog")) ? "مه" : text6;
        text8 = (exx.equals("cloudy")) ? "ابری" : text7;
        text9 = (exx.equals("partly-cloudy-day")) ? "نیمه ابری" : text8;
        text10 = (exx.equals("partly-cloudy-night")) ? "نیمه ابری" : text9;
        return text10;
    }

    /**
     * Offers to install Google Play Services: the market URI opens a store app if one handles it,
     * and ActivityNotFoundException falls back to the web page. The negative button only
     * dismisses.
     */
    public void googleDialog(){
        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
        alertDialog.setMessage("خطا: کاربر گرامی، به نظر می‌رسد سرویس گوگل پلی یا همان Google Play Services در گوشی شما به‌روز نیست یا نصب نشده است. برای استفاده بهتر از هواشناس لطفا آخرین نسخه را از بازار یا گوگل پلی دانلود نموده و سپس در بخش حسابهای اندروید، وارد حساب گوگل خود شوید.");
        alertDialog.setIcon(android.R.drawable.ic_menu_info_details);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, " نصب کن ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.google.android.gms")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
                }
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, " بی‌خیال ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // The message and button views exist only after show(), so styling must follow it; if any
        // of the three is missing, none is styled.
        alertDialog.show();

        Typeface font = Typeface.createFromAsset(getAssets(), "yekan.ttf");

        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        TextView btn1 = (TextView) alertDialog.findViewById(android.R.id.button1);
        TextView btn2 = (TextView) alertDialog.findViewById(android.R.id.button2);

        if(textView != null && btn1 != null && btn2 != null){
            textView.setTypeface(font);
            btn1.setTypeface(font);
            btn2.setTypeface(font);

            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            textView.setTextColor(Color.parseColor("#565656"));
            btn1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btn2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }

    }

    /**
     * Loads the in-house ad page, whose URL comes from the hava_ad_url pref, into a WebView on the
     * UI thread. The container l_hava_ad appears when a page finishes loading and is hidden again
     * on a load error.
     */
    public void havashenasAd() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebView inapp;
                    inapp = findViewById(R.id.hava_ad_webview);
                    inapp.getSettings().setJavaScriptEnabled(true);
                    inapp.setVerticalScrollBarEnabled(false);
                    inapp.setHorizontalScrollBarEnabled(false);

                    inapp.loadUrl(pref.getStringPref(getApplicationContext(), "hava_ad_url"));

                    {
                        inapp.setWebViewClient(new WebViewClient() {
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

                                // Link taps are handled by the app: a URL carrying {{name}} opens
                                // the activity of that name, any other URL goes to an outside
                                // viewer. Returning true in both cases keeps the WebView itself
                                // from navigating.
                                String decodedUrl = url;

                                try {
                                    // Decoding fails on malformed escapes; the raw URL is then
                                    // used for the checks.
                                    decodedUrl = URLDecoder.decode(url, "UTF-8");
                                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                                // Example: a decoded URL ending in
                                // {{com.app.weatherclock.WeekActivity}} yields that class name. It
                                // must start with the app's package and the loaded class must be
                                // an Activity before an intent is built; otherwise nothing opens,
                                // yet the link is still consumed.
                                if (decodedUrl.contains("{{") && decodedUrl.lastIndexOf("}}") > decodedUrl.indexOf("{{")) {
                                    String className = decodedUrl.substring(decodedUrl.indexOf("{{") + 2, decodedUrl.lastIndexOf("}}"));
                                    try {
                                        if (className.startsWith(getPackageName() + ".")) {
                                            Class<?> target = Class.forName(className, false, getClassLoader());
                                            if (Activity.class.isAssignableFrom(target)) {
                                                Intent i = new Intent(getApplicationContext(), target);
                                                startActivity(i);
                                            }
                                        }
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                    return true;
                                } else {
                                    // No viewer for the URL throws ActivityNotFoundException,
                                    // which is logged; the tap is still consumed.
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    try {
                                        startActivity(i);
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    return true;
                                }
                            }
                        });

                    }


                }
            });
        } catch (Exception ex) {
ex.printStackTrace();
        }
    }

    /**
     * Fills the detail panel for one forecast hour. Precipitation and humidity arrive as
     * fractions, so "0.35" becomes 35 percent; wind is converted by cnv to km/h when speedunit is
     * 1 and otherwise rounded as mph; the icon key becomes text through getStatus. Null entries
     * get zero or unknown texts.
     */
    public void hourInfo(String city, int hour) {
        try {
            if (pref != null) {
                String precip = null, humidity = null, wind = null, status = null;
                speedunit = pref.getSpeedUnit(MainActivity.this);
                WeatherRepository r = new WeatherRepository();
                // A null list ends the method with the panel still hidden and click unchanged.
                if(r.loadHourlyPrecip(this,city,hour) !=null ) hourly_info = r.loadHourlyPrecip(this,city,hour);
                else return;

                if (hourly_info.get(0) == null) precip = "0 درصد";
                else
                    precip = Math.round(Double.parseDouble(hourly_info.get(0)) * 100) + " درصد";
                if (hourly_info.get(2) == null) humidity = "0 درصد";
                else
                    humidity = Math.round(Double.parseDouble(hourly_info.get(2)) * 100) + " درصد";
                if (speedunit == 1) {
                    if (hourly_info.get(1) == null) wind = "0 کیلومتر در ساعت";
                    else
                        wind = cnv.milesToKm(String.valueOf(hourly_info.get(1))) + " کیلومتر در ساعت";
                } else {
                    if (hourly_info.get(1) == null) wind = "0 مایل در ساعت";
                    else
                        wind = cnv.roundValue(String.valueOf(hourly_info.get(1))) + " مایل در ساعت";
                }
                if (hourly_info.get(3) == null) status = "نامشخص";
                else status = getStatus(hourly_info.get(3));

                daypreceip = precip;
                dayhumidity = humidity;
                daywind = wind;
                daystatus = status;

                // The panel is shown and animated before the texts are set; the texts keep their
                // old values if any of the four values is null.
                hr_info_layout.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.infoanim);
                hr_info_layout.startAnimation(anim);

                if (daypreceip != null && dayhumidity != null && daywind != null && daystatus != null) {
                    txt_hr_status.setText("وضعیت هوا: " + daystatus);
                    txt_hr_per.setText("احتمال بارش: " + daypreceip);
                    txt_hr_hum.setText("میزان رطوبت هوا: " + dayhumidity);
                    txt_hr_wind.setText("سرعت باد: " + daywind);
                }

                // Taps on the dial stay off while the panel is open; close_btn and a tap on the
                // panel set click back to true.
                click = false;

            }
        } catch (Exception ex) {
ex.printStackTrace();
        }
    }

    /**
     * Staged start-up posted on the main thread: at 500 ms the drawer, settings, clock angles and
     * hand sweep; 1100 ms later the ticking, date, current values and city name, after which the
     * header and summary fade in. initSettings supplies current_city and current_timezone to
     * everything after it. click is cleared here and set again when HourlyLoadTask finishes.
     */
    public void init() {
        click = false;
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    initDrawer();
                    initSettings();
                    initClock();
                    first_start();
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                tik();
                                showPersianDate();
                                showCurrent(current_city);
                                cityName(current_city);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            try {
                                // One animation object runs on all four views, so they fade in
                                // together.
                                Animation anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.fadeanim);
                                l_summary.startAnimation(anim);
                                l_header.startAnimation(anim);
                                l_nextweek.startAnimation(anim);
                                txt_ampm.startAnimation(anim);
                                l_summary.setVisibility(View.VISIBLE);
                                l_header.setVisibility(View.VISIBLE);
                                l_nextweek.setVisibility(View.VISIBLE);
                                txt_ampm.setVisibility(View.VISIBLE);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }, 1100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }, 500);


    }

    /**
     * Example at 3:45:30 local time: HOUR is 3, so hourstep = 90 + 45/2 = 90 + 22 = 112, the
     * integer division dropping the half degree; minstep = 270; secstep = 180. HOUR is the 12-hour
     * field, 0 at both noon and midnight, which gives the same hand angle.
     */
    public void initClock() {
// Cancel the running clock timer
        if (clockTimer != null) {
            // purge drops the cancelled tasks; the old timer cannot take new ones, so a new Timer
            // is made for the next tik.
            clockTimer.cancel();
            clockTimer.purge();
        }
        clockTimer = new Timer();

// Calculate current local time
        Date now = new Date();
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // The fields come from current_timezone; TimeZone.getTimeZone returns GMT for an id it
        // does not know.
        cal.setTimeZone(TimeZone.getTimeZone(current_timezone));
        cal.setTime(now);


// Convert the local time into hand angles
        hourstep = (cal.get(Calendar.HOUR) * 30) + (cal.get(Calendar.MINUTE) / 2);
        minstep = (cal.get(Calendar.MINUTE)) * 6;
        secstep = (cal.get(Calendar.SECOND)) * 6;

    }

    /**
     * Rebuilds the drawer from scratch: twelve fixed entries take positions 0 to 11, then saved
     * locations from 12 on, which is why onItemClick treats positions above 11 as cities. If
     * getLocations returns null, no new adapter is set and the old one stays.
     */
    public void initDrawer() {

        try {
            WeatherRepository wRep = new WeatherRepository();
            locations = wRep.getLocations(MainActivity.this);
// Clear it each time to avoid a double-up
            drawer_items.clear();
// Manually add the regular menu items
            drawer_items.add("خانه");
            drawer_items.add("به‌روزرسانی");
            drawer_items.add("شهرها");
            drawer_items.add("آلودگی هوا");
            drawer_items.add("هشدار زلزله");
            drawer_items.add("هواشناس جاده‌ها");
            drawer_items.add("تصاویر ماهواره‌ای");
            drawer_items.add("ماشین زمان");
            drawer_items.add("مرکز پیام");
            drawer_items.add("تنظیمات");
            drawer_items.add("امتیاز به هواشناس");
            drawer_items.add("درباره ما");
// Append the saved locations
            if (locations != null) {
                int i;
                for (i = 0; i < locations.size(); i++) {
                    drawer_items.add(locations.get(i));

                }
// Set the adapter for the list view
                DrawerListAdapter adapter = new DrawerListAdapter(MainActivity.this, R.layout.drawer_item_list, drawer_items);
                DrawerList.setAdapter(adapter);
            }
        } catch (Exception ex) {
ex.printStackTrace();
        }
    }

    /**
     * Loads the current city and both units from prefs, derives the zone id from the city's stored
     * data and saves it back. Each caller here runs it before initClock, because the clock reads
     * current_timezone.
     */
    public void initSettings() {
        try {
            current_city = pref.getCurrentCity(MainActivity.this);
            unit = pref.getTempUnit(MainActivity.this);
            speedunit = pref.getSpeedUnit(MainActivity.this);
            WeatherParser parser = new WeatherParser();
            current_timezone = parser.parseTimezone(MainActivity.this, current_city);
            pref.setTimezone(MainActivity.this, current_timezone);


        } catch (Exception ex) {
ex.printStackTrace();
        }
    }

    public void newActivity() {
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            // Runs whenever a child activity returns. The support interstitial is offered only if
            // all three yektanet flags are 1 and no interstitial was played from the button or
            // shown on exit.
            if (pref.getIntPref(this, "v2_yektanet_ending_interstitial") == 1 &&
                    pref.getIntPref(this, "v2_yektanet_return_interstitial") == 1 &&
                    pref.getIntPref(this, "v2_yektanet_activation") == 1 &&
                    !adivery_played && !adivery_ending_interstitial_viewed) {

                AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                alertDialog.setMessage("آیا مایلید از هواشناس حمایت کنید؟");
                alertDialog.setTitle("حمایت از هواشناس");
                alertDialog.setIcon(android.R.drawable.ic_menu_info_details);


                try {

                    // With the dialog option on, the dialog gets buttons only when the ad is
                    // loaded; with it off, a loaded ad shows at once. Setting adiveryReturnToHome
                    // to 1 keeps the closed-ad listener from ending the app.
                    if (pref.getIntPref(this, "v2_videoending_dialog") == 1) {
                        if (Adivery.isLoaded("YOUR_ADIVERY_PLACEMENT_ID")) {
                            showVideoDialog=true;
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, " حتما ", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Adivery.showAd("YOUR_ADIVERY_PLACEMENT_ID");
                                    adivery_ending_interstitial_viewed = true;
                                    adiveryReturnToHome=1;
                                }
                            });
                            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, " نه! ", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                        }

                    } else {
                        if (Adivery.isLoaded("YOUR_ADIVERY_PLACEMENT_ID")) {
                            Adivery.showAd("YOUR_ADIVERY_PLACEMENT_ID");
                            adivery_ending_interstitial_viewed = true;
                            adiveryReturnToHome=1;
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {

// Show the dialog only when the video dialog option is on and a dialog was prepared
                    if (pref.getIntPref(this, "v2_videoending_dialog") == 1 && showVideoDialog == true ) {
                        alertDialog.show();

                        Typeface font = Typeface.createFromAsset(getAssets(), "yekan.ttf");

                        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                        TextView btn1 = (TextView) alertDialog.findViewById(android.R.id.button1);
                        TextView btn2 = (TextView) alertDialog.findViewById(android.R.id.button2);

                        if (textView != null && btn1 != null && btn2 != null) {
                            textView.setTypeface(font);
                            btn1.setTypeface(font);
                            btn2.setTypeface(font);

                            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                            textView.setTextColor(Color.parseColor("#565656"));
                            btn1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                            btn2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        }

                    }
                } catch (Exception ex) {
ex.printStackTrace();
                    // A failure here returns before the showBackFull step below.
                    return;
                }

            }

// Show the full-screen ad when returning from a child activity
            if (requestCode == 0 && resultCode == RESULT_OK) {
                showBackFull();
            }

            } catch (Exception ex) {
ex.printStackTrace();
            }

    }

    /**
     * With v2_endingad on, on the first back press and while no ad is marked viewed, this tries to
     * show one ending ad; every other case finishes and ends the process with System.exit(0).
     * endingAd is cleared at the end, so a second back press exits at once.
     */
    @Override
    public void onBackPressed() {
        if (pref.getIntPref(this, "v2_endingad") == 1) {
            if (endingAd) {
                if (tapsell_viewed == false) {
                    AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                    alertDialog.setMessage("آیا مایلید از هواشناس حمایت کنید؟");
                    alertDialog.setTitle("حمایت از هواشناس");
                    alertDialog.setIcon(android.R.drawable.ic_menu_info_details);


                    // With the dialog option on and the ad loaded, the dialog gets buttons, the
                    // positive one showing the ad and the negative one exiting; without the option
                    // the ad shows at once, and the closed-ad listener from onCreate later exits
                    // because adiveryReturnToHome is 0. An unloaded ad exits immediately.
                    if (pref.getIntPref(this, "v2_yektanet_ending_interstitial") == 1 && pref.getIntPref(this, "v2_yektanet_activation") == 1 && !adivery_played && !adivery_ending_interstitial_viewed) {

                        try {

                            if (pref.getIntPref(this, "v2_videoending_dialog") == 1) {
                                if (Adivery.isLoaded("YOUR_ADIVERY_PLACEMENT_ID")) {
                                    showVideoDialog=true;
                                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, " حتما ", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Adivery.showAd("YOUR_ADIVERY_PLACEMENT_ID");
                                            adivery_ending_interstitial_viewed = true;
                                        }
                                    });
                                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, " نه! ", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                            System.exit(0);
                                        }
                                    });
                                } else {
                                    finish();
                                    System.exit(0);
                                }
                            } else {
                                if (Adivery.isLoaded("YOUR_ADIVERY_PLACEMENT_ID")) {
                                    Adivery.showAd("YOUR_ADIVERY_PLACEMENT_ID");
                                    adivery_ending_interstitial_viewed = true;
                                } else {
                                    finish();
                                    System.exit(0);
                                }

                            }


                        } catch (Exception ex) {
ex.printStackTrace();
                        }
                    }

                    // Uses rewardedResponseId from a request in onCreate. If nothing has loaded,
                    // it exits at once, before the video branch below is tried. Buttons set here
                    // replace those set by the branch above, since setButton on the same button
                    // keeps only the last listener.
                    if (pref.getIntPref(this, "v2_interstitial_tapsell_plus_1") == 1 && pref.getIntPref(this, "v2_tapsell_plus_activation") == 1) {
                        if (tapsell_video_loaded) {
// Check if video dialog is on or off
                            if (pref.getIntPref(this, "v2_videoending_dialog") == 1) {
                                showVideoDialog = true;
                                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, " بله می‌خوام ", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {


                                        TapsellPlus.showInterstitialAd(MainActivity.this , rewardedResponseId, new AdShowListener() {
                                            @Override
                                            public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                                                super.onOpened(tapsellPlusAdModel);

                                            }

                                            @Override
                                            public void onError(TapsellPlusErrorModel tapsellPlusError) {
                                                super.onError(tapsellPlusError);
                                                // an ad that fails to show still lets the screen close
                                                finish();
                                                System.exit(0);

                                            }

                                            @Override
                                            public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
                                                super.onRewarded(tapsellPlusAdModel);

                                            }

                                            @Override
                                            public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
                                                super.onClosed(tapsellPlusAdModel);

                                            }


                                        });
                                    }
                                });
                                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, " نه! ", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                        System.exit(0);
                                    }
                                });


                            } else {
                                TapsellPlus.showInterstitialAd(MainActivity.this , rewardedResponseId, new AdShowListener() {
                                    @Override
                                    public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                                        super.onOpened(tapsellPlusAdModel);

                                    }

                                    @Override
                                    public void onError(TapsellPlusErrorModel tapsellPlusError) {
                                        super.onError(tapsellPlusError);
                                        // an ad that fails to show still lets the screen close
                                        finish();
                                        System.exit(0);

                                    }

                                    @Override
                                    public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
                                        super.onRewarded(tapsellPlusAdModel);

                                    }

                                    @Override
                                    public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
                                        super.onClosed(tapsellPlusAdModel);

                                    }


                                });

                            }
                        } else {
                            finish();
                            System.exit(0);

                        }
                    }

                    // Same flow as the interstitial branch for the video flag; both share
                    // tapsell_video_loaded and rewardedResponseId and both call
                    // showInterstitialAd.
                    if (pref.getIntPref(this, "v2_video_tapsell_plus_1") == 1 && pref.getIntPref(this, "v2_tapsell_plus_activation") == 1) {
                        if (tapsell_video_loaded) {
// Check if video dialog is on or off
                            if (pref.getIntPref(this, "v2_videoending_dialog") == 1) {
                                showVideoDialog = true;
                                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, " بله می‌خوام ", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {


                                        TapsellPlus.showInterstitialAd(MainActivity.this , rewardedResponseId, new AdShowListener() {
                                            @Override
                                            public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                                                super.onOpened(tapsellPlusAdModel);

                                            }

                                            @Override
                                            public void onError(TapsellPlusErrorModel tapsellPlusError) {
                                                super.onError(tapsellPlusError);
                                                // an ad that fails to show still lets the screen close
                                                finish();
                                                System.exit(0);

                                            }

                                            @Override
                                            public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
                                                super.onRewarded(tapsellPlusAdModel);

                                            }

                                            @Override
                                            public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
                                                super.onClosed(tapsellPlusAdModel);

                                            }


                                        });
                                    }
                                });
                                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, " نه! ", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                        System.exit(0);
                                    }
                                });


                            } else {
                                TapsellPlus.showInterstitialAd(MainActivity.this , rewardedResponseId, new AdShowListener() {
                                    @Override
                                    public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                                        super.onOpened(tapsellPlusAdModel);

                                    }

                                    @Override
                                    public void onError(TapsellPlusErrorModel tapsellPlusError) {
                                        super.onError(tapsellPlusError);
                                        // an ad that fails to show still lets the screen close
                                        finish();
                                        System.exit(0);

                                    }

                                    @Override
                                    public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
                                        super.onRewarded(tapsellPlusAdModel);

                                    }

                                    @Override
                                    public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
                                        super.onClosed(tapsellPlusAdModel);

                                    }


                                });

                            }
                        } else {
                            finish();
                            System.exit(0);

                        }
                    }

                    // The dialog appears only if some branch prepared it; otherwise the branches
                    // have already shown an ad or finished.
                    if (pref.getIntPref(this, "v2_videoending_dialog") == 1 && showVideoDialog == true) {
                        alertDialog.show();

                        Typeface font = Typeface.createFromAsset(getAssets(), "yekan.ttf");

                        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                        TextView btn1 = (TextView) alertDialog.findViewById(android.R.id.button1);
                        TextView btn2 = (TextView) alertDialog.findViewById(android.R.id.button2);

                        if (textView != null && btn1 != null && btn2 != null) {
                            textView.setTypeface(font);
                            btn1.setTypeface(font);
                            btn2.setTypeface(font);

                            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                            textView.setTextColor(Color.parseColor("#565656"));
                            btn1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                            btn2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        }

                    }
                    // Cleared even when an ad was shown, so the next back press goes straight to
                    // exit.
                    endingAd = false;

                } else {
                    finish();
                    System.exit(0);
                }


            } else {
                finish();
                System.exit(0);
            }
        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * Passes configuration changes on to the drawer toggle when one is set.
     */
    @Override
    public void onConfigurationChanged( Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (DrawerToggle != null) {
                DrawerToggle.onConfigurationChanged(newConfig);
            }
        } catch (Exception ex) {
ex.printStackTrace();
        }
    }

    /**
     * Builds the screen in order: notification prompt, status bar colour, help screen for a new
     * version, ad setup after 2000 ms, view lookup and listeners, staged start through init, and a
     * one-time Google Play Services check. mHandler is created before any of the posted work runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Shown only when the prompt state is 0 and POST_NOTIFICATIONS is not granted;
        // setCancelable(false) means only a button closes it.
        if(pref.getNotifPromptState(this) == 0 && ContextCompat.checkSelfPermission(this,
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {

                    AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                    alertDialog.setMessage("آیا دوست دارید هشدارهای هواشناسی مانند هشدار باران و برف و سیل را به صورت ناتیفیکیشن دریافت کنید؟ اگر مایل هستید، لطفا با مجوز موافقت کنید.");
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, " بله دوست دارم ", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try{


                                // Request code 1 is shared with requestLocationPermissionFirst:
                                // EasyPermissions, fed from onRequestPermissionsResult, calls
                                // methods annotated @AfterPermissionGranted(1) once every
                                // permission of a code-1 request is granted.
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                                        Manifest.permission.POST_NOTIFICATIONS
                                }, 1);


                                pref.setNotifAccepted(MainActivity.this, 1);
                                // The hourly alarm keeps the notification service alive from now on.
                                AlarmReceiver.scheduleAlarm(true, MainActivity.this);

                                // The delay is stored first; then the service is started if it is
                                // not running, or sent message 1 if it is.
                                pref.setNotifDelay(MainActivity.this, 100);

// Check and start notification service
                                if (!isNotifServiceRunning()) {

                                    try {
                                        Intent i = new Intent(MainActivity.this, NotifService.class);
                                        // From API 26 a service started with
                                        // startForegroundService must call startForeground within
                                        // a short time, or the system stops the app.
                                        if (Build.VERSION.SDK_INT >= 26) {
                                            MainActivity.this.startForegroundService(i);
                                        } else {
                                            MainActivity.this.startService(i);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }


                                } else {
                                    if (NotifService.notifHandler != null) {



                                        try {
                                            NotifService.notifHandler.sendEmptyMessage(1);
                                        } catch (Exception ex) {
ex.printStackTrace();
                                        }

                                    }
                                }


                            }catch (Exception ex){
ex.printStackTrace();
                            }
                        }
                    });
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, " نه، نیاز ندارم ", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Declining only records the choice; no alarm or service is
                                // started.
                                pref.setNotifDeclined(MainActivity.this, 1);
                            } catch (Exception ex) {
ex.printStackTrace();
                            }

                        }
                    });


                    alertDialog.show();

        }

        try {
            getWindow().setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.AppBlue));
        } catch (Exception ex) {
ex.printStackTrace();
        }

        try {
            // A build whose versionCode is higher than the stored help version opens HelpActivity,
            // with request code 0, so a RESULT_OK return leads onActivityResult to showBackFull.
            if (pref.getHelpVersion(MainActivity.this) < getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
                pref.setHelpMode(MainActivity.this, 1);

                Intent startIntent = new Intent(MainActivity.this, HelpActivity.class);
                startActivityForResult(startIntent, 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The banner view is revealed and the ad SDK configured only when yektanet activation is
        // 1; showYektanetBanner loads into the same view later.
        if(pref.getIntPref(this, "v2_yektanet_activation") == 1) {
            YektanetBanner = findViewById(R.id.yektanet_banner);
            YektanetBanner.setVisibility(View.VISIBLE);
            Adivery.configure(getApplication(),"YOUR_ADIVERY_APP_ID");
        }

        adhandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {


                        // Prepares the button interstitial and registers a global listener. When
                        // that placement loads, adivery_btn appears with one of seven images:
                        // nextInt(7)+1 gives 1 to 7, cases 1 to 6 pick shortcut_2 to shortcut_7,
                        // and 7 falls to the default image.
                        if (pref.getIntPref(MainActivity.this, "v2_yektanet_button_interstitial") == 1 && pref.getIntPref(MainActivity.this, "v2_yektanet_activation") == 1) {

                            try {
                                Adivery.prepareInterstitialAd(MainActivity.this , "YOUR_ADIVERY_PLACEMENT_ID");

                                Adivery.addGlobalListener(new AdiveryListener() {
                                    @Override
                                    public void onInterstitialAdLoaded(String placementId) {

                                        if("YOUR_ADIVERY_PLACEMENT_ID".equals(placementId)) {
                                            Random ram = new Random();
                                            int number = ram.nextInt(7) + 1;
                                            adivery_btn.setVisibility(View.VISIBLE);
                                            switch (number){
                                                case 1: adivery_btn.setImageResource(R.drawable.ic_adivery_shortcut_2); break;
                                                case 2: adivery_btn.setImageResource(R.drawable.ic_adivery_shortcut_3); break;
                                                case 3: adivery_btn.setImageResource(R.drawable.ic_adivery_shortcut_4); break;
                                                case 4: adivery_btn.setImageResource(R.drawable.ic_adivery_shortcut_5); break;
                                                case 5: adivery_btn.setImageResource(R.drawable.ic_adivery_shortcut_6); break;
                                                case 6: adivery_btn.setImageResource(R.drawable.ic_adivery_shortcut_7); break;
                                                default:adivery_btn.setImageResource(R.drawable.ic_adivery_shortcut);
                                            }

                                            Animation anim = AnimationUtils.loadAnimation(MainActivity.this, R.layout.shakeanimation);
                                            ImageView img2 = findViewById(R.id.adivery_btn);
                                            img2.setAnimation(anim);
                                        }

                                    }

                                    @Override
                                    public void onInterstitialAdClosed(String placementId) {
                                        // The viewed flag is set by onBackPressed and
                                        // onActivityResult, but only onActivityResult also sets
                                        // adiveryReturnToHome, so only an interstitial shown on
                                        // exit closes the app here.
                                        if(adivery_ending_interstitial_viewed && adiveryReturnToHome == 0) {
                                            finish();
                                            System.exit(0);
                                        }

                                    }



                                });
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }


//tapsell load ad

                        if ((pref.getIntPref(MainActivity.this, "v2_tapsell_plus_activation") == 1 && pref.getIntPref(MainActivity.this, "v2_interstitial_tapsell_plus_1") == 1) || pref.getIntPref(MainActivity.this, "v2_interstitial_back_tapsell_plus_1") == 1) {
                            // Either flag combination triggers the request; the back flag works
                            // without the activation flag. The response marks an ad as loaded and
                            // stores the id that onBackPressed and showBackFull show.
                            TapsellPlus.requestInterstitialAd(MainActivity.this, pref.getStringPref(getApplicationContext(), "ending_Interstitial_tapsell_plus_1"), new AdRequestCallback() {
                                @Override
                                public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                                    super.response(tapsellPlusAdModel);
                                    tapsell_video_loaded = true;
                                    rewardedResponseId = tapsellPlusAdModel.getResponseId();
                                }

                                @Override
                                public void error(@NonNull String message) {
//do nothing
                                }
                            });
                            TapsellPlus.showInterstitialAd(MainActivity.this , rewardedResponseId, new AdShowListener() {
                                @Override
                                public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                                    super.onOpened(tapsellPlusAdModel);

                                }

                                @Override
                                public void onError(TapsellPlusErrorModel tapsellPlusError) {
                                    super.onError(tapsellPlusError);

                                }

                                @Override
                                public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
                                    super.onRewarded(tapsellPlusAdModel);

                                }

                                @Override
                                public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
                                    super.onClosed(tapsellPlusAdModel);

                                }


                            });

                        }


//tapsell video load ad
                        if ((pref.getIntPref(MainActivity.this, "v2_tapsell_plus_activation") == 1 && pref.getIntPref(MainActivity.this, "v2_video_tapsell_plus_1") == 1) || pref.getIntPref(MainActivity.this, "v2_video_back_tapsell_plus_1") == 1) {
// Pre-cache ending video ad
                            TapsellPlus.requestInterstitialAd(MainActivity.this, pref.getStringPref(getApplicationContext(), "ending_video_tapsell_1"), new AdRequestCallback() {
                                // Writes the same loaded flag and response id as the interstitial
                                // request, so the later answer overwrites the earlier one.
                                @Override
                                public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                                    super.response(tapsellPlusAdModel);
                                    tapsell_video_loaded = true;
                                    rewardedResponseId = tapsellPlusAdModel.getResponseId();
                                }

                                @Override
                                public void error(@NonNull String message) {
//do nothing
                                }
                            });

                        }


                    }
                },
                2000
        );

        // yekan.ttf goes on most text; iransansblack.ttf replaces it on the city name afterwards,
        // so the earlier yekan call on txt_city_name has no lasting effect.
        Typeface font = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        Typeface font2 = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");

        // Must run before anything posts to mHandler and before the delayed init work.
        initHandler();

        DrawerList = (ListView)findViewById(R.id.left_drawer);
        DrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        l_summary = (LinearLayout)findViewById(R.id.l_summary);
        l_header = (LinearLayout)findViewById(R.id.l_header);
        l_nextweek = (RelativeLayout)findViewById(R.id.l_nextweek);
        l_ad = (RelativeLayout)findViewById(R.id.l_ad);
        ads_parent = (LinearLayout)findViewById(R.id.ads_parent);

        txt_updating = (TextView)findViewById(R.id.txt_updating);

        loadinglayout = (RelativeLayout)findViewById(R.id.loadin_layout);
        hr_info_layout = (RelativeLayout)findViewById(R.id.hr_info_layout);
        loading_img = (ImageView)findViewById(R.id.loading_img);

        drawer_btn =(ImageView) findViewById(R.id.drawer_btn);
        share_btn =(ImageView) findViewById(R.id.share_btn);
        txt_week_btn = (TextView)findViewById(R.id.txt_week_btn);
        txt_city_name = (TextView)findViewById(R.id.txt_city_name);
        week_btn = (LinearLayout) findViewById(R.id.week_btn);
        close_btn = (ImageView)findViewById(R.id.close_btn);
        adivery_btn = (ImageView) findViewById(R.id.adivery_btn);
        sec_hand = (ImageView) findViewById(R.id.sec_hand);
        min_hand = (ImageView) findViewById(R.id.min_hand);
        hr_hand = (ImageView) findViewById(R.id.hr_hand);

        txt_hr_per = (TextView) findViewById(R.id.txt_hr_per);
        txt_hr_hum = (TextView) findViewById(R.id.txt_hr_hum);
        txt_hr_wind = (TextView) findViewById(R.id.txt_hr_wind);
        txt_hr_status = (TextView) findViewById(R.id.txt_hr_status);
        txtweekname = (TextView) findViewById(R.id.txtweekname);
        txtmonthday = (TextView) findViewById(R.id.txtmonthday);
        txtmonthname = (TextView) findViewById(R.id.txtmonthname);
        txtyear = (TextView) findViewById(R.id.txtyear);
        txt_current_temp = (TextView)findViewById(R.id.txt_current_temp);
        txt_current_wind = (TextView)findViewById(R.id.txt_current_wind);
        txt_current_hummidity = (TextView)findViewById(R.id.txt_current_hummidity);
        txt_ampm = (TextView)findViewById(R.id.txt_ampm);

        wind_unit_txt = (TextView) findViewById(R.id.txt_wind_unit);
        temp_unit_txt = (TextView) findViewById(R.id.txt_unit);


        l_hava_ad = (RelativeLayout) findViewById(R.id.l_hava_ad);

        l_city_time = (LinearLayout) findViewById(R.id.l_city_time);
        l_c_temp = (LinearLayout) findViewById(R.id.l_c_temp);
        l_c_wind = (LinearLayout) findViewById(R.id.l_c_wind);
        l_c_humidity = (LinearLayout) findViewById(R.id.l_c_humidity);

        l_1 = (RelativeLayout)findViewById(R.id.l_1);
        l_2 = (RelativeLayout)findViewById(R.id.l_2);
        l_3 = (RelativeLayout)findViewById(R.id.l_3);
        l_4 = (RelativeLayout)findViewById(R.id.l_4);
        l_5 = (RelativeLayout)findViewById(R.id.l_5);
        l_6 = (RelativeLayout)findViewById(R.id.l_6);
        l_7 = (RelativeLayout)findViewById(R.id.l_7);
        l_8 = (RelativeLayout)findViewById(R.id.l_8);
        l_9 = (RelativeLayout)findViewById(R.id.l_9);
        l_10 = (RelativeLayout)findViewById(R.id.l_10);
        l_11 = (RelativeLayout)findViewById(R.id.l_11);
        l_12 = (RelativeLayout)findViewById(R.id.l_12);

        lt_1 = (RelativeLayout)findViewById(R.id.lt_1);
        lt_2 = (RelativeLayout)findViewById(R.id.lt_2);
        lt_3 = (RelativeLayout)findViewById(R.id.lt_3);
        lt_4 = (RelativeLayout)findViewById(R.id.lt_4);
        lt_5 = (RelativeLayout)findViewById(R.id.lt_5);
        lt_6 = (RelativeLayout)findViewById(R.id.lt_6);
        lt_7 = (RelativeLayout)findViewById(R.id.lt_7);
        lt_8 = (RelativeLayout)findViewById(R.id.lt_8);
        lt_9 = (RelativeLayout)findViewById(R.id.lt_9);
        lt_10 = (RelativeLayout)findViewById(R.id.lt_10);
        lt_11 = (RelativeLayout)findViewById(R.id.lt_11);
        lt_12 = (RelativeLayout)findViewById(R.id.lt_12);



        txt1 = (TextView)findViewById(R.id.txt_1);
        txt2 = (TextView)findViewById(R.id.txt_2);
        txt3 = (TextView)findViewById(R.id.txt_3);
        txt4 = (TextView)findViewById(R.id.txt_4);
        txt5 = (TextView)findViewById(R.id.txt_5);
        txt6 = (TextView)findViewById(R.id.txt_6);
        txt7 = (TextView)findViewById(R.id.txt_7);
        txt8 = (TextView)findViewById(R.id.txt_8);
        txt9 = (TextView)findViewById(R.id.txt_9);
        txt10 = (TextView)findViewById(R.id.txt_10);
        txt11 = (TextView)findViewById(R.id.txt_11);
        txt12 = (TextView)findViewById(R.id.txt_12);

        clk_ico_1 = (ImageView)findViewById(R.id.clk_ico_1);
        clk_ico_2 = (ImageView)findViewById(R.id.clk_ico_2);
        clk_ico_3 = (ImageView)findViewById(R.id.clk_ico_3);
        clk_ico_4 = (ImageView)findViewById(R.id.clk_ico_4);
        clk_ico_5 = (ImageView)findViewById(R.id.clk_ico_5);
        clk_ico_6 = (ImageView)findViewById(R.id.clk_ico_6);
        clk_ico_7 = (ImageView)findViewById(R.id.clk_ico_7);
        clk_ico_8 = (ImageView)findViewById(R.id.clk_ico_8);
        clk_ico_9 = (ImageView)findViewById(R.id.clk_ico_9);
        clk_ico_10 = (ImageView)findViewById(R.id.clk_ico_10);
        clk_ico_11 = (ImageView)findViewById(R.id.clk_ico_11);
        clk_ico_12 = (ImageView)findViewById(R.id.clk_ico_12);

        // All twelve tap targets share iconsclick, which tells them apart by view identity.
        lt_1.setOnClickListener(iconsclick);
        lt_2.setOnClickListener(iconsclick);
        lt_3.setOnClickListener(iconsclick);
        lt_4.setOnClickListener(iconsclick);
        lt_5.setOnClickListener(iconsclick);
        lt_6.setOnClickListener(iconsclick);
        lt_7.setOnClickListener(iconsclick);
        lt_8.setOnClickListener(iconsclick);
        lt_9.setOnClickListener(iconsclick);
        lt_10.setOnClickListener(iconsclick);
        lt_11.setOnClickListener(iconsclick);
        lt_12.setOnClickListener(iconsclick);

        txt_ampm.setTypeface(font);
        txt_hr_status.setTypeface(font);
        txt_hr_per.setTypeface(font);
        txt_hr_hum.setTypeface(font);
        txt_hr_wind.setTypeface(font);
        txt1.setTypeface(font);
        txt2.setTypeface(font);
        txt3.setTypeface(font);
        txt4.setTypeface(font);
        txt5.setTypeface(font);
        txt6.setTypeface(font);
        txt7.setTypeface(font);
        txt8.setTypeface(font);
        txt9.setTypeface(font);
        txt10.setTypeface(font);
        txt11.setTypeface(font);
        txt12.setTypeface(font);
        txtweekname.setTypeface(font);
        txtmonthday.setTypeface(font);
        txtmonthname.setTypeface(font);
        txtyear.setTypeface(font);
        txt_week_btn.setTypeface(font);
        txt_current_temp.setTypeface(font);
        txt_current_wind.setTypeface(font);
        txt_current_hummidity.setTypeface(font);
        txt_city_name.setTypeface(font);
        txt_week_btn.setTypeface(font);

        txt_city_name.setTypeface(font2);

        DrawerLayout.setDrawerListener(DrawerToggle);



// Open the bottom sheet when started with the isFromHello extra
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                boolean isFromNotification = bundle.getBoolean("isFromHello",false);
                if (isFromNotification) {
                    BottomSheetFragment bottomSheetFragment = new BottomSheetFragment();
                    bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
                }
            }
        }
        catch (Exception ex){
ex.printStackTrace();
        }


        txt_week_btn.setText("هفت روز آینده");

// Receive ads based on given delay
        adhandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        showAd();

                    }
                },
                pref.getIntPref(this, "v2_addelay1")
        );

        // Image for share_btn chosen by v2_main_alternate_icon1 and looked up by drawable name; 0
        // and any unlisted value use ic_eq_shortcut.
        alternate = pref.getIntPref(getApplicationContext(), "v2_main_alternate_icon1");

        try {
            switch (alternate) {
                case 0:
                    int sid = getResources().getIdentifier("ic_eq_shortcut", "drawable", getPackageName());
                    share_btn.setImageResource(sid);
                    break;
                case 1:
                    int sid1 = getResources().getIdentifier("ic_route3", "drawable", getPackageName());
                    share_btn.setImageResource(sid1);
                    break;
                case 2:
                    int sid2 = getResources().getIdentifier("ic_sat2", "drawable", getPackageName());
                    share_btn.setImageResource(sid2);
                    break;
                case 3:
                    int sid3 = getResources().getIdentifier("ic_store2", "drawable", getPackageName());
                    share_btn.setImageResource(sid3);
                    break;
                case 4:
                    int sid4 = getResources().getIdentifier("ic_air_main", "drawable", getPackageName());
                    share_btn.setImageResource(sid4);
                    break;

                default:
                    int sid5 = getResources().getIdentifier("ic_eq_shortcut", "drawable", getPackageName());
                    share_btn.setImageResource(sid5);
            }
        } catch (Exception ex) {
ex.printStackTrace();
        }


        // airAnim exists only when this pref is 1; stopAnimations cancels it only then.
        if(pref.getIntPref(getApplicationContext(),"v2_main_air_anim") == 1) {
            airAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_title);
            share_btn.setAnimation(airAnim);
        }



        // The city name and the city-time block both open PlacesActivity with request code 0, as
        // every child activity here does.
        txt_city_name.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent SelectCityActivity = new Intent(MainActivity.this, PlacesActivity.class);
                startActivityForResult(SelectCityActivity, 0);

            }
        });

        l_city_time.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent SelectCityActivity = new Intent(MainActivity.this, PlacesActivity.class);
                startActivityForResult(SelectCityActivity, 0);
            }
        });

        // share_btn opens the same bottom sheet as the isFromHello start.
        share_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    BottomSheetFragment bottomSheetFragment = new BottomSheetFragment();
                    bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
                } catch (Exception ex) {
ex.printStackTrace();
                }
            }
        });

        week_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the hourly load ends, or while the hour panel is open, the week screen
                // does not open.
                if (click) {
                    Intent startIntent = new Intent(MainActivity.this, WeekActivity.class);
                    startActivityForResult(startIntent, 0);

                    overridePendingTransition(R.anim.week_up, R.anim.week_down);
                }
            }
        });

        // adivery_played = true keeps onActivityResult and onBackPressed from offering another
        // interstitial later in this instance.
        adivery_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if (pref.getIntPref(MainActivity.this, "v2_yektanet_button_interstitial") == 1 && pref.getIntPref(MainActivity.this, "v2_yektanet_activation") == 1) {
                        if (Adivery.isLoaded("YOUR_ADIVERY_PLACEMENT_ID")) {
                            Adivery.showAd("YOUR_ADIVERY_PLACEMENT_ID");
                            adivery_played = true;
                        } else {
                            Toast.makeText(MainActivity.this, "در حال آماده سازی...", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception ex) {
ex.printStackTrace();
                }
            }
        });


        // The panel is set INVISIBLE right after its closing animation starts, and dial taps are
        // re-enabled.
        close_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Animation anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.infoanim_off);

                    hr_info_layout.startAnimation(anim);

                    hr_info_layout.setVisibility(View.INVISIBLE);
                    click = true;

                } catch (Exception ex) {
ex.printStackTrace();
                }
            }
        });

        // A tap anywhere on the panel closes it the same way as close_btn.
        hr_info_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Animation anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.infoanim_off);

                    hr_info_layout.startAnimation(anim);

                    hr_info_layout.setVisibility(View.INVISIBLE);
                    click = true;

                } catch (Exception ex) {
ex.printStackTrace();
                }
            }
        });

        drawer_btn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if(click)DrawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        // Positions follow initDrawer: 0 closes the drawer, 1 updates all cities, 2 to 11 open
        // screens, above 11 switches city. Every child activity uses request code 0, on which
        // onActivityResult relies.
        DrawerList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                try {
                    if (click) {
                        final TextView txt = (TextView) view.findViewById(R.id.drawer_item_text);

                        img = (ImageView) view.findViewById(R.id.drawer_item_icon);


                        if (position > 11) {
                            click = false;
                            // The city key comes from the tag of the row's text view, not from
                            // drawer_items.
                            String city = txt.getTag().toString();
                            DrawerLayout.closeDrawer(Gravity.RIGHT);


                            pref.setCurrentCity(MainActivity.this, city);
                            initSettings();
                            initClock();
                            first_start();
                            Handler h = new Handler();
                            h.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        showPersianDate();
                                        showCurrent(current_city);
                                        cityName(current_city);
                                        fetchHourly(0);


                                    } catch (Exception ex) {
ex.printStackTrace();
                                    }

                                }
                            }, 1100);

                            // tik is scheduled right away on the new timer initClock made, while
                            // the data refresh is delayed by 1100 ms.
                            tik();

// Check if notification service is running
                            if (isNotifServiceRunning()) {

                                if (pref != null) {
                                    try {

                                        pref.setNotifDelay(MainActivity.this, 100);

                                        if (MainActivity.mHandler != null && NotifService.notifHandler != null) {


                                            try {
                                                NotifService.notifHandler.sendEmptyMessage(1);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }


                        }

                        if (position == 0) {
                            DrawerLayout.closeDrawer(Gravity.RIGHT);
                        }

                        if (position == 1) {
                            // Starts the drawer spinner and the fetch; mHandler message 3 stops
                            // the spinner.
                            updateAll();
                        }
                        if (position == 2) {
                            Intent SelectCityActivity = new Intent(MainActivity.this, PlacesActivity.class);
                            startActivityForResult(SelectCityActivity, 0);
                        }
                        if (position == 3) {
                            Bundle args = new Bundle();
                            args.putBoolean("isFromActivity", true);
                            Intent startIntent = new Intent(MainActivity.this, AirActivity.class);
                            startIntent.putExtras(args);
                            startActivityForResult(startIntent, 0);
                        }
                        if (position == 4) {
                            Bundle args = new Bundle();
                            args.putBoolean("isFromActivity", true);
                            Intent startIntent = new Intent(MainActivity.this, EqActivity.class);
                            startIntent.putExtras(args);
                            startActivityForResult(startIntent, 0);
                        }
                        if (position == 5) {
                            Bundle args = new Bundle();
                            args.putBoolean("isFromActivity", true);
                            Intent startIntent = new Intent(MainActivity.this, RouteActivity.class);
                            startIntent.putExtras(args);
                            startActivityForResult(startIntent, 0);
                        }
                        if (position == 6) {
                            Intent startIntent = new Intent(MainActivity.this, MapActivity.class);
                            startActivityForResult(startIntent, 0);
                        }
                        if (position == 7) {
                            Intent startIntent = new Intent(MainActivity.this, TimeMachineActivity.class);
                            startActivityForResult(startIntent, 0);
                        }
                        if (position == 8) {
                            Intent startIntent = new Intent(MainActivity.this, MessagesActivity.class);
                            startActivityForResult(startIntent, 0);
                        }
                        if (position == 9) {
                            Intent startIntent = new Intent(MainActivity.this, SettingsActivity.class);
                            startActivityForResult(startIntent, 0);
                        }
                        if (position == 10) {
                            // Needs a connection; otherwise only a toast. The store URI names this
                            // app's package.
                            if (pref.isOnline(MainActivity.this)) {
                                try {

                                    Intent bazaarIntent = new Intent();
                                    bazaarIntent.setAction(Intent.ACTION_EDIT);
                                    bazaarIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    bazaarIntent.setData(Uri.parse("bazaar://details?id=com.app.weatherclock"));
                                    startActivity(bazaarIntent);
                                } catch (Exception ex) {
                                    Toast.makeText(MainActivity.this, "ظاهرا مشکلی پیش آمده", Toast.LENGTH_LONG).show();
ex.printStackTrace();
                                }
                            } else {
                                Toast.makeText(MainActivity.this, "اتصال اینترنت یافت نشد", Toast.LENGTH_LONG).show();
                            }
                        }
                        if (position == 11) {
                            Intent startIntent = new Intent(MainActivity.this, AboutActivity.class);
                            startActivityForResult(startIntent, 0);
                        }
                    }
                } catch (Exception ex) {
ex.printStackTrace();
                }

            }

        });
        // init's first stage runs at 500 ms and fetchHourly(1) waits 2000 ms, so the load reads
        // current_city after initSettings has set it.
        try {
//Run init stuff
            init();

            fetchHourly(1);
        } catch (Exception ex) {
ex.printStackTrace();
        }

        // Runs only while the stored flag is 0 and sets it to 1 whatever the result; the dialog
        // appears only for errors the user can resolve.
        if(pref.getGoogleCheck(this) == 0) {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            int result = googleAPI.isGooglePlayServicesAvailable(getApplicationContext());
            if (result != ConnectionResult.SUCCESS) {
                if (googleAPI.isUserResolvableError(result)) {
                    googleDialog();
                }
            }
            pref.setGoogleCheck(this,1);
        }

        // The three current-value blocks only explain themselves with a short toast.
        l_c_temp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("دمای هوای فعلی");
            }
        });

        l_c_wind.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("سرعت باد فعلی");
            }
        });

        l_c_humidity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("رطوبت هوای فعلی");
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Stops the clock timer and resets the shared tick counter, so a later instance starts
     * counting from zero.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {

            if (clockTimer != null) {
                clockTimer.cancel();
                clockTimer.purge();
                Havashenas.runningCounter = 0;
            }
        } catch (Exception ex) {
ex.printStackTrace();
        }
    }

    /** A push that arrives while the app is open comes as a local broadcast; it shows as a toast. */
    final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, intent.getStringExtra("message"), Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Unregistered here and registered in onResume, so pushes show as toasts only while this
        // screen is in front.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
        newActivity();
        // Cancels the looping ad and icon animations while the screen is paused.
        stopAnimations();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        try {
            if (DrawerToggle != null) {
                DrawerToggle.syncState();
            }
        } catch (Exception ex) {
ex.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, new IntentFilter("pushNotification"));
        // Restarts tik's 900-tick count each time the screen comes back.
        Havashenas.runningCounter = 0;
        newActivity();
    }

    /**
     * Asks for fine location with a rationale when it is missing. Being annotated with code 1,
     * EasyPermissions calls it again after a code-1 request is fully granted; the hasPermissions
     * check then makes that call do nothing.
     */
    @AfterPermissionGranted(1)
    public void requestLocationPermissionFirst(){
        String[] perm = { Manifest.permission.ACCESS_FINE_LOCATION };
        if(!EasyPermissions.hasPermissions(this,perm)){
           EasyPermissions.requestPermissions(this,"برای نمایش صحیح اطلاعات متناسب با مکان فعلی شما، دسترسی به مجوز Location الزامی است. لطفا با درخواست موافقت نمایید.", 1,perm);
        }
    }

    /**
     * 20000 degrees over 300000 ms is about 55 turns in five minutes, roughly 67 degrees a second,
     * so the image keeps turning through a long load; onPostExecute clears it.
     */
    public void rotateLoading() {
        try {
            Animation anim = new RotateAnimation(0, 20000, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(300000);
            anim.setFillAfter(true);
            loading_img.startAnimation(anim);
        }catch (Exception ex){
ex.printStackTrace();
        }

    }

    /**
     * Draws the forecast on the dial from the lists showHourly filled: label and icon n show entry
     * decode_array(n, EndPoint), where EndPoint is the 12-hour clock hour (1 to 12) now in the
     * city's zone. With EndPoint 3, label 3 shows entry 0, label 4 entry 1 and label 2 entry 11.
     * Exceptions are not caught here and reach the caller; the icon animation in finally still
     * runs.
     */
    public void setHourlyIcons() {
        // Redrawing the dial restarts tik's 900-tick count.
        Havashenas.runningCounter = 0;
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh");
        dateFormat.setTimeZone(TimeZone.getTimeZone(current_timezone));
        String mToday = dateFormat.format(cal.getTime());

        int EndPoint = Integer.parseInt(mToday);



        unit = pref.getTempUnit(MainActivity.this);

        try {
            // Stored temperatures are Fahrenheit; unit 1 converts each to Celsius, any other value
            // only rounds.
            if (unit == 1){
                if (!hourlydata_temp.isEmpty()) {
                    txt1.setText(String.valueOf(cnv.fahrenheitToCelsius(hourlydata_temp.get(decode_array(1, EndPoint)), MainActivity.this)));
                    txt2.setText(String.valueOf(cnv.fahrenheitToCelsius(hourlydata_temp.get(decode_array(2, EndPoint)), MainActivity.this)));
                    txt3.setText(String.valueOf(cnv.fahrenheitToCelsius(hourlydata_temp.get(decode_array(3, EndPoint)), MainActivity.this)));
                    txt4.setText(String.valueOf(cnv.fahrenheitToCelsius(hourlydata_temp.get(decode_array(4, EndPoint)), MainActivity.this)));
                    txt5.setText(String.valueOf(cnv.fahrenheitToCelsius(hourlydata_temp.get(decode_array(5, EndPoint)), MainActivity.this)));
                    txt6.setText(String.valueOf(cnv.fahrenheitToCelsius(hourlydata_temp.get(decode_array(6, EndPoint)), MainActivity.this)));
                    txt7.setText(String.valueOf(cnv.fahrenheitToCelsius(hourlydata_temp.get(decode_array(7, EndPoint)), MainActivity.this)));
                    txt8.setText(String.valueOf(cnv.fahrenheitToCelsius(hourlydata_temp.get(decode_array(8, EndPoint)), MainActivity.this)));
                    txt9.setText(String.valueOf(cnv.fahrenheitToCelsius(hourlydata_temp.get(decode_array(9, EndPoint)), MainActivity.this)));
                    txt10.setText(String.valueOf(cnv.fahrenheitToCelsius(hourlydata_temp.get(decode_array(10, EndPoint)), MainActivity.this)));
                    txt11.setText(String.valueOf(cnv.fahrenheitToCelsius(hourlydata_temp.get(decode_array(11, EndPoint)), MainActivity.this)));
                    txt12.setText(String.valueOf(cnv.fahrenheitToCelsius(hourlydata_temp.get(decode_array(12, EndPoint)), MainActivity.this)));
                }


            } else {
                if (!hourlydata_temp.isEmpty()) {
                    txt1.setText(String.valueOf(cnv.roundFahrenheit(hourlydata_temp.get(decode_array(1, EndPoint)), MainActivity.this)));
                    txt2.setText(String.valueOf(cnv.roundFahrenheit(hourlydata_temp.get(decode_array(2, EndPoint)), MainActivity.this)));
                    txt3.setText(String.valueOf(cnv.roundFahrenheit(hourlydata_temp.get(decode_array(3, EndPoint)), MainActivity.this)));
                    txt4.setText(String.valueOf(cnv.roundFahrenheit(hourlydata_temp.get(decode_array(4, EndPoint)), MainActivity.this)));
                    txt5.setText(String.valueOf(cnv.roundFahrenheit(hourlydata_temp.get(decode_array(5, EndPoint)), MainActivity.this)));
                    txt6.setText(String.valueOf(cnv.roundFahrenheit(hourlydata_temp.get(decode_array(6, EndPoint)), MainActivity.this)));
                    txt7.setText(String.valueOf(cnv.roundFahrenheit(hourlydata_temp.get(decode_array(7, EndPoint)), MainActivity.this)));
                    txt8.setText(String.valueOf(cnv.roundFahrenheit(hourlydata_temp.get(decode_array(8, EndPoint)), MainActivity.this)));
                    txt9.setText(String.valueOf(cnv.roundFahrenheit(hourlydata_temp.get(decode_array(9, EndPoint)), MainActivity.this)));
                    txt10.setText(String.valueOf(cnv.roundFahrenheit(hourlydata_temp.get(decode_array(10, EndPoint)), MainActivity.this)));
                    txt11.setText(String.valueOf(cnv.roundFahrenheit(hourlydata_temp.get(decode_array(11, EndPoint)), MainActivity.this)));
                    txt12.setText(String.valueOf(cnv.roundFahrenheit(hourlydata_temp.get(decode_array(12, EndPoint)), MainActivity.this)));
                }

            }
            // Empty lists skip their step, so a failed load leaves the previous labels and icons.
            if (!hourlydata_icon.isEmpty()) {
                set_icon(1, hourlydata_icon.get(decode_array(1, EndPoint)));
                set_icon(2, hourlydata_icon.get(decode_array(2, EndPoint)));
                set_icon(3, hourlydata_icon.get(decode_array(3, EndPoint)));
                set_icon(4, hourlydata_icon.get(decode_array(4, EndPoint)));
                set_icon(5, hourlydata_icon.get(decode_array(5, EndPoint)));
                set_icon(6, hourlydata_icon.get(decode_array(6, EndPoint)));
                set_icon(7, hourlydata_icon.get(decode_array(7, EndPoint)));
                set_icon(8, hourlydata_icon.get(decode_array(8, EndPoint)));
                set_icon(9, hourlydata_icon.get(decode_array(9, EndPoint)));
                set_icon(10, hourlydata_icon.get(decode_array(10, EndPoint)));
                set_icon(11, hourlydata_icon.get(decode_array(11, EndPoint)));
                set_icon(12, hourlydata_icon.get(decode_array(12, EndPoint)));
            }
            // Rewrites the times in place from epoch seconds to 24-hour hour strings in the city's
            // zone, so an entry for 15:00 there becomes "15". A second call without a new
            // showHourly would read these short strings as seconds after the epoch, so callers
            // reload first.
            if (!hourlydata_time.isEmpty()) {
                for (int i = 0; i < hourlydata_time.size(); i++) {
                    Date time = new Date(Long.parseLong(hourlydata_time.get(i)) * 1000);
                    SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH");
                    dateFormat2.setTimeZone(TimeZone.getTimeZone(current_timezone));
                    String timeresult = dateFormat2.format(time);
                    hourlydata_time.set(i, timeresult);
                }

            }
        }  finally{
            Animation anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.iconsanim);
            clk_ico_1.startAnimation(anim);
            clk_ico_2.startAnimation(anim);
            clk_ico_3.startAnimation(anim);
            clk_ico_4.startAnimation(anim);
            clk_ico_5.startAnimation(anim);
            clk_ico_6.startAnimation(anim);
            clk_ico_7.startAnimation(anim);
            clk_ico_8.startAnimation(anim);
            clk_ico_9.startAnimation(anim);
            clk_ico_10.startAnimation(anim);
            clk_ico_11.startAnimation(anim);
            clk_ico_12.startAnimation(anim);

        }
    }

    /**
     * Temperature pref 1 shows C, else F; speed pref 1 shows KM/H, else MPH.
     */
    public void setUnits() {
// Temperature unit
        if (pref.getTempUnit(MainActivity.this) == 1) temp_unit_txt.setText("C");
        else temp_unit_txt.setText("F");
// Speed unit
        if (pref.getSpeedUnit(MainActivity.this) == 1) wind_unit_txt.setText("KM/H");
        else wind_unit_txt.setText("MPH");
    }

    /**
     * Sets the icon at dial position a (1 to 12) from an icon key. Four hyphenated keys are
     * renamed to drawable names and all other keys are used unchanged; getIdentifier returns 0
     * when no drawable matches. It then recomputes the current 12-hour hour and redoes the whole
     * fade, so the result reflects the last call.
     */
    public void set_icon(int a, String tmp) {

        if(tmp.equals("clear-day")) tmp = "clear_day";
        if(tmp.equals("clear-night")) tmp = "clear_night";
        if(tmp.equals("partly-cloudy-night")) tmp = "partlycloudynight";
        if(tmp.equals("partly-cloudy-day")) tmp = "partlycloudy";
        int id;
        id = getResources().getIdentifier(tmp, "drawable", getPackageName());

        switch (a) {
            case 1:
                clk_ico_1.setImageResource(id);

                break;
            case 2:
                clk_ico_2.setImageResource(id);

                break;
            case 3:
                clk_ico_3.setImageResource(id);

                break;
            case 4:
                clk_ico_4.setImageResource(id);

                break;
            case 5:
                clk_ico_5.setImageResource(id);

                break;
            case 6:
                clk_ico_6.setImageResource(id);

                break;
            case 7:
                clk_ico_7.setImageResource(id);

                break;
            case 8:
                clk_ico_8.setImageResource(id);

                break;
            case 9:
                clk_ico_9.setImageResource(id);

                break;
            case 10:
                clk_ico_10.setImageResource(id);

                break;
            case 11:
                clk_ico_11.setImageResource(id);

                break;
            case 12:
                clk_ico_12.setImageResource(id);

                break;
        }
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh");
        dateFormat.setTimeZone(TimeZone.getTimeZone(current_timezone));
        String mToday = dateFormat.format(cal.getTime());

        int EndPoint = Integer.parseInt(mToday);

// Reset every hour to full opacity
        clk_ico_1.setAlpha(255);
        clk_ico_2.setAlpha(255);
        clk_ico_3.setAlpha(255);
        clk_ico_4.setAlpha(255);
        clk_ico_5.setAlpha(255);
        clk_ico_6.setAlpha(255);
        clk_ico_7.setAlpha(255);
        clk_ico_8.setAlpha(255);
        clk_ico_9.setAlpha(255);
        clk_ico_10.setAlpha(255);
        clk_ico_11.setAlpha(255);
        clk_ico_12.setAlpha(255);
        txt1.setTextColor(Color.argb(255, 86, 115, 119));
        txt2.setTextColor(Color.argb(255, 86, 115, 119));
        txt3.setTextColor(Color.argb(255, 86, 115, 119));
        txt4.setTextColor(Color.argb(255, 86, 115, 119));
        txt5.setTextColor(Color.argb(255, 86, 115, 119));
        txt6.setTextColor(Color.argb(255, 86, 115, 119));
        txt7.setTextColor(Color.argb(255, 86, 115, 119));
        txt8.setTextColor(Color.argb(255, 86, 115, 119));
        txt9.setTextColor(Color.argb(255, 86, 115, 119));
        txt10.setTextColor(Color.argb(255, 86, 115, 119));
        txt11.setTextColor(Color.argb(255, 86, 115, 119));
        txt12.setTextColor(Color.argb(255, 86, 115, 119));

// Fade the three hours just behind the current one
        switch (EndPoint) {
            // With EndPoint 1, positions 10, 11 and 12 map to entries 9, 10 and 11, the
            // furthest-ahead forecasts, which sit just behind the current hour on the dial; they
            // get alpha 95, 45 and 25 in that order.
            case 1:
                clk_ico_10.setAlpha(95);
                txt10.setTextColor(Color.argb(95, 0, 0, 0));

                clk_ico_11.setAlpha(45);
                txt11.setTextColor(Color.argb(45, 0, 0, 0));

                clk_ico_12.setAlpha(25);
                txt12.setTextColor(Color.argb(25, 0, 0, 0));

                break;

            case 2:
                clk_ico_11.setAlpha(95);
                txt11.setTextColor(Color.argb(95, 0, 0, 0));

                clk_ico_12.setAlpha(45);
                txt12.setTextColor(Color.argb(45, 0, 0, 0));

                clk_ico_1.setAlpha(25);
                txt1.setTextColor(Color.argb(25, 0, 0, 0));

                break;

            case 3:
                clk_ico_12.setAlpha(95);
                txt12.setTextColor(Color.argb(95, 0, 0, 0));

                clk_ico_1.setAlpha(45);
                txt1.setTextColor(Color.argb(45, 0, 0, 0));

                clk_ico_2.setAlpha(25);
                txt2.setTextColor(Color.argb(25, 0, 0, 0));

                break;

            case 4:
                clk_ico_1.setAlpha(95);
                txt1.setTextColor(Color.argb(95, 0, 0, 0));

                clk_ico_2.setAlpha(45);
                txt2.setTextColor(Color.argb(45, 0, 0, 0));

                clk_ico_3.setAlpha(25);
                txt3.setTextColor(Color.argb(25, 0, 0, 0));

                break;

            case 5:
                clk_ico_2.setAlpha(95);
                txt2.setTextColor(Color.argb(95, 0, 0, 0));

                clk_ico_3.setAlpha(45);
                txt3.setTextColor(Color.argb(45, 0, 0, 0));

                clk_ico_4.setAlpha(25);
                txt4.setTextColor(Color.argb(25, 0, 0, 0));

                break;

            case 6:
                clk_ico_3.setAlpha(95);
                txt3.setTextColor(Color.argb(95, 0, 0, 0));

                clk_ico_4.setAlpha(45);
                txt4.setTextColor(Color.argb(45, 0, 0, 0));

                clk_ico_5.setAlpha(25);
                txt5.setTextColor(Color.argb(25, 0, 0, 0));

                break;

            case 7:
                clk_ico_4.setAlpha(95);
                txt4.setTextColor(Color.argb(95, 0, 0, 0));

                clk_ico_5.setAlpha(45);
                txt5.setTextColor(Color.argb(45, 0, 0, 0));

                clk_ico_6.setAlpha(25);
                txt6.setTextColor(Color.argb(25, 0, 0, 0));

                break;

            case 8:
                clk_ico_5.setAlpha(95);
                txt5.setTextColor(Color.argb(95, 0, 0, 0));

                clk_ico_6.setAlpha(45);
                txt6.setTextColor(Color.argb(45, 0, 0, 0));

                clk_ico_7.setAlpha(25);
                txt7.setTextColor(Color.argb(25, 0, 0, 0));

                break;

            case 9:
                clk_ico_6.setAlpha(95);
                txt6.setTextColor(Color.argb(95, 0, 0, 0));

                clk_ico_7.setAlpha(45);
                txt7.setTextColor(Color.argb(45, 0, 0, 0));

                clk_ico_8.setAlpha(25);
                txt8.setTextColor(Color.argb(25, 0, 0, 0));

                break;

            case 10:
                clk_ico_7.setAlpha(95);
                txt7.setTextColor(Color.argb(95, 0, 0, 0));

                clk_ico_8.setAlpha(45);
                txt8.setTextColor(Color.argb(45, 0, 0, 0));

                clk_ico_9.setAlpha(25);
                txt9.setTextColor(Color.argb(25, 0, 0, 0));

                break;

            case 11:
                clk_ico_8.setAlpha(95);
                txt8.setTextColor(Color.argb(95, 0, 0, 0));

                clk_ico_9.setAlpha(45);
                txt9.setTextColor(Color.argb(45, 0, 0, 0));

                clk_ico_10.setAlpha(25);
                txt10.setTextColor(Color.argb(25, 0, 0, 0));

                break;

            case 12:
                clk_ico_9.setAlpha(95);
                txt9.setTextColor(Color.argb(95, 0, 0, 0));

                clk_ico_10.setAlpha(45);
                txt10.setTextColor(Color.argb(45, 0, 0, 0));

                clk_ico_11.setAlpha(25);
                txt11.setTextColor(Color.argb(25, 0, 0, 0));

        }

    }

    /**
     * Runs once, v2_addelay1 ms after onCreate. Each placement has its own flag and, for the ad
     * networks, an activation flag as well; several placements can show at once.
     */
    public void showAd() {

// Show the in-house ad
        if (pref.getIntPref(this, "v2_hava_ad_1") == 1) {
            // The in-house page loads only with a connection; otherwise nothing is shown for it.
            if (pref.isOnline(this)) {

                havashenasAd();
            }

        }

// Display Tapsell native ads
        if (pref.getIntPref(this, "v2_tapsell_plus_native_1") == 1 && pref.getIntPref(this, "v2_tapsell_plus_activation") == 1) showTapselPlusNativelBanner();

// Display Tapsell mobile ads
        if (pref.getIntPref(this, "v2_tapsell_plus_mobile_1") == 1 && pref.getIntPref(this, "v2_tapsell_plus_activation") == 1) showTapselPlusMobileBanner();

// Display Yektanet ads
        if (pref.getIntPref(this, "v2_yektanet_mobile_1") == 1 && pref.getIntPref(this, "v2_yektanet_activation") == 1) showYektanetBanner();

    }

    /**
     * Fallback chosen by alternatead1: 0 the in-house page, 7 the native ad, 8 the standard
     * banner; 1 to 6 and other values show nothing.
     */
    public void showAlternateAd(){
        int a = pref.getIntPref(this,"alternatead1");

        switch (a) {
            case 0:  havashenasAd() ; break;
            case 1:  break;
            case 2: break;
            case 3: break;
            case 4: break;
            case 5: break;
            case 6:  break;
            case 7: showTapselPlusNativelBanner() ; break;
            case 8: showTapselPlusMobileBanner() ; break;
            default:
        }
    }

    /**
     * After v2_fulladdelay ms, shows the loaded ad as a rewarded video when the back flag and
     * activation are both on; if nothing has loaded, nothing happens.
     */
    public void showBackFull(){
        adhandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
// Show the rewarded video ad after returning to the main screen
                        if (pref.getIntPref(MainActivity.this, "v2_interstitial_back_tapsell_plus_1") == 1 && pref.getIntPref(MainActivity.this, "v2_tapsell_plus_activation") == 1) {
                            if (tapsell_video_loaded) {
                                TapsellPlus.showRewardedVideoAd(MainActivity.this , rewardedResponseId, new AdShowListener() {
                                    @Override
                                    public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                                        super.onOpened(tapsellPlusAdModel);

                                    }

                                    @Override
                                    public void onError(TapsellPlusErrorModel tapsellPlusError) {
                                        super.onError(tapsellPlusError);

                                    }

                                    @Override
                                    public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
                                        super.onRewarded(tapsellPlusAdModel);

                                    }

                                    @Override
                                    public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
                                        super.onClosed(tapsellPlusAdModel);

                                    }


                                });
                            }

                        }

                    }
                },
                pref.getIntPref(MainActivity.this, "v2_fulladdelay")
        );
    }

    /**
     * Fills current temperature, wind and humidity from the stored summary and sets the unit
     * labels to match. Entry 0 is converted by cnv to Celsius when the unit is 1 or rounded as
     * Fahrenheit; entry 1 goes to km/h or mph the same way; entry 2 is a fraction, so "0.63" shows
     * as 63%. It also builds share_temp, share_wind and share_humidity.
     */
    public void showCurrent(String currentValue) {
        try {
            WeatherRepository w = new WeatherRepository();
            current_info = w.loadSummary(this,currentValue);



            // No stored summary leaves the previous values on screen.
            if(current_info == null)
                return;


            if( !current_info.isEmpty() && current_info != null){

                int t = pref.getTempUnit(MainActivity.this);
                if (t == 1){
                    String temp = String.valueOf(cnv.fahrenheitToCelsius(current_info.get(0),MainActivity.this));
                    if (temp == null) {
                        temp = "0";
                    }
                    txt_current_temp.setText(temp);
                    temp_unit_txt.setText("C");

                    share_temp=temp +" درجه سانتیگراد";
                }
                else {
                    String temp = String.valueOf(cnv.roundFahrenheit(current_info.get(0), MainActivity.this));
                    if (temp == null) {
                        temp = "32";
                    }
                    txt_current_temp.setText(temp);
                    temp_unit_txt.setText("F");
                    share_temp=temp +" فارنهایت";
                }

// Speed calculators
                int w_info = pref.getSpeedUnit(MainActivity.this);

                if (w_info == 1){
                    String wind = String.valueOf(cnv.milesToKm(String.valueOf(current_info.get(1))));
                    if (wind==null) wind = "0";
                    txt_current_wind.setText(wind);
                    wind_unit_txt.setText("KM/H");
                    share_wind=wind +" کیلومتر در ساعت";
                }
                else {
                    String wind = String.valueOf(cnv.roundValue(String.valueOf(current_info.get(1))));
                    if (wind==null) wind = "0";
                    txt_current_wind.setText(wind);
                    wind_unit_txt.setText("MPH");
                    share_wind=wind +" مایل در ساعت";
                }
//Hummidity Value

                String hum =String.valueOf(Math.round(Double.parseDouble(current_info.get(2))*100));
                if (hum==null) hum = "0";
                txt_current_hummidity.setText(hum + "%");
                share_humidity=hum +" درصد";



            }
        }
        catch (Exception ex){
ex.printStackTrace();
        }

    }

    /**
     * Clears and refills the temperature, icon and time lists with the first 12 forecasts from the
     * current 24-hour hour (0 to 23) in the city's zone. It runs off the main thread from
     * HourlyLoadTask and on it from message 5, and touches no views. Fewer than 12 entries make
     * get throw; the catch leaves the lists holding those copied so far.
     */
    public void showHourly(String city) {
        try {
            hourlydata_temp.clear();
            hourlydata_icon.clear();
            hourlydata_time.clear();
            Date now = new Date();
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            // The 24-hour form here picks where the forecast starts; setHourlyIcons later uses the
            // 12-hour form to place it on the dial.
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH");
            dateFormat.setTimeZone(TimeZone.getTimeZone(current_timezone));
            String mToday = dateFormat.format(cal.getTime());

            int EndPoint = Integer.parseInt(mToday);
            WeatherRepository wRep = new WeatherRepository();
            hourlydata = wRep.loadHourlyForecasts(MainActivity.this, city,EndPoint);

            if (!hourlydata.isEmpty() && hourlydata!=null) {

                int i;
                for (i = 0; i < 12; i++) {

                    hourlydata_temp.add(hourlydata.get(i).temperature);
                    hourlydata_icon.add(hourlydata.get(i).icon);
                    hourlydata_time.add(hourlydata.get(i).time);

                }

            }
        }catch (Exception ex){
ex.printStackTrace();
        }
    }

    /**
     * Formats today's date in the city's zone as yyyy/MM/dd and passes it to PersianCalendar for
     * weekday, day, month name and year. AM/PM comes from the same calendar, AM_PM 0 meaning AM.
     */
    public  void showPersianDate() {
        try {


            Date now = new Date();
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            cal.setTimeZone(TimeZone.getTimeZone(current_timezone));
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
            dateFormat.setTimeZone(TimeZone.getTimeZone(current_timezone));
            String mToday = dateFormat.format(cal.getTime());

// Getting correct string about AM/PM state
            String mmt;
            if (cal.get(Calendar.AM_PM) == 0) mmt = "AM";
            else mmt = "PM";
            txt_ampm.setText(mmt);

// Define strings for different parts of persian calendar
            String p_weekday = String.valueOf(PersianCalendar.getPersianWeekday(mToday));
            String p_day = PersianCalendar.getPersianDay(mToday);
            String p_month = PersianCalendar.getPersianMonthName(mToday);
            String p_year = PersianCalendar.getPersianYear(mToday);

            txtweekname.setText(p_weekday);
            txtmonthday.setText(p_day);
            txtmonthname.setText(p_month);
            txtyear.setText(p_year);

            share_date=p_weekday+" "+p_day+" "+p_month+" "+p_year;
            // This formatter gets no zone, so share_time is written in the device's default zone.
            SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm");
            String timeresult = dateFormat2.format(cal.getTime());
            share_time = timeresult;

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Requests a 320x50 banner for the zone id in main_plus_standard_zone_id and shows it in the
     * standardBanner view once the response id arrives. On a request error the alternate ad runs
     * unless it is this same banner.
     */
    public void showTapselPlusMobileBanner() {
        try {


            if (pref.getIntPref(MainActivity.this, "v2_tapsell_plus_activation") == 1) {
                ViewGroup standardBannerAdView;
                standardBannerAdView = (ViewGroup) findViewById(R.id.standardBanner);
                standardBannerAdView.setVisibility(View.VISIBLE);

                TapsellPlus.requestStandardBannerAd(this, pref.getStringPref(getApplicationContext(), "main_plus_standard_zone_id"), TapsellPlusBannerType.BANNER_320x50, new AdRequestCallback() {
                    @Override
                    public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                        super.response(tapsellPlusAdModel);
                        standardBannerResponseId = tapsellPlusAdModel.getResponseId();
                        TapsellPlus.showStandardBannerAd(MainActivity.this, standardBannerResponseId, standardBannerAdView,  new AdShowListener() {
                            @Override
                            public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                                super.onOpened(tapsellPlusAdModel);

                            }

                            @Override
                            public void onError(TapsellPlusErrorModel tapsellPlusError) {
                                super.onError(tapsellPlusError);

                            }
                        });
                    }


                    @Override
                    public void error(String message) {
                        // the alternate is another ad, not this one again
                        if (pref.getIntPref(MainActivity.this, "alternatead1") != 8) showAlternateAd();
                    }
                });



            }
        } catch (Exception ex) {
ex.printStackTrace();
        }

    }

    /**
     * Requests a native ad for the zone id in main_plus_zone_id; the response stores its id and
     * calls showTapsellPlusNativeAd, and an error falls back to the alternate ad unless that is
     * this same ad.
     */
    public void showTapselPlusNativelBanner() {

        if (pref.getIntPref(MainActivity.this, "v2_tapsell_plus_activation") == 1) {


            TapsellPlus.requestNativeAd(this, pref.getStringPref(getApplicationContext(), "main_plus_zone_id"), new AdRequestCallback() {
                @Override
                public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                    super.response(tapsellPlusAdModel);
                    try {

                        nativeAdResponseId = tapsellPlusAdModel.getResponseId();
                        showTapsellPlusNativeAd();
                    } catch (Exception ex) {
ex.printStackTrace();
                    }
                }


                @Override
                public void error(@NonNull String message) {
                    Log.e("Tasellcheck",message);
                    // the alternate is another ad, not this one again
                    if (pref.getIntPref(MainActivity.this, "alternatead1") != 7) showAlternateAd();
                }
            });


        }
    }

    public void showToast(String info){
        Toast.makeText(MainActivity.this,info,Toast.LENGTH_SHORT).show();
    }

    /**
     * Loads the banner into the view revealed in onCreate when activation is on; the listener
     * ignores all events.
     */
    public void showYektanetBanner() {
        try {
            if (pref.getIntPref(MainActivity.this, "v2_yektanet_activation") == 1) {
                AdiveryBannerAdView bannerAdView = findViewById(R.id.yektanet_banner);

                bannerAdView.setBannerAdListener(new AdiveryAdListener() {
                    @Override
                    public void onError(String error) {

                    }

                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdClicked() {

                    }
                });
                bannerAdView.loadAd();

            }
        } catch (Exception ex) {
ex.printStackTrace();
        }
    }

    /**
     * Spins the icon of drawer item 1 for the same 300000 ms as rotateLoading; mHandler message 3
     * stops it through cancelUpdateAnimation. The row lookup shifts by the first visible position
     * in the same way, and a row that is scrolled out of view ends in the caught exception.
     */
    public void startUpdateAnimation(){
try{

        int mListFirstVisiblePosition = DrawerList.getFirstVisiblePosition();


        ImageView img = (ImageView) DrawerList
                .getChildAt(1 - mListFirstVisiblePosition)
                .findViewById(R.id.drawer_item_icon);
        img.setDrawingCacheEnabled(true);

        Animation anim = new RotateAnimation(0, 20000,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(300000);
        anim.setFillAfter(true);
        img.startAnimation(anim);
        }catch (Exception ex){
            ex.printStackTrace();

        }

    }

    /**
     * Called from onPause; each animation is cancelled only if it and its view are set, and the
     * share_btn animation exists only when v2_main_air_anim is 1.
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


            if (airAnim != null) {
                airAnim.cancel();
                share_btn.clearAnimation();
            }



    }

    /**
     * Needs clockTimer from initClock; without one the call throws, the catch logs it and the
     * hands stay still. Every second on the UI thread it animates each hand from its current angle
     * to the next and then adds the step: 6 degrees for the second hand (360 in 60 s), 0.1 for the
     * minute hand (360 in 3600 s) and 1/120 for the hour hand (360 in 43200 s).
     */
    public void tik() {
        try {
// This starts a new task to update the UI every second
            clockTimer.scheduleAtFixedRate(new TimerTask() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
// Second hand animation
                                Animation anim_sec = new RotateAnimation(secstep, secstep + 6, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
                                anim_sec.setInterpolator(new LinearInterpolator());
                                anim_sec.setDuration(1000);

                                anim_sec.setFillAfter(true);
                                sec_hand.startAnimation(anim_sec);

// Minute hand animation
                                Animation anim_min = new RotateAnimation(minstep, (float) (minstep + 0.1), Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
                                anim_min.setInterpolator(new LinearInterpolator());
                                // A 1 ms duration makes the minute and hour hands jump to their
                                // new angle; only the second hand moves smoothly over the whole
                                // second.
                                anim_min.setDuration(1);

                                anim_min.setFillAfter(true);
                                min_hand.startAnimation(anim_min);

// Hour hand animation
                                Animation anim_hr = new RotateAnimation(hourstep, (float) (hourstep + 0.008333333333333333), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                anim_hr.setInterpolator(new LinearInterpolator());
                                anim_hr.setDuration(1);

                                anim_hr.setFillAfter(true);
                                hr_hand.startAnimation(anim_hr);

// Incrementing values
                                secstep += 6;
                                minstep += 0.1;
                                hourstep += 0.008333333333333333;

                                // The counter is shared through Havashenas and reset by onResume,
                                // setHourlyIcons and onDestroy.
                                Havashenas.runningCounter++;

// Close the app after 900 ticks
                                if (Havashenas.runningCounter == 900 && clockTimer != null) {
                                    clockTimer.cancel();
                                    clockTimer.purge();
                                    Havashenas.runningCounter=0;

                                    finish();
                                    System.exit(0);

                                }


                            } catch (Exception ex) {
ex.printStackTrace();
                            }

                        }
                    });
                }
            }, 1000, 1000);
        } catch (
                Exception ex)

        {
ex.printStackTrace();
        }
    }

    /**
     * Works only online. Joins all saved location keys with commas, so ["a","b","c"] becomes
     * "a,b,c", starts the drawer spinner, hands the list to WeatherFetcher and asks a running
     * apiService to recheck with message 1. A null or empty list does nothing.
     */
    public void updateAll() {

        if (pref.isOnline(MainActivity.this)) {

            WeatherRepository wRep = new WeatherRepository();
            locations = wRep.getLocations(MainActivity.this);

// Update only when there are saved locations
            if (locations != null) {


                int i,j;
                i = locations.size();

                if (locations.isEmpty() || i == 0) {
// Do nothing
                } else {

                    String query = null, query2 = "";
                    for( j= 0; j < i; j++)
                    {
                        query2 = query2 + locations.get(j);

// Add comma separator between entries
                        if(j != i-1) query2 += ",";
                    }



                    query = query2;


                    startUpdateAnimation();

                    WeatherFetcher parser = new WeatherFetcher();
                    parser.startCityFetch(MainActivity.this, query);
                    // The message goes only to a running apiService whose checkHandler is set;
                    // otherwise the fetch above runs alone.
                    if (isApiServiceRunning() && pref != null && MainActivity.mHandler != null) {
                        if(apiService.checkHandler != null )
                            try{
                                apiService.checkHandler.sendEmptyMessage(1);
                            }catch (Exception ex){
ex.printStackTrace();
                            }


                    }

                }
            }

        }
     else{
            Toast.makeText(MainActivity.this,"اتصال اینترنتی یافت نشد",Toast.LENGTH_LONG).show();
        }
    }


}
