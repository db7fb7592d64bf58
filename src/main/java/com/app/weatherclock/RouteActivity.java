/*
 * Lets a user pick an origin and a destination city, fetches the road route between them with
 * weather for each step, and shows that route as a list. Typing in either field runs a network
 * autocomplete through AutocompleteAdapter; choosing a suggestion stores that side's "lat,lng" in
 * origLatLng or destLatLng. Once both are set, showSearchButton reveals the search button, which
 * starts a RouteFetchTask. The task uses searchLock, the loading overlay and a 40-second
 * countdown, then hands the parsed steps to showList. A delayed showAd call fills several ad
 * slots, each gated by an integer preference flag, and showAlternateAd picks a fallback slot when
 * an ad request fails.
 */
package com.app.weatherclock;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.adivery.sdk.Adivery;
import com.adivery.sdk.AdiveryAdListener;
import com.adivery.sdk.AdiveryBannerAdView;

import ir.tapsell.plus.AdHolder;
import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is kept in fields shared by the text watchers, click listeners, the fetch task and
 * the adapter filter, so the order in which these handlers update the flags decides what the
 * search area shows.
 */
public class RouteActivity extends AppCompatActivity {
  LinearLayout l_container ;
  RelativeLayout l_content ,
      l_search_btn ,loadinglayout,l_wait,l_back,l_ad,l_duration,l_hava_ad ;
  TextView txt_search ,txt_wait ,txt_title ,tapsell_title,tapsell_desc,txt_duration;
  WeatherPrefs pref = new WeatherPrefs();
  UnitConverter conv = new UnitConverter();
  /**
   * True from RouteFetchTask.onPreExecute until the task or its countdown finishes; the search
   * button's listener ignores taps while it is set, so only one fetch runs at a time.
   */
  Boolean searchLock = false ;
  /**
   * Read from the launching intent's extras; when it is false the back control that opens
   * HelloActivity is made visible.
   */
  Boolean isFromActivity = false ;
  /**
   * Holds the running RouteFetchTask so the countdown and onPostExecute can cancel it.
   */
  public AsyncTask<Void, Integer, Boolean> get_data = null ;
  ListView route_list ;
  /**
   * True while either field holds more than one character of text that has not yet been resolved
   * by choosing a suggestion; showSearchButton then shows the wait view instead of the search
   * button.
   */
  public Boolean isSearch = false ;
  /**
   * Set only after a route has been shown, so showSearchButton hides the search button until the
   * user edits or chooses a city again.
   */
  public Boolean isFinal = false ;
  final Handler adhandler = new Handler();
  public AnimationSet animation = new AnimationSet(false);
  CountDownTimer CountdownTimer ;
  Animation titleAnim ;
  ImageView ad_next ,loading_img ;
  LinearLayout ads_parent ;
  public AdiveryBannerAdView YektanetBanner;
  Animation nextAnim ;
  WebView hava_ad_webview ;
  /**
   * Raw response body of the last route request; it is cleared in onPreExecute and set in
   * doInBackground only when the body parses as a JSON object.
   */
  public String routeData ;
  public String rewardedResponseId ;

