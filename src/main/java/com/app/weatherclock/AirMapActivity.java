/*
 * Shows air-quality stations as coloured markers on a Google Map. onCreate reads the station text
 * and an optional centre point from the intent, checks connectivity and Play services, and asks
 * for the map asynchronously. onMapReady starts StationLoadTask, which parses the stations off the
 * UI thread and then, on the UI thread, adds one labelled marker per station by AQI band and moves
 * the camera. A loading overlay is shown for the task's duration. On a separate path, a delayed
 * handler may load an in-app ad page into a WebView whose link taps are routed to the app's
 * activities or to outside viewers.
 */
package com.app.weatherclock;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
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

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class AirMapActivity extends AppCompatActivity implements OnMapReadyCallback {
    ImageView ad_next;
    /**
     * Optional camera centre from the C_LAT and C_LNG extras, as decimal strings. The zoom-8 view
     * needs both; if either is null the fixed default view is used.
     */
    String c_lat;
    String c_lng;
    LinearLayout ads_parent;
    WebView hava_ad_webview;
    RelativeLayout l_ad;
    RelativeLayout l_hava_ad;
    RelativeLayout l_map;
    ImageView loading_img;
    RelativeLayout loadinglayout;
    GoogleMap mMap;
    Animation nextAnim;
    /**
     * Raw station payload from the STATIONDATA extra. When it is null no task is started and the
     * map stays without markers.
     */
    String stations;
    TextView tapsell_desc;
    TextView tapsell_title;
    Animation titleAnim;
    /**
     * Main-thread handler that runs the delayed ad; onDestroy clears everything queued on it.
     */
    final Handler adhandler = new Handler();
    public WeatherPrefs pref = new WeatherPrefs();
    /**
     * Starts as an empty list. It is replaced by doInBackground on a pool thread and read in
     * onPostExecute on the UI thread, which AsyncTask runs after the background step returns.
     */
    ArrayList<StationRecord> map_stations = new ArrayList<>();

    /**
     * Runs in this order: onPreExecute shows the overlay, doInBackground parses, and onPostExecute
     * builds the markers and hides the overlay. onPostExecute never reads its Boolean argument.
     */
    public class StationLoadTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        public Boolean doInBackground(Void... params) {
            // When stations is null, map_stations keeps whatever list it already holds.
            if (stations != null) {
                map_stations = new WeatherParser().parseStations(AirMapActivity.this, stations);
            }
            return null;
        }

        @Override
        public void onPostExecute(Boolean result) {
            if (map_stations != null) {
                // One generator per colour band, all with the same text style. They are built once
                // per run and reused for every marker.
                IconGenerator iconGen = new IconGenerator(AirMapActivity.this);
                iconGen.setColor(Color.parseColor("#019c50"));
                iconGen.setTextAppearance(R.style.iconGenText);
                IconGenerator iconGen2 = new IconGenerator(AirMapActivity.this);
                iconGen2.setColor(Color.parseColor("#e2b901"));
                iconGen2.setTextAppearance(R.style.iconGenText);
                IconGenerator iconGen3 = new IconGenerator(AirMapActivity.this);
                iconGen3.setColor(Color.parseColor("#f19113"));
                iconGen3.setTextAppearance(R.style.iconGenText);
                IconGenerator iconGen4 = new IconGenerator(AirMapActivity.this);
                iconGen4.setColor(Color.parseColor("#d84132"));
                iconGen4.setTextAppearance(R.style.iconGenText);
                IconGenerator iconGen5 = new IconGenerator(AirMapActivity.this);
                iconGen5.setColor(Color.parseColor("#6638ff"));
                iconGen5.setTextAppearance(R.style.iconGenText);
                IconGenerator iconGen6 = new IconGenerator(AirMapActivity.this);
                iconGen6.setColor(Color.parseColor("#750000"));
                iconGen6.setTextAppearance(R.style.iconGenText);
                // Each station's lat and lng strings go through parseDouble, so a malformed
                // coordinate throws NumberFormatException on the UI thread.
                for (int i = 0; i < map_stations.size(); i++) {
                    MarkerOptions option = new MarkerOptions();
                    option.title("نام ایستگاه: " + map_stations.get(i).name);
                    option.position(new LatLng(Double.parseDouble(map_stations.get(i).lat), Double.parseDouble(map_stations.get(i).lng)));
                    option.snippet("شاخص آلودگی هوا:" + map_stations.get(i).aqi);
                    // aqi must be an integer string. The bands are 1–50, 51–100, 101–150, 151–200,
                    // 201–250 and above 250. For example, 175 fails the first three tests and
                    // takes iconGen4 (#d84132). Zero or negative values reach the final else,
                    // which reuses the first generator's colour with its own label.
                    int val = Integer.parseInt(map_stations.get(i).aqi);
                    if (val > 0 && val <= 50) {
                        option.icon(BitmapDescriptorFactory.fromBitmap(iconGen.makeIcon("پاک")));
                        // The anchor comes from the generator that drew the icon, so the bubble's
                        // point sits on the station position.
                        option.anchor(iconGen.getAnchorU(), iconGen.getAnchorV());
                    } else if (val > 50 && val <= 100) {
                        option.icon(BitmapDescriptorFactory.fromBitmap(iconGen2.makeIcon("سالم")));
                        option.anchor(iconGen2.getAnchorU(), iconGen2.getAnchorV());
                    } else if (val > 100 && val <= 150) {
                        option.icon(BitmapDescriptorFactory.fromBitmap(iconGen3.makeIcon("تقریبا سالم")));
                        option.anchor(iconGen3.getAnchorU(), iconGen3.getAnchorV());
                    } else if (val > 150 && val <= 200) {
                        option.icon(BitmapDescriptorFactory.fromBitmap(iconGen4.makeIcon("ناسالم")));
                        option.anchor(iconGen4.getAnchorU(), iconGen4.getAnchorV());
                    } else if (val > 200 && val <= 250) {
                        option.icon(BitmapDescriptorFactory.fromBitmap(iconGen5.makeIcon("بسیار ناسالم")));
                        option.anchor(iconGen5.getAnchorU(), iconGen5.getAnchorV());
                    } else if (val > 250) {
                        option.icon(BitmapDescriptorFactory.fromBitmap(iconGen6.makeIcon("خطرناک")));
                        option.anchor(iconGen6.getAnchorU(), iconGen6.getAnchorV());
                    } else {
                        option.icon(BitmapDescriptorFactory.fromBitmap(iconGen.makeIcon("نامشخص")));
                        option.anchor(iconGen.getAnchorU(), iconGen.getAnchorV());
                    }
                    mMap.addMarker(option);
                    // This runs inside the loop, once per station, always toward the same target:
                    // zoom 8 on the intent's centre when both extras are set, otherwise zoom 5 on
                    // a fixed coordinate.
                    if (c_lat == null || c_lng == null) {
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(33.112991d, 53.419899d), 5.0f));
                    } else {
                        AirMapActivity.this.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(c_lat), Double.parseDouble(c_lng)), 8.0f));
                    }
                }
            } else {
                // Reached only when map_stations is null, since an empty list takes the branch
                // above and simply adds no markers.
                Toast.makeText(AirMapActivity.this, "مشکلی پیش آمده است، دوباره سعی کنید", Toast.LENGTH_LONG).show();
            }
            // Runs on both branches, so the overlay started in onPreExecute is always hidden.
            stop_loading();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            start_loading();
        }
    }

    /**
     * Shown from onCreate when Play services are missing or outdated but the user can resolve it.
     * Both buttons either leave the screen or close it.
     */
    public void googleDialog() {
        AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.setMessage("خطا: کاربر گرامی، به نظر می‌رسد سرویس گوگل پلی یا همان Google Play Services در گوشی شما به‌روز نیست یا نصب نشده است. برای استفاده بهتر از هواشناس لطفا آخرین نسخه را از بازار یا گوگل پلی دانلود نموده و سپس در بخش حسابهای اندروید، وارد حساب گوگل خود شوید.");
        dlg.setIcon(android.R.drawable.ic_menu_info_details);
        // -1 is the positive button. It first tries the Play Store app through a market: URI, then
        // falls back to the web store page if no app handles that scheme.
        dlg.setButton(-1, " نصب کن ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    AirMapActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.google.android.gms")));
                } catch (ActivityNotFoundException e) {
                    AirMapActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
                }
            }
        });
        // -2 is the negative button; it finishes the activity because no map can be shown without
        // the service.
        dlg.setButton(-2, " بی‌خیال ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AirMapActivity.this.finish();
            }
        });
        dlg.show();
        // Styling is applied after show() because the dialog's message and button views exist only
        // once it has been shown. The null check skips all styling if any of the three is missing.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        TextView messageView = (TextView) dlg.findViewById(android.R.id.message);
        TextView buttonView = (TextView) dlg.findViewById(android.R.id.button1);
        TextView buttonView2 = (TextView) dlg.findViewById(android.R.id.button2);
        if (!(messageView == null || buttonView2 == null || buttonView == null)) {
            messageView.setTypeface(typeface);
            buttonView2.setTypeface(typeface);
            buttonView.setTypeface(typeface);
            // Unit 1 is density-independent pixels, so the sizes scale with screen density.
            messageView.setTextSize(1, 16.0f);
            messageView.setTextColor(Color.parseColor("#565656"));
            buttonView2.setTextSize(1, 14.0f);
            buttonView.setTextSize(1, 14.0f);
        }
    }

    public void havashenasAd() {
        try {
            // Posting runs the setup on the UI thread through the view's queue. The outer catch
            // covers only the act of posting, not errors inside run().
            this.hava_ad_webview.post(new Runnable() {
                @Override
                public void run() {
                    hava_ad_webview.getSettings().setJavaScriptEnabled(true);
                    hava_ad_webview.setVerticalScrollBarEnabled(false);
                    hava_ad_webview.setHorizontalScrollBarEnabled(false);
                    // The page address is read from the hava_ad_url preference. The ad container
                    // stays hidden until onPageFinished makes it visible.
                    hava_ad_webview.loadUrl(pref.getStringPref(AirMapActivity.this.getApplicationContext(), "hava_ad_url"));
                    hava_ad_webview.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView wv, String url) {
                            l_hava_ad.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            Intent navigationIntent;
                            String decodedUrl = url;
                            try {
                                // If decoding fails, decodedUrl keeps the raw url and routing
                                // continues with it.
                                decodedUrl = URLDecoder.decode(url, "UTF-8");
                            } catch (UnsupportedEncodingException | IllegalArgumentException e1) {
                                e1.printStackTrace();
                            }
                            // The class name is the text between the first {{ and the last }}. For
                            // example, x{{com.app.weatherclock.AirMapActivity}} gives
                            // com.app.weatherclock.AirMapActivity.
                            if (decodedUrl.contains("{{") && decodedUrl.lastIndexOf("}}") > decodedUrl.indexOf("{{")) {
                                String className = decodedUrl.substring(decodedUrl.indexOf("{{") + 2, decodedUrl.lastIndexOf("}}"));
                                try {
                                    // Passing false loads the class without running its static
                                    // initialisers, and the name is checked before anything
                                    // starts.
                                    Class<?> target = Class.forName(className, false, AirMapActivity.class.getClassLoader());
                                    String appPackage = AirMapActivity.class.getPackage().getName() + ".";
                                    // The activity is started only if the class is an Activity
                                    // subclass whose name begins with this package plus a dot. Any
                                    // other class is silently ignored.
                                    if (Activity.class.isAssignableFrom(target) && target.getName().startsWith(appPackage)) {
                                        navigationIntent = new Intent(AirMapActivity.this.getApplicationContext(), target);
                                        startActivity(navigationIntent);
                                    }
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Links without the {{ }} form use the original, undecoded url.
                                // Having no app for it is caught and logged.
                                navigationIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                try {
                                    startActivity(navigationIntent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                            return true;
                        }

                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                            super.onReceivedError(view, request, error);
                            // Hiding the container on any resource error also covers a failure
                            // after the page has already been shown.
                            l_hava_ad.setVisibility(View.GONE);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAlternateAd() {
        // Loads the in-app ad only when the alternatead16 preference is 0; there is no
        // connectivity check on this path.
        if (pref.getIntPref(this, "alternatead16") == 0) {
            havashenasAd();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_map);
        this.loadinglayout = (RelativeLayout) findViewById(R.id.loadin_layout);
        this.loading_img = (ImageView) findViewById(R.id.loading_img);
        this.l_ad = (RelativeLayout) findViewById(R.id.l_ad);
        this.ads_parent = (LinearLayout) findViewById(R.id.ads_parent);
        this.hava_ad_webview = (WebView) findViewById(R.id.hava_ad_webview);
        this.l_hava_ad = (RelativeLayout) findViewById(R.id.l_hava_ad);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.AppBlue));
        // All three extras may be null; later code treats a null payload as nothing to show and
        // null coordinates as the default view.
        this.stations = getIntent().getStringExtra("STATIONDATA");
        this.c_lat = getIntent().getStringExtra("C_LAT");
        this.c_lng = getIntent().getStringExtra("C_LNG");
        this.pref.setAirMapAnim(this, 1);
        // The delay in milliseconds comes from the v2_addelay16 preference. The runnable calls
        // showAd, which checks the enable flag and connectivity again when it fires.
        this.adhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAd();
            }
        }, this.pref.getIntPref(this, "v2_addelay16"));
        // When offline, only the final toast runs and the map is never requested, so onMapReady
        // and the station task never run.
        if (this.pref.isOnline(this)) {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            int result = googleAPI.isGooglePlayServicesAvailable(getApplicationContext());
            // 0 is ConnectionResult.SUCCESS. getMapAsync later calls onMapReady on the main
            // thread.
            if (result == 0) {
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                mapFragment.getMapAsync(this);
                return;
            } else if (googleAPI.isUserResolvableError(result)) {
                googleDialog();
                return;
            } else {
                Toast.makeText(this, "کاربر گرامی، دستگاه شما قابلیت نمایش نقشه را ندارد", Toast.LENGTH_LONG).show();
                return;
            }
        }
        Toast.makeText(this, "اتصال اینترنت یافت نشد", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // mMap is set before the task starts, because onPostExecute adds markers to it.
        this.mMap = googleMap;
        if (this.stations != null) {
            new StationLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    public void newActivity() {
    }

    public void rotateLoading() {
        // Type 1 is RELATIVE_TO_SELF, so the 0.5 pivots rotate the image about its own centre.
        // 20000 degrees over 300000 ms is about 55.6 turns in five minutes, which keeps it
        // spinning for any normal load.
        Animation rotate = new RotateAnimation(0.0f, 20000.0f, 1, 0.5f, 1, 0.5f);
        // Each setInterpolator call replaces the one before, so the last, DecelerateInterpolator,
        // is the one used.
        rotate.setInterpolator(new DecelerateInterpolator());
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());
        rotate.setInterpolator(new DecelerateInterpolator());
        rotate.setDuration(300000);
        // setFillAfter keeps the final angle if the animation ends before stop_loading clears it.
        rotate.setFillAfter(true);
        this.loading_img.startAnimation(rotate);
    }

    public void start_loading() {
        this.loadinglayout.setVisibility(View.VISIBLE);
        // bringToFront keeps the overlay drawn above the map fragment.
        this.loadinglayout.bringToFront();
        rotateLoading();
    }

    public void stop_loading() {
        // INVISIBLE hides the overlay but keeps its space in the layout. Clearing the animation
        // stops the long spin started by rotateLoading.
        this.loadinglayout.setVisibility(View.INVISIBLE);
        this.loading_img.clearAnimation();
    }

    public void stopAnimations() {
        // Each animation is cancelled only when both it and its view are set, so calling this
        // before they exist is a no-op.
        if (this.nextAnim != null && this.ad_next != null) {
            this.nextAnim.cancel();
            this.ad_next.clearAnimation();
        }
        if (this.titleAnim != null && this.tapsell_title != null) {
            this.titleAnim.cancel();
            this.tapsell_title.clearAnimation();
        }
    }

    public void showAd() {
        // Loads the in-app ad only when the v2_hava_ad_16 preference equals 1 and the device is
        // online.
        if (this.pref.getIntPref(this, "v2_hava_ad_16") == 1 && this.pref.isOnline(this)) {
            havashenasAd();
        }
    }

    @Override
    public void onDestroy() {
        // the delayed ad must not load into a screen that is gone
        adhandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Animations are stopped on every pause, so they must be started again if the screen
        // returns.
        stopAnimations();
        newActivity();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the shared Havashenas.runningCounter to 0 on every resume, including the first
        // one after onCreate.
        Havashenas.runningCounter = 0;
        newActivity();
    }
}
