/*
 * Shows one earthquake on a Google map and, after a delay, a web banner ad. onCreate copies the
 * quake's lat, lng, magnitude, place, state, time and depth from Intent string extras and
 * schedules showAd. If the device is online and Play Services report success, it asks the map
 * fragment for its map; a fixable Play Services problem opens googleDialog, and any other failure
 * or a missing connection ends in a toast. onMapReady stores the map in mMap before it starts
 * MarkerLoadTask. That task's main-thread placeMarkers reads the extras, adds one coloured marker
 * and centres the camera, and the loading spinner shows from the task's start to its end.
 */
package com.app.weatherclock;

import android.annotation.SuppressLint;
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
import android.util.TypedValue;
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

import com.google.android.gms.common.ConnectionResult;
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

public class EqMapActivity extends AppCompatActivity implements OnMapReadyCallback{
    /**
     * These ad views and animations are read only by stopAnimations, which skips a pair while
     * either of its members is null.
     */
    TextView tapsell_title, tapsell_desc;
    Animation nextAnim;
    Animation titleAnim;
    ImageView ad_next;
    /**
     * Set in onMapReady; placeMarkers draws on it, so the marker task may start only after it is
     * assigned.
     */
    GoogleMap mMap;
    /**
     * Raw Intent extras kept as strings; lat, lng and mag are parsed with Double.parseDouble only
     * when the marker is built.
     */
    String lat, lng, mag, locname, statename, time, dep;

    ImageView loading_img;
    RelativeLayout loadinglayout, l_ad;
    LinearLayout ads_parent;

    WebView hava_ad_webview;
    RelativeLayout l_hava_ad;
    /**
     * Main-thread handler that holds the delayed showAd callback; onDestroy clears it.
     */
    final Handler adhandler = new Handler();