    public void newActivity(){
    
}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route);
        
        // The status bar is tinted with the app colour before any view is set up.
        Window window = this.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this,R.color.AppBlue));
    
        try {
            // A missing extras bundle leaves isFromActivity false; any exception while reading it
            // is printed and ignored.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                isFromActivity = bundle.getBoolean("isFromActivity",false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

         l_wait = (RelativeLayout) findViewById(R.id.l_wait);
         l_search_btn = (RelativeLayout) findViewById(R.id.l_search_btn);
         loadinglayout = (RelativeLayout) findViewById(R.id.loadin_layout);
         loading_img = (ImageView) findViewById(R.id.loading_img); ;
         l_content = (RelativeLayout) findViewById(R.id.l_content); ;
         l_duration = (RelativeLayout) findViewById(R.id.l_duration);
         l_container = (LinearLayout) findViewById(R.id.l_container);
        hava_ad_webview = (WebView) findViewById(R.id.hava_ad_webview);
        l_hava_ad = (RelativeLayout) findViewById(R.id.l_hava_ad);
        l_ad = (RelativeLayout) findViewById(R.id.l_ad);
        ads_parent = (LinearLayout) findViewById(R.id.ads_parent);
        txt_wait = (TextView) findViewById(R.id.txt_wait);
        txt_search = (TextView) findViewById(R.id.txt_search);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_duration = (TextView) findViewById(R.id.txt_duration);
        route_list = (ListView) findViewById(R.id.route_list);
         l_back = (RelativeLayout) findViewById(R.id.l_back);
        final AutoCompleteTextView txt_orig = (AutoCompleteTextView) findViewById(R.id.txt_orig);
        final AutoCompleteTextView txt_dest = (AutoCompleteTextView) findViewById(R.id.txt_dest);
        // Each field gets its own adapter instance, but both adapters fill the single shared
        // locarray, so a suggestion's position always refers to the most recent autocomplete
        // answer from either field.
        txt_orig.setAdapter(new AutocompleteAdapter(this , R.layout.auto_list_item));
        txt_dest.setAdapter(new AutocompleteAdapter(this , R.layout.auto_list_item));
        final Typeface iran_sans = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        final Typeface font = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");
        txt_title.setText("هواشناس جاده‌ها");
        txt_wait.setText("لطفا صبر کنید...");
        txt_search.setText("مشاهده وضعیت هوای مسیر");
        txt_search.setTypeface(iran_sans);
        txt_wait.setTypeface(iran_sans);
        txt_duration.setTypeface(iran_sans);
        txt_orig.setTypeface(iran_sans);
        txt_dest.setTypeface(iran_sans);
        txt_title.setTypeface(font);
        txt_orig.requestFocus();

        // The Adivery SDK is configured here, before the delayed showAd can call loadAd on the
        // banner.
        if(pref.getIntPref(RouteActivity.this, "v2_yektanet_activation") == 1){
            YektanetBanner = findViewById(R.id.yektanet_banner);

           YektanetBanner.setVisibility(View.VISIBLE);
            Adivery.configure(getApplication(), "YOUR_ADIVERY_APP_ID");
        }
        // The ads load after a delay in milliseconds taken from a preference, so they do not
        // compete with the screen's first layout.
        adhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAd();
            }
        }, pref.getIntPref(this, "v2_addelay15"));

        if(!isFromActivity){
              l_back.setVisibility(RelativeLayout.VISIBLE);
        }
        // Opens HelloActivity and then finishes this screen, so it is not left on the back stack.
        l_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RouteActivity.this , HelloActivity.class);
                startActivityForResult(intent , 0);
                finish();
            }
        });
        // The keyboard is hidden and both fields lose focus only when a fetch was actually
        // started, that is, when searchLock was clear.
        l_search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!searchLock){
                    getRouteData();
                    View view1 = getCurrentFocus();
                    if (view1 != null) {
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                        txt_dest.clearFocus();
                        txt_orig.clearFocus();
                    }
                }
            }
        });
        txt_orig.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // More than one character means a lookup is in progress. Shortening a field to one
                // character or none drops that side's coordinates and clears the route list and
                // the duration header, so an older route never stays next to edited text.
                if(txt_orig.getText().toString().length() > 1) isSearch = true ;
                else{
                    isSearch = false ;
                    origLatLng = null ;
                    route_list.setAdapter(null);
                    route_list.invalidate();
                    l_duration.setVisibility(View.GONE);
                }
                showSearchButton();
                isFinal = false ;
            }
        });
        txt_dest.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule as the origin watcher, applied to the destination side and destLatLng.
                if(txt_dest.getText().toString().length() > 1) isSearch = true ;
                else {
                    isSearch = false ;
                    destLatLng = null ;
                    route_list.setAdapter(null);
                    route_list.invalidate();
                    l_duration.setVisibility(View.GONE);
                }
                showSearchButton();
                isFinal = false ;

            }
        });

        txt_orig.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                  // The position indexes locarray, which autocomplete rebuilds on every lookup;
                  // the value is stored as latitude, comma, longitude, for example lat "35.7" and
                  // lng "51.4" give "35.7,51.4".
                  origLatLng = (locarray.get(i).getLat())+","+(locarray.get(i).getLng());
                try {
                    if(pref.isOnline(RouteActivity.this)){
                        if(origLatLng !=null && !origLatLng.equals("")){
                            // Calling setText here fires the text watcher above, which can set
                            // isSearch back to true. That is why isFinal and isSearch are reset
                            // and showSearchButton is called again afterwards; without this the
                            // wait view would stay visible.
                            txt_orig.setText(conv.extractCityName(txt_orig.getText().toString()));
                            txt_orig.clearFocus();
                            // Focus and the soft keyboard move to the destination field, so the
                            // user can type the second city right away.
                            txt_dest.requestFocus();
                            InputMethodManager inputMethodManager = (InputMethodManager) RouteActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.showSoftInput(txt_dest, InputMethodManager.SHOW_IMPLICIT);
                            isFinal = false ;
                            isSearch = false ;
                            showSearchButton();
                        }
                    }else{
                        Toast.makeText(RouteActivity.this , "ارتباط اینترنتی یافت نشد" , Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        txt_dest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(txt_dest.getWindowToken(), 0);
                // The keyboard is hidden first because choosing a destination finishes the input;
                // the coordinates are built as for the origin.
                destLatLng = (locarray.get(i).getLat())+","+(locarray.get(i).getLng());
                try {
                    if(pref.isOnline(RouteActivity.this)){
                        if(destLatLng !=null && !destLatLng.equals("")){
                            // The cursor is moved to the end of the shortened city name. As on the
                            // origin side, the flags are reset after setText because the watcher
                            // has just run.
                            txt_dest.setText(conv.extractCityName(txt_dest.getText().toString()));
                            txt_dest.setSelection(txt_dest.getText().length());
                            txt_dest.clearFocus();
                            isFinal = false ;
                            isSearch = false ;
                            showSearchButton();
                        }
                    }else{
                        Toast.makeText(RouteActivity.this , "ارتباط اینترنتی یافت نشد" , Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }
   @Override
    public void onStart() {
        super.onStart();
       }
    /**
     * Must run only after requestNativeAd has stored nativeAdResponseId; it shows that response
     * inside the native text container using the template layout.
     */
    private void showTapselPlusNativelAd() {
       ViewGroup nativeTextAdParent = findViewById(R.id.tapsell_native_text);
       nativeTextAdParent.setVisibility(View.VISIBLE);
       AdHolder nativeTextAdHolder = TapsellPlus.createAdHolder(RouteActivity.this, nativeTextAdParent, R.layout.tapsell_plus_native_text_template);
       TapsellPlus.showNativeAd(RouteActivity.this, nativeAdResponseId, nativeTextAdHolder,new AdShowListener() {
           @Override
           public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
               super.onError(tapsellPlusErrorModel);
           }

           @Override
           public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
               super.onOpened(tapsellPlusAdModel);
           }
       });
    }

    //----------------------------------------------------------------------------------Tapsell Banner
    public String nativeAdResponseId ;
    /**
     * Requests a native ad for the zone id stored in preferences; on success the response id is
     * kept and the ad is shown at once.
     */
    public void showTapselPlusNativelBanner() {
        if(pref.getIntPref(RouteActivity.this, "v2_tapsell_plus_activation") == 1){
            TapsellPlus.requestNativeAd(this, pref.getStringPref(getApplicationContext(), "route_plus_zone_id"), new AdRequestCallback() {
                @Override
                public void response(TapsellPlusAdModel response) {
                    super.response(response);
                    try {
                        // An exception from reading the response or showing the ad is printed, and
                        // no fallback ad is tried.
                        nativeAdResponseId = response.getResponseId();
                        showTapselPlusNativelAd();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void error(@NonNull String error) {
                    // the alternate is another ad, not this one again
                    if (pref.getIntPref(RouteActivity.this, "alternatead15") != 7) showAlternateAd();
                }
            });
        }
    }
    public String standardBannerResponseId ;
    /**
     * Requests a 320x50 standard banner for its own preference zone and shows it in the
     * standardBanner container, which is made visible before the request returns.
     */
    public void showTapselPlusMobileBanner() {
        try{
            if(pref.getIntPref(RouteActivity.this, "v2_tapsell_plus_activation") == 1){
            ViewGroup bannerContainer = findViewById(R.id.standardBanner);
            bannerContainer.setVisibility(View.VISIBLE);
            // Exceptions thrown while setting up the request are caught by the outer try; failures
            // reported through the callback go to error instead.
            TapsellPlus.requestStandardBannerAd(this, pref.getStringPref(getApplicationContext(), "route_plus_standard_zone_id"), TapsellPlusBannerType.BANNER_320x50, new AdRequestCallback() {
                @Override
                public void response(TapsellPlusAdModel response) {
                    super.response(response);
                    standardBannerResponseId = response.getResponseId();
                    TapsellPlus.showStandardBannerAd(RouteActivity.this, standardBannerResponseId, bannerContainer, new AdShowListener() {
                        @Override
                        public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                        super.onError(tapsellPlusErrorModel);
                        }

                        @Override
                        public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                        super.onOpened(tapsellPlusAdModel);
                        }
                    });
                }
                @Override
                public void error(String error) {
                    // the alternate is another ad, not this one again
                    if (pref.getIntPref(RouteActivity.this, "alternatead15") != 8) showAlternateAd();
                }
            });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Attaches a listener with empty callbacks and starts loading the banner; the view was made
     * visible in onCreate under the same activation flag.
     */
    public void showYektanetBanner(){
        try{
            if(pref.getIntPref(RouteActivity.this, "v2_yektanet_activation") == 1){
                AdiveryBannerAdView yektanetBanner = findViewById(R.id.yektanet_banner);
                yektanetBanner.setBannerAdListener(new AdiveryAdListener() {
                    @Override
                    public void onError(String s) {
                      }

                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdClicked() {

                    }
                });
                yektanetBanner.loadAd();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Loads an HTML ad page from a preference URL into the WebView with JavaScript enabled. Its
     * container becomes visible only once the page finishes loading, and it is hidden again if
     * loading reports an error.
     */
    public void havashenasAd(){

        try{
            // The setup is posted to the WebView's own message queue, so settings, client and load
            // all run on the UI thread in a single step.
            hava_ad_webview.post(new Runnable() {
            @Override
            public void run() {
                hava_ad_webview.getSettings().setJavaScriptEnabled(true);
                hava_ad_webview.setVerticalScrollBarEnabled(false);
                hava_ad_webview.setHorizontalScrollBarEnabled(false);
                hava_ad_webview.loadUrl(pref.getStringPref(getApplicationContext() , "hava_ad_url"));

                // The client is set in the same posted runnable as loadUrl, so it is already in
                // place when the page's first callbacks arrive.
                hava_ad_webview.setWebViewClient(new WebViewClient() {
                    public void onPageFinished(WebView view, String url) {
                        l_hava_ad.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        l_hava_ad.setVisibility(View.GONE);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, final String url)
                    {
                        // If decoding fails the raw URL is kept, so a link is still handled even
                        // when its escapes are malformed.
                        String ad_url = url ;
                        try {
                            ad_url = URLDecoder.decode(url, "UTF-8") ;



                        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        // a link of the form {{class.Name}} opens that activity of the app, if it is one
                        if (ad_url.contains("{{") && ad_url.lastIndexOf("}}") > ad_url.indexOf("{{")){
                           // The class name is the text between the first "{{" and the last "}}";
                           // for example "x{{com.app.weatherclock.HelloActivity}}" gives
                           // "com.app.weatherclock.HelloActivity".
                           String className = ad_url.substring(ad_url.indexOf("{{") +2 , ad_url.lastIndexOf("}}"));
                            try {
                                // The class is looked up without being initialised, so no static
                                // code runs before the checks below.
                                Class<?> target = Class.forName(className, false, getClassLoader());
                                // Only Activity subclasses inside this app's package are started;
                                // any other class name is ignored, and the link is still consumed.
                                if (Activity.class.isAssignableFrom(target) && target.getName().startsWith(RouteActivity.class.getPackage().getName() + ".")) {
                                    Intent intent = new Intent(getApplicationContext() , target);
                                    startActivity(intent);
                                }
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                            return true ;
                          } else{

                        // Links without the marker are passed to another app through ACTION_VIEW
                        // using the original undecoded URL; if no app can handle it, the exception
                        // is printed.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }

                        // Both branches return true, so the WebView itself never navigates away
                        // from the ad page.
                        return true ; }

                    }
                });


            }
        });
        }catch (Exception e){
            e.printStackTrace();
        }


    }
    /**
     * Each ad slot is loaded on its own when its preference flag equals 1. The web ad also needs a
     * connection, and the SDK slots also need their SDK activation flag.
     */
    public void showAd(){
            if(pref.getIntPref(RouteActivity.this,"v2_hava_ad_15") == 1 && pref.isOnline(RouteActivity.this)){
                havashenasAd();
            }
            if(pref.getIntPref(RouteActivity.this,"v2_tapsell_plus_native_15") == 1 && pref.getIntPref(RouteActivity.this,"v2_tapsell_plus_activation") == 1){
                showTapselPlusNativelBanner();
            }
            if(pref.getIntPref(RouteActivity.this,"v2_tapsell_plus_mobile_15") == 1 && pref.getIntPref(RouteActivity.this,"v2_tapsell_plus_activation") == 1){
                showTapselPlusMobileBanner();

              }
            if(pref.getIntPref(RouteActivity.this,"v2_yektanet_mobile_15") == 1 && pref.getIntPref(RouteActivity.this,"v2_yektanet_activation") == 1){
                 showYektanetBanner();
            }
    }
    /**
     * The preference value picks the fallback: 0 loads the web ad, 7 the native ad, 8 the standard
     * banner, and any other value, including 1 to 6, does nothing.
     */
    public void showAlternateAd(){
           int alternatead = pref.getIntPref(RouteActivity.this,"alternatead15");
            if(alternatead == 0){
                havashenasAd();
            }else if(alternatead == 1){

            }else if(alternatead == 2){

            }else if(alternatead == 3){

            }else if(alternatead == 4){

            }else if(alternatead == 5){

            }else if(alternatead == 6){

            }else if(alternatead == 7){
                showTapselPlusNativelBanner();
            }else if(alternatead == 8){
                showTapselPlusMobileBanner();
            }
    }

   /**
    * Returns RESULT_OK with an empty intent to whichever screen started this one for a result.
    */
   @Override
    public void onBackPressed() {
         Intent data = new Intent();
            setResult(RESULT_OK, data);
            finish();
    }

    /**
     * Fetches the route for the stored coordinates off the UI thread and turns the answer into the
     * list, managing the loading overlay, searchLock and a timeout countdown along the way.
     */
    public class RouteFetchTask extends AsyncTask<Void , Integer , Boolean> {

        /**
         * Runs on the UI thread before the background work. It publishes this task in get_data, so
         * the countdown and onPostExecute can cancel it.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            get_data = RouteFetchTask.this;
            start_loading();
            searchLock = true ;
            routeData = null ;
            // Forty one-second ticks act as a timeout. If it finishes first, the task is
            // cancelled, the overlay is hidden and searchLock is cleared, so the user can search
            // again.
            CountdownTimer = new CountDownTimer(40000, 1000) {
                public void onTick(long millisUntilFinished) {
                  }
                public void onFinish() {

                    Toast.makeText(RouteActivity.this , "دریافت اطلاعات زیاد طول کشید! لطفا اتصال اینترنت خود را بررسی نمایید" , Toast.LENGTH_LONG).show();
                    // A cancelled AsyncTask delivers its result to onCancelled instead of
                    // onPostExecute, so after a timeout the result-handling code below does not
                    // run.
                    get_data.cancel(true);

                    stop_loading();
                    searchLock = false ;

                }
            }.start();
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            if(!get_data.isCancelled()){
                if(pref.isOnline(RouteActivity.this)){
                    if(origLatLng != null &&  destLatLng != null){
                        String versionCode = null ;
                        try {
                            versionCode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        // The request URL comes from preferences and carries both coordinate
                        // strings plus the app version code. If the version cannot be read, that
                        // value stays null.
                        HttpRequest req = new HttpRequest(pref.getStringPref(getApplicationContext(),"route_link_url"));
                        req.addParam("orig_latlng", origLatLng);
                        req.addParam("dest_latlng", destLatLng);
                        req.addParam("versioncode", versionCode);
                        try {
                            req.execute(HttpRequest.HttpMethod.GET);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The body is kept only if it parses as a JSON object after
                        // doubleToSingleQuote, so routeData is either null or parseable.
                        if((req.getBody()) !=null && jsonValidate(pref.doubleToSingleQuote(req.getBody()))){

                            String body = req.getBody() ;
                                routeData = body ;
                        }
                    }else{
                        Toast.makeText(RouteActivity.this , "دریافت اطلاعات زیاد طول کشید! لطفا اتصال اینترنت خود را بررسی نمایید" , Toast.LENGTH_LONG).show();
                        get_data.cancel(true);
                        stop_loading();
                    }
                }
                return true ;
            }else{
                return false ;
            }
        }
        @Override
        public void onPostExecute(Boolean b) {
            if(routeData != null && !routeData.trim().equals("")){
                if(jsonValidate(pref.doubleToSingleQuote(routeData))){
                    try {

                        JSONObject ob = new JSONObject(routeData);
                        // A server answer that has an error_code is shown to the user through its
                        // error_message field and ends the search.
                        if(ob.has("error_code")){
                            Toast.makeText(RouteActivity.this, String.valueOf(ob.get("error_message")), Toast.LENGTH_LONG).show();
                            get_data.cancel(true);
                            if (CountdownTimer != null) {
                                CountdownTimer.cancel();
                            }
                            stop_loading();
                            searchLock = false ;
                            return;
                        }

                        ArrayList<RouteStep> routes = new ArrayList<>();
                        WeatherParser wth_parser = new WeatherParser();
                        routes = wth_parser.parseRoute(RouteActivity.this, routeData);
                        // The first parsed entry is a distance and duration header that showList
                        // removes, so more than two entries are needed. For example, three entries
                        // give the header plus two list rows.
                        if (routes != null && routes.size() > 2 ){

                            showList(routes) ;
                            isSearch = false ;
                            searchLock = false ;
                            isFinal = true ;
                            showSearchButton();
                            View view = getCurrentFocus();
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }

                        }else{
                            Toast.makeText(RouteActivity.this , "مسیری پیدا نشد" , Toast.LENGTH_LONG).show();
                            searchLock = false ;
                            get_data.cancel(true);
                            if (CountdownTimer != null) {
                                CountdownTimer.cancel();
                            }
                            stop_loading();
                        }
                        // Reached after either branch. Cancelling here stops the countdown from
                        // firing its timeout toast later.
                        get_data.cancel(true);
                        if (CountdownTimer != null) {
                            CountdownTimer.cancel();
                        }
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }else{
                    Toast.makeText(RouteActivity.this , "مشکلی پیش آمده است" , Toast.LENGTH_LONG).show();
                    searchLock = false ;
                    get_data.cancel(true);
                    if (CountdownTimer != null) {
                        CountdownTimer.cancel();
                    }
                }
            } else{
                Toast.makeText(RouteActivity.this , "مشکلی پیش آمده است" , Toast.LENGTH_LONG).show();
                searchLock = false ;
                get_data.cancel(true);
                if (CountdownTimer != null) {
                    CountdownTimer.cancel();
                }
            }
            stop_loading();
        }
    }

    /**
     * Coordinates for the entries of the latest autocomplete answer, by position; onItemClick
     * reads them with the clicked index.
     */
    ArrayList<CityItem> locarray = null ;
    /**
     * Both coordinate strings are null until a suggestion is chosen, and each is reset to null
     * when its field is cut to one character or less.
     */
    public String origLatLng = null ;
    public String destLatLng = null ;
    /**
     * Runs on the adapter's filtering thread and fetches place suggestions for the input. It
     * returns a list with at most one address, or null when the connection fails on every try or
     * on the first I/O error. It also replaces locarray with the matching coordinates.
     */
    private ArrayList<String> autocomplete(String input) {
        ArrayList<String> resultList = null;
        HttpURLConnection conn = null;
        StringBuilder jsonResults = null ;
        WeatherPrefs pref = new WeatherPrefs() ;
        Boolean reqRepeat = true ;
        int tries = 0 ;
        // an error message or an unreadable answer is asked again, three times at most
        while (reqRepeat && tries++ < 3){
              try {
                 jsonResults = new StringBuilder();

                String versionCode = null ;
                try {
                    versionCode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                    StringBuilder urlsb;



                    // A preference value of 0 selects the first provider's URL format, and any
                    // other value selects the app's own endpoint. In both formats the stored base
                    // URL must already end in a query separator, because parameters are appended
                    // directly.
                    if(pref.getIntPref(getApplicationContext() ,"natcity_autocomplete_google_or_havashenas" ) == 0){
                        urlsb = new StringBuilder(pref.getStringPref(getApplicationContext(),"natcity_autocomplete_google_url"));
                        urlsb.append("sensor=" + "false");
                        // The input is URL-encoded as UTF-8; for example "a b" becomes "a+b".
                        urlsb.append("&address="+ (URLEncoder.encode(input , "utf8")) + "");
                        urlsb.append("&language="+ "fa" + "");
                        if(pref.getIntPref(getApplicationContext() ,"natcity_autocomplete_google_withkey" ) == 1){
                            String googleKey = pref.getStringPref(getApplicationContext(),"natcity_autocomplete_google_key");
                            urlsb.append("&key="+googleKey);
                            urlsb.append("&language="+ "fa" + "");
                        }
                    }
                    else {
                        // The app endpoint gets the place, the version code and the language in
                        // one query string.
                        String reqStr = pref.getStringPref(getApplicationContext(), "natcity_autocomplete_url");
                        urlsb = new StringBuilder(reqStr+"place="+ (URLEncoder.encode(input , "utf8")) + "&versioncode="+versionCode+"&language="+ "fa" + "");
                    }

                   URL url = new URL(urlsb.toString());
                    conn = (HttpURLConnection) url.openConnection();

                     InputStreamReader in = new InputStreamReader(conn.getInputStream());

                    // Load the results into a StringBuilder
                    int read;
                    char[] buff = new char[1024];
                    while ((read = in.read(buff)) != -1) {
                        jsonResults.append(buff, 0, read);
                    }
                } catch (MalformedURLException e) {
                // A malformed URL or any I/O failure ends the whole lookup at once and returns
                // whatever resultList holds; it is not retried.
                if (conn != null) {
                    conn.disconnect();
                }
                return resultList;
            } catch (IOException e) {
                if (conn != null) {
                    conn.disconnect();
                }
                 return resultList;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

         try {
            // Create a JSON object hierarchy from the results
            JSONObject jsonObj = new JSONObject(jsonResults.toString());

            // An answer that carries an error_message is not parsed. The loop asks again until the
            // three tries are used up, and if all of them fail resultList stays null.
            if(jsonObj.has("error_message")){
                continue;
            }

            JSONArray predsJsonArray = jsonObj.getJSONArray("results");

            // Extract the Place descriptions from the results
            reqRepeat = false ;
            // From here on no retry happens. An answer whose first result fails the checks below
            // returns an empty list, and locarray is emptied as well.
            resultList = new ArrayList<String>(predsJsonArray.length());

            locarray = new ArrayList<>(predsJsonArray.length());

             String lat = null ;
            String lng = null ;

            try{
                // Only the first result is looked at, and only when its types array has a non-null
                // first entry.
                if(predsJsonArray.length() > 0 && !predsJsonArray.getJSONObject(0).getJSONArray("types").isNull(0) ) {
                       String name = predsJsonArray.getJSONObject(0).getJSONArray("types").toString();
                        String shortname = predsJsonArray.getJSONObject(0).getJSONArray("types").toString();

                        // The types array is matched as text, so any listed place kind appearing
                        // anywhere in it accepts the result.
                        if (name.contains("locality") || name.contains("natural_feature") || name.contains("sublocality")
                                || name.contains("airport") || name.contains("administrative_area_level_1") ||
                                name.contains("administrative_area_level_2") ||
                                shortname.contains("administrative_area_level_3")) {


                                resultList.add(predsJsonArray.getJSONObject(0).getString("formatted_address"));

                                 String name2 = predsJsonArray.getJSONObject(0).getString("formatted_address");

                                lat = predsJsonArray.getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getString("lat");
                                lng = predsJsonArray.getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getString("lng");

                                CityItem cityItem = new CityItem();
                                cityItem.set(name2, lat, lng);
                                // The coordinates are inserted at index 0, in step with the single
                                // address in resultList, so a suggestion at position 0 maps to
                                // them.
                                locarray.add(0, cityItem);

                        }

                        }
            }
            catch (JSONException e1){
            }

               } catch (JSONException e) {
            continue;
            }
        }
        return resultList;
    }

    /**
     * Expects the header entry at index 0 and takes it out of the list before the rest becomes the
     * adapter data. The list and the header stay invisible until a delayed fade-in; a null or
     * empty list only stops the loader and shows a toast.
     */
    public void showList(ArrayList<RouteStep> routes){
         if(routes != null && routes.size() > 0){
             route_list.setVisibility(View.INVISIBLE);
             l_duration.setVisibility(View.INVISIBLE);
             // The header is shown as distance followed by duration in parentheses; for example
             // "450 km" and "5 h" give "450 km(5 h)".
             txt_duration.setText(routes.get(0).distance + "("+routes.get(0).duration+")");
             // The header is removed from the caller's list itself, so the adapter shows only the
             // steps.
             routes.remove(0);
            WeatherAdapter adapter = new WeatherAdapter(RouteActivity.this , R.layout.route_item_list ,routes);
            route_list.setAdapter(adapter);
             route_list.setDivider(null);
             route_list.setDividerHeight(0);
             stop_loading();
            // After 500 ms a 500 ms fade-in is added to the shared animation set and applied to
            // the list and the header as they become visible.
            adhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation fadeIn = new AlphaAnimation(0, 1);
                    fadeIn.setInterpolator(new DecelerateInterpolator());
                    fadeIn.setDuration(500);
                    animation.addAnimation(fadeIn);
                    route_list.setAnimation(animation);
                    l_duration.setAnimation(animation);
                    route_list.setVisibility(View.VISIBLE);
                    l_duration.setVisibility(View.VISIBLE);
                }
            }, 500);

        }else{
             stop_loading();
             Toast.makeText(RouteActivity.this , "مسیری پیدا نشد! دوباره سعی کنید..." , Toast.LENGTH_LONG).show();
         }

    }

    /**
     * Supplies autocomplete suggestions from a network lookup instead of a fixed array. Its filter
     * swaps in a new resultList for each query.
     */
    public class AutocompleteAdapter extends ArrayAdapter
            implements Filterable {
        public ArrayList resultList;

        public AutocompleteAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        /**
         * Returns the size of the last published list; any exception, such as one from a list that
         * is still null, is printed and -1 is returned.
         */
        @Override
        public int getCount() {
            try {
                return resultList.size();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }

        /**
         * Casts the stored entry to a String, because the list is a raw ArrayList.
         */
        @Override
        public String getItem(int position) {
            return (String) resultList.get(position);
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    if (constraint != null) {

                        try {
                            // the list is handed to publishResults, which swaps it in on the UI thread
                            ArrayList found = autocomplete(constraint.toString());
                            filterResults.values = found;
                            if (found.size() != 0) {
                                filterResults.count = found.size();
                            } else {
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                         }
                    } else {
                     }

                    return filterResults;
                }

                @Override
                public void publishResults(CharSequence contraint, FilterResults results) {
                    resultList = (ArrayList) results.values;
                    if (results != null && results.count > 0) {
                        try {
                            notifyDataSetChanged();
                            notifyDataSetInvalidated();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            notifyDataSetInvalidated();
                        } catch (Exception e) {
                            e.printStackTrace();
                         }

                    }
                }
            };
        }
    }
    /**
     * The overlay is brought to the front so it covers the form while a route is being fetched.
     */
    public void start_loading(){
        loadinglayout.setVisibility(RelativeLayout.VISIBLE);
        loadinglayout.bringToFront();
        rotateLoading();
    }
    public void stop_loading(){
        loadinglayout.setVisibility(RelativeLayout.INVISIBLE);
        loading_img.clearAnimation();
    }
    /**
     * Turns the image 20000 degrees around its centre over 300000 ms, about 55 turns in five
     * minutes. Only the last interpolator set, the decelerating one, takes effect.
     */
    public void rotateLoading(){
        Animation anim  = new RotateAnimation(0.0f, 20000f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setInterpolator(new DecelerateInterpolator());
        // Set a duration for the animation
        anim.setDuration(300000);
        // The final rotation is kept after the animation ends, until stop_loading clears it.
        anim.setFillAfter(true);
        loading_img.startAnimation(anim);
    }
    /**
     * Starts a fetch on the thread pool executor only when a connection is found; otherwise it
     * only shows a toast.
     */
    public void getRouteData(){
        if(pref.isOnline(this)){
            new RouteFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else {
            Toast.makeText(RouteActivity.this , "اتصال اینترنتی یافت نشد" , Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Chooses what the search area shows from the shared flags, in this order. Both coordinates
     * set with no typing and no shown result reveal the search button and clear any old route.
     * Typing in progress shows the wait view. Anything else, such as a shown route with isFinal
     * true, hides both.
     */
    public void showSearchButton(){
        if(destLatLng != null && origLatLng !=null && !isSearch && !isFinal){
            l_search_btn.setVisibility(View.VISIBLE);
            l_wait.setVisibility(View.GONE);
            route_list.setAdapter(null);
            route_list.invalidate();
            l_duration.setVisibility(View.GONE);
        }else if(isSearch){
            l_search_btn.setVisibility(View.GONE);
            l_wait.setVisibility(View.VISIBLE); }
        else{
            l_wait.setVisibility(View.GONE);
            l_search_btn.setVisibility(View.GONE);
        }
    }
    /**
     * Reports whether the text parses as a JSON array; for example "[1]" gives true and "{}" gives
     * false.
     */
    public boolean jsonArrayValidate(final String json){
        boolean valid = false;
        try {
            final Object obj = new JSONArray(json);
            valid = true;
        } catch (JSONException ex) {
         }
        return valid;
    }
    /**
     * Reports whether the text parses as a JSON object; for example "{}" gives true and "[1]"
     * gives false.
     */
    public boolean jsonValidate(final String json){
        boolean valid = false;
        try {
            final JSONObject obj = new JSONObject(json);
            valid = true;
        } catch (JSONException ex) {
         }
        return valid;
    }
    /**
     * Sets all four margins and asks for a new layout only when the view's layout params support
     * margins; otherwise it does nothing.
     */
    private void setMargins (View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }
    /**
     * Each animation is cancelled and cleared from its view only when both the animation and the
     * view are non-null.
     */
    public void stopAnimations(){
        if(nextAnim != null && ad_next != null){
            nextAnim.cancel();
            ad_next.clearAnimation();
        }
        if(titleAnim != null && tapsell_title != null){
            titleAnim.cancel();
            tapsell_title.clearAnimation();
        }
    }
    /**
     * Stopping the animations when the screen is paused keeps them from running while it is
     * hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopAnimations();
    }
}