    /**
     * Supplies the ad flags, the ad delay and URL, and the connectivity check.
     */
    public WeatherPrefs pref = new WeatherPrefs();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eq_map );

        loadinglayout   = findViewById(R.id.loadin_layout);
        loading_img     = findViewById(R.id.loading_img);
        l_ad = findViewById(R.id.l_ad);
        ads_parent = findViewById(R.id.ads_parent);
        hava_ad_webview = findViewById(R.id.hava_ad_webview);
        l_hava_ad = findViewById(R.id.l_hava_ad);

        getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.AppBlue));

        // getStringExtra yields null for a missing key or a non-string extra, and placeMarkers
        // checks for that before parsing.
        lat             = getIntent().getStringExtra("lat");
        lng             = getIntent().getStringExtra("lng");
        mag             = getIntent().getStringExtra("mag");
        locname         = getIntent().getStringExtra("locname");
        statename       = getIntent().getStringExtra("statename");
        time            = getIntent().getStringExtra("time");
        dep            = getIntent().getStringExtra("dep");

        //===== ads show =====//
        adhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs after the delay stored under v2_addelay16, in the milliseconds postDelayed
                // takes; showAd rechecks the flag and connectivity at that moment.
                showAd();
            }
        }, pref.getIntPref(EqMapActivity.this, "v2_addelay16"));

        // The map needs both a connection and usable Play Services; on every failure path
        // getMapAsync is never called, so the marker task never runs.
        if (pref.isOnline(this)) {
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            int checkPlayService = googleApiAvailability.isGooglePlayServicesAvailable(getApplicationContext());
            if (checkPlayService == ConnectionResult.SUCCESS) {
                // Obtain the SupportMapFragment and get notified when the map is ready to be used.
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.map);
                // The map callback, onMapReady, arrives on the main thread once the map is ready.
                mapFragment.getMapAsync(this);
            }else if (googleApiAvailability.isUserResolvableError(checkPlayService)) {
                // A user-resolvable state, such as Play Services missing or out of date, gets the
                // install dialog; any other state gets a toast saying the device cannot show maps.
                googleDialog();
            }else {
                Toast.makeText(this, "کاربر گرامی، دستگاه شما قابلیت نمایش نقشه را ندارد", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "اتصال اینترنت یافت نشد", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);


    }

    /**
     * Inner, non-static task, so its callbacks reach the activity's fields and views; it holds the
     * enclosing activity, which this lint check would otherwise flag.
     */
    @SuppressLint("StaticFieldLeak")
    public class MarkerLoadTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background step, so the spinner is up before any
            // work starts.
            start_loading();
        }

        @Override
        public Boolean doInBackground(Void... mess) {
            // Runs off the main thread; its return value is what onPostExecute receives.
            return loadInBackground(mess);
        }

        public Boolean loadInBackground(Void... mess){

            return null;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // Back on the main thread, where the map and views may be touched.
            placeMarkers(result);
        }

        public void placeMarkers(Boolean result){

            // Every extra except time must be present; if any is missing, only an error toast is
            // shown.
            if (lat != null && lng != null && mag != null && locname != null && statename != null && dep != null ) {
                // The four generators differ only in background colour, one per magnitude band,
                // and all share the iconGenText style.
                IconGenerator iconFactory1 = new IconGenerator(EqMapActivity.this);
                iconFactory1.setColor(Color.parseColor("#4cc43e"));
                iconFactory1.setTextAppearance(R.style.iconGenText);

                IconGenerator iconFactory2 = new IconGenerator(EqMapActivity.this);
                iconFactory2.setColor(Color.parseColor("#f47729"));
                iconFactory2.setTextAppearance(R.style.iconGenText);

                IconGenerator iconFactory3 = new IconGenerator(EqMapActivity.this);
                iconFactory3.setColor(Color.parseColor("#ed3471"));
                iconFactory3.setTextAppearance(R.style.iconGenText);

                IconGenerator iconFactory4 = new IconGenerator(EqMapActivity.this);
                iconFactory4.setColor(Color.parseColor("#9934ed"));
                iconFactory4.setTextAppearance(R.style.iconGenText);

                MarkerOptions markerOptions = new MarkerOptions();
                // The title gives longitude first, then latitude, each with a Persian label; the
                // text shown on tap is the quake time.
                markerOptions.title("طول جغرافیایی: " + lng + "  " + "عرض جغرافیایی: " + lat);
                // lat and lng must be decimal strings, because parseDouble accepts nothing else.
                markerOptions.position(new LatLng(Double.parseDouble(lat),Double.parseDouble(lng)));
                markerOptions.snippet(time);

                Double Mag = Double.parseDouble(mag);
                // Bands are (0,3], (3,4], (4,5] and above 5. For mag "4.2", 4.2 > 4 and <= 5
                // selects iconFactory3, whose label gives the place, ۴.۲ Richter and the depth in
                // Persian digits. A magnitude of 0 or below matches no branch and keeps the
                // default marker icon.
                if (Mag > 0 && Mag <= 3) {
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconFactory1.makeIcon(locname + "، " + persianNumbers(mag) + " ریشتر در عمق " + persianNumbers(dep) + " کیلومتری")));
                    // The anchor comes from the same generator, so the bubble's pointer sits on
                    // the quake position.
                    markerOptions.anchor(iconFactory1.getAnchorU(),iconFactory1.getAnchorV());
                } else if (Mag > 3 && Mag <= 4) {
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconFactory2.makeIcon(locname + "، " + persianNumbers(mag) + " ریشتر در عمق " + persianNumbers(dep) + " کیلومتری")));
                    markerOptions.anchor(iconFactory2.getAnchorU(),iconFactory2.getAnchorV());
                } else if (Mag > 4 && Mag <= 5) {
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconFactory3.makeIcon(locname + "، " + persianNumbers(mag) + " ریشتر در عمق " + persianNumbers(dep) + " کیلومتری")));
                    markerOptions.anchor(iconFactory3.getAnchorU(),iconFactory3.getAnchorV());
                }else if (Mag > 5) {
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconFactory4.makeIcon(locname + "، " + persianNumbers(mag) + " ریشتر در عمق " + persianNumbers(dep) + " کیلومتری")));
                    markerOptions.anchor(iconFactory4.getAnchorU(),iconFactory4.getAnchorV());
                }

                mMap.addMarker(markerOptions);

                if (lat != null && lng != null) {
                    // Centres the camera on the quake at zoom 8.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)), 8));
                }else {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(33.112991, 53.419899), 2));
                }
            }else {
                Toast.makeText(EqMapActivity.this, "مشکلی پیش آمده است، دوباره سعی کنید", Toast.LENGTH_LONG).show();
            }

            // Reached on both branches, so the spinner goes away whenever the task ends.
            stop_loading();
        }

    }


    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;

        // The thread-pool executor lets this task run without waiting behind AsyncTasks on the
        // default serial executor.
        new MarkerLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets a static counter on Havashenas each time this screen comes to the front.
        Havashenas.runningCounter = 0;
        newActivity();
    }


    public void newActivity() {}

    @Override
    public void onDestroy() {
        // the delayed ad must not load into a screen that is gone
        adhandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any ad-view animations while the screen is hidden.
        stopAnimations();
        newActivity();
    }

    /**
     * Maps each ASCII digit 0-9 to its Persian digit and leaves every other character as it is, so
     * "4.5" becomes "۴.۵"; the argument must not be null.
     */
    public String persianNumbers(String strings){

        return strings.replace("0","۰").replace("1","۱").replace("2","۲").replace("3","۳").replace("4","۴")
                .replace("5","۵").replace("6","۶").replace("7","۷").replace("8","۸").replace("9","۹");
    }


    public void rotateLoading() {
        // Rotates about the view's centre by 20000 degrees, about 55 full turns.
        Animation a = new RotateAnimation(0.0f, 20000.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        a.setInterpolator(new DecelerateInterpolator());
        // Each setInterpolator call replaces the previous one, so the decelerate interpolator set
        // last is the one applied.
        a.setInterpolator(new AccelerateDecelerateInterpolator());
        a.setInterpolator(new DecelerateInterpolator());
        // 30000*10 = 300000 ms, five minutes; fillAfter holds the final angle if the animation
        // runs out before clearAnimation.
        a.setDuration(30000*10);
        a.setFillAfter(true);
        loading_img.startAnimation(a);
    }


    /**
     * Brings the overlay in front of its siblings and starts the image turning; stop_loading
     * undoes both.
     */
    public void start_loading() {
        loadinglayout.setVisibility(View.VISIBLE);
        loadinglayout.bringToFront();
        rotateLoading();
    }
    public void stop_loading() {
        // INVISIBLE hides the overlay but keeps its layout space, unlike GONE.
        loadinglayout.setVisibility(View.INVISIBLE);
        loading_img.clearAnimation();
    }

    /**
     * Shows the web ad when the stored alternatead16 value is 0.
     */
    public void showAlternateAd(){
        if (pref.getIntPref(this, "alternatead16") == 0) {
            havashenasAd();
        }
    }

    public void showAd() {
        // Loads the ad only when v2_hava_ad_16 equals 1 and the device is online at the moment the
        // delayed callback runs.
        if (pref.getIntPref(EqMapActivity.this, "v2_hava_ad_16") == 1 && pref.isOnline(EqMapActivity.this)) {
            havashenasAd();
        }
    }

    public void stopAnimations(){
        if (nextAnim != null && ad_next != null) {
            nextAnim.cancel();
            ad_next.clearAnimation();
        }
        if (titleAnim != null && tapsell_title != null) {
            titleAnim.cancel();
            tapsell_title.clearAnimation();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void havashenasAd(){
        try {
            // Posting queues the setup on the WebView's UI thread; the surrounding catch covers
            // only the post call, not the Runnable's later run.
            hava_ad_webview.post(new Runnable() {
                @Override
                public void run() {
                    hava_ad_webview.getSettings().setJavaScriptEnabled(true);
                    hava_ad_webview.setVerticalScrollBarEnabled(false);
                    hava_ad_webview.setHorizontalScrollBarEnabled(false);
                    // The client is set after loadUrl but within the same main-thread run, so it
                    // is in place before this load reports back.
                    hava_ad_webview.loadUrl(pref.getStringPref( getApplicationContext(), "hava_ad_url") );
                    hava_ad_webview.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // The ad container is shown when a page finishes loading and hidden
                            // again on a load error.
                            l_hava_ad.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                            super.onReceivedError(view, request, error);
                            l_hava_ad.setVisibility(View.GONE);
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            String decodedUrl;
                            try {
                                // Links are decoded so that encoded braces are recognised; if
                                // decoding fails, the raw URL is used as it is.
                                decodedUrl = URLDecoder.decode(url, "UTF-8");
                            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                                e.printStackTrace();
                                decodedUrl = url;
                            }
                            // "{{class.Name}}" in the link opens that activity of the app, if it is one
                            if (decodedUrl.contains("{{") && decodedUrl.lastIndexOf("}}") > decodedUrl.indexOf("{{")) {
                                // Takes the text between the first {{ and the last }}, so a link
                                // ending in {{com.app.weatherclock.EqMapActivity}} yields that
                                // class name.
                                String destAddress = decodedUrl.substring(decodedUrl.indexOf("{{") + 2, decodedUrl.lastIndexOf("}}"));
                                try {
                                    // Loads the class without running its static initialisers and
                                    // starts it only if it is an Activity named within this
                                    // package or one below it; any other class is ignored.
                                    Class<?> target = Class.forName(destAddress, false, getClassLoader());
                                    if (Activity.class.isAssignableFrom(target) && target.getName().startsWith(EqMapActivity.class.getPackage().getName() + ".")) {
                                        Intent addesstIntent = new Intent(getApplicationContext(), target);
                                        startActivity(addesstIntent);
                                    }
                                    // All branches return true, so the WebView itself never
                                    // navigates away from the ad page.
                                    return true;
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                    return true;
                                }
                            } else {
                                // Other links go out as a VIEW intent carrying the original,
                                // undecoded URL; if no app handles it, nothing happens.
                                Intent urlIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                try {
                                    startActivity(urlIntent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }
                        }
                    });
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The positive button opens the Play Services store page through the market scheme and falls
     * back to the web store page when no app handles that; the negative button finishes the
     * activity.
     */
    public void googleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog alertDialog = builder.create();

        alertDialog.setMessage("خطا: کاربر گرامی، به نظر می‌رسد سرویس گوگل پلی یا همان Google Play Services در گوشی شما به‌روز نیست یا نصب نشده است. "
                + "برای استفاده بهتر از هواشناس لطفا آخرین نسخه را از بازار یا گوگل پلی دانلود نموده و سپس در بخش حسابهای اندرویدی، وارد حساب گوگل خود شوید.");

        alertDialog.setIcon(android.R.drawable.ic_menu_info_details);


        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, " نصب کن ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
                }
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, " بی‌خیال ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        // The dialog's message and button views can be found only once it is shown, so the styling
        // below comes after show().
        alertDialog.show();


        Typeface typeface = Typeface.createFromAsset( getAssets(), "yekan.ttf");
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        TextView button1 = (TextView) alertDialog.findViewById(android.R.id.button1);
        TextView button2 = (TextView) alertDialog.findViewById(android.R.id.button2);
        //set new font to "textView"
        if (textView != null && button1 != null && button2 != null) {
            // All three views must be found, or the dialog keeps its default font and sizes; the
            // message gets 16sp and the buttons 14sp.
            textView.setTypeface(typeface);
            button1.setTypeface(typeface);
            button2.setTypeface(typeface);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(Color.parseColor("#565656"));
            button1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            button2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }
}
