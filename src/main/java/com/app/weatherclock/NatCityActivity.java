/*
 * Lets the user pick a place in one of two ways: typing a name, which an autocomplete dropdown
 * resolves through a geocoding web service, or taking the device location and reverse-geocoding it
 * in a background task into a list of nearby places. Both paths fill the shared locarray with
 * CityItem entries. When a suggestion is chosen, its coordinates are joined into one key string.
 * The getCityAdd mode in WeatherPrefs decides whether that key is saved as a new city or stored as
 * the time, offline or market city before the screen closes. A static Handler turns message codes
 * into UI actions, and a 60-second CountDownTimer bounds each location lookup.
 */
package com.app.weatherclock;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import pub.devrel.easypermissions.AfterPermissionGranted;

public class NatCityActivity extends AppCompatActivity {

    /**
     * Preference wrapper used for the mode flags, the one-time dialog flags, the online checks,
     * and the service URLs and keys read by both lookups; doInBackground and onPostExecute create
     * their own instances instead of using this one.
     */
    public WeatherPrefs pref = new WeatherPrefs();
    /** The location prompt has been shown on this screen. */
    boolean locationAsked = false;
    /**
     * Shows the places found by the location lookup; each successful GpsLocationTask replaces its
     * adapter.
     */
    public ListView list_natcity;
    public PlaceListAdapter natadapter;
    /**
     * Latitude, and lng below it, as decimal strings. The location callback writes them just
     * before GpsLocationTask starts, and doInBackground reads them to build its request, so they
     * must be set before the task runs.
     */
    public String lat;
    final Handler handler = new Handler();
    /**
     * The running GpsLocationTask, stored by onPreExecute so that the CountDownTimer can cancel it
     * and doInBackground can check for cancellation; it is null until the first lookup starts.
     */
    public AsyncTask<Void, Integer, Boolean> get_gps_loc_data = null;
    public String lng;
    /**
     * Last response body from the location lookup, written by doInBackground on its worker thread
     * and parsed again by onPostExecute on the UI thread.
     */
    public String gps_data;
    RelativeLayout loadinglayout;
    RelativeLayout start_gps, btn_gps, btn_search, citymain, gps_layout, search_layout;
    ImageView loading_img_big, btn_help, btn_gps_help;
    RelativeLayout loading;
    TextView txt_gps, txt_search, txt_gps_start, lbl_search, lbl_wait, lbl_gps;
    Button btn1;
    /**
     * Static, so code that holds only the class can post message codes to the current screen; it
     * is built in initHandler during onCreate, and onItemClick also posts to it.
     */
    public static Handler mHandler;
    /**
     * Sixty-second guard for one location lookup, started in onPreExecute and cancelled by
     * onPostExecute when the task reports success.
     */
    CountDownTimer CountdownTimer;
    /**
     * Places the user can pick, each with a name and coordinate strings. autocomplete replaces it
     * from the filter's worker thread with at most one entry, and onPostExecute replaces it with
     * the location results. onItemClick reads it by dropdown position, so list indexes must line
     * up with suggestion indexes.
     */
    ArrayList<CityItem> locarray = null;
    ArrayList<String> gpsresultlist = null;
    CityHelper converter = new CityHelper();
    /**
     * Result of the last existence check in mode 0; true means the city is already stored.
     */
    public boolean city_status;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nat_activity_city);

        // Change the activity's status bar color
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.AppBlue));
        // The handler is built before any listener is attached, so mHandler exists before
        // onItemClick can post to it.
        initHandler();

        start_gps = findViewById(R.id.start_gps);

        list_natcity = findViewById(R.id.list_natcity);

        loadinglayout = (RelativeLayout) findViewById(R.id.loadin_layout);
        loading_img_big = (ImageView) findViewById(R.id.loading_img_big);

        btn_help = findViewById(R.id.btn_help);
        btn_gps_help = findViewById(R.id.btn_gps_help);

        loading = (RelativeLayout) findViewById(R.id.loading);

        txt_gps = findViewById(R.id.txt_gps);
        txt_search = findViewById(R.id.txt_search);
        txt_gps_start = findViewById(R.id.txt_gps_start);

        lbl_search = findViewById(R.id.lbl_search);
        lbl_wait = findViewById(R.id.lbl_wait);
        lbl_gps = findViewById(R.id.lbl_gps);

        btn_gps = findViewById(R.id.btn_gps);
        btn_search = findViewById(R.id.btn_search);

        citymain = findViewById(R.id.citymain);
        gps_layout = findViewById(R.id.gps_layout);
        search_layout = findViewById(R.id.search_layout);

        txt_gps.setText("مکان یابی خودکار");
        txt_search.setText("جستجوی شهر");
        lbl_search.setText("جستجوی شهر");
        lbl_wait.setText("صبر کنید...");
        lbl_gps.setText("مکان یابی خودکار");
        txt_gps_start.setText("مرا بیاب!");

        //FONTS SELECT

        Typeface tx = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        Typeface tx2 = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");

        txt_search.setTypeface(tx);
        lbl_search.setTypeface(tx2);
        lbl_wait.setTypeface(tx);
        lbl_gps.setTypeface(tx2);
        txt_gps.setTypeface(tx);
        txt_gps_start.setTypeface(tx);

        final AutoCompleteTextView autoComplete = (AutoCompleteTextView) findViewById(R.id.autocomplete);

        autoComplete.setTypeface(tx);
        autoComplete.requestFocus();
        // Suggestions come from autocomplete through this adapter's Filter, not from a fixed list.
        autoComplete.setAdapter(new AutocompleteAdapter(NatCityActivity.this, R.layout.auto_list_item));

        autoComplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The wait label shows from two characters up: "ab" has length 2 and shows it,
                // while "a" or empty text hides it. A pick hides it again in onItemClick.
                if (autoComplete.getText().toString().length() > 1)
                    lbl_wait.setVisibility(View.VISIBLE);
                else
                    lbl_wait.setVisibility(View.INVISIBLE);
            }
        });

        autoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before acting on the pick.
                imm.hideSoftInputFromWindow(autoComplete.getWindowToken(), 0);

                lbl_wait.setVisibility(View.INVISIBLE);
                String lat = locarray.get(position).getLat();
                String lng = locarray.get(position).getLng();
                // Coordinates become one key string: for example, lat "35.7" and lng "51.4" give
                // "35.7and51.4". This key is what CityStore, HistoryStore and the prefs receive.
                String latlng = lat + "and" + lng;
                String cityname = locarray.get(position).getName();
                autoComplete.setText("");
                // The stored mode decides where the pick goes: 0 saves it as a city, 1 sets the
                // time city, 3 the offline city and 2 the market city. Each non-zero branch resets
                // the mode to 0 before storing anything. Any other value ignores the pick.
                if (pref.getCityAdd(NatCityActivity.this) == 0) {
                    try {
                        // Saving needs a connection; when offline, a toast is shown and nothing is
                        // stored.
                        if (pref.isOnline(NatCityActivity.this)) {
                            CityStore store = new CityStore();
                            city_status = store.cityExists(NatCityActivity.this, latlng);
                            // A new city is saved, recorded in history with 1, and the loading
                            // overlay is shown while the screen stays open. An existing city only
                            // triggers message 5, which shows a toast.
                            if (!city_status) {
                                store.save(NatCityActivity.this, latlng, cityname);
                                HistoryStore store2 = new HistoryStore();
                                store2.add(NatCityActivity.this, latlng, 1);
                                loading();
                            } else {
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessage(5);
                                }
                            }
                        } else {
                            Toast.makeText(NatCityActivity.this, "ارتباط اینترنتی یافت نشد", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (pref.getCityAdd(NatCityActivity.this) == 1) {
                    try {
                        pref.setCityAdd(NatCityActivity.this, 0);
                        pref.setTimeCity(NatCityActivity.this, latlng);
                        pref.setTimeCityName(NatCityActivity.this, cityname);
                        // The other screen's static handler, if present, gets message 1. Then
                        // message 6 closes this screen through close_activity.
                        if (TimeMachineActivity.mHandler != null) {
                            try {
                                TimeMachineActivity.mHandler.sendEmptyMessage(1);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        if (mHandler != null) {
                            try {
                                mHandler.sendEmptyMessage(6);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (pref.getCityAdd(NatCityActivity.this) == 3) {
                    try {
                        pref.setCityAdd(NatCityActivity.this, 0);
                        pref.setOfflineCity(NatCityActivity.this, latlng);
                        // The offline screen is notified through its static handler, if it has
                        // one, and this screen finishes directly rather than through message 6.
                        if (OfflineActivity.mHandler != null) {
                            OfflineActivity.mHandler.sendEmptyMessage(1);
                        }
                        finish();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (pref.getCityAdd(NatCityActivity.this) == 2) {
                    try {
                        pref.setCityAdd(NatCityActivity.this, 0);
                        pref.setMarketCity(NatCityActivity.this, latlng);
                        finish();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });

        btn_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDialog();
            }
        });

        btn_gps_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gpsDialog();
            }
        });

        // The lookup begins only after the button's press animation ends. onAnimationEnd then
        // checks the location providers, the permission and the connection in that order. Each
        // failing check stops the flow with a dialog, a permission request or a toast.
        start_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Animation myAnim = AnimationUtils.loadAnimation(NatCityActivity.this, R.anim.listanim);
                myAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {

                        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        boolean gps_enabled = false;
                        boolean network_enabled = false;
                        try {
                            // Failures of isProviderEnabled are swallowed and leave the flag
                            // false, so a provider that cannot be queried counts as off.
                            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        } catch (Exception ex) {
                        }
                        try {
                            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                        } catch (Exception ex) {
                        }

                        // With both GPS and network location off, the user is offered the system
                        // location settings. No lookup starts, so the button must be tapped again
                        // after enabling a provider.
                        if (!gps_enabled && !network_enabled) {

                            AlertDialog alertDialog = new AlertDialog.Builder(NatCityActivity.this).create();

                            alertDialog.setMessage("به نظر می‌رسد که سرویس Location دستگاه شما روشن نمی‌باشد. برای دریافت دقیق اطلاعات متناسب با مکان فعلی شما، باید آن را فعال نمایید.");

                            alertDialog.setButton(Dialog.BUTTON_POSITIVE, " فعال‌سازی ", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        NatCityActivity.this.startActivity(myIntent);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });

                            alertDialog.setButton(Dialog.BUTTON_NEGATIVE, " بی‌خیال ", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            });

                            alertDialog.show();

                            // Fonts are applied after show() because the dialog's message and
                            // button views exist only once it is shown. If any of the three is
                            // absent, none is styled.
                            Typeface tx4 = Typeface.createFromAsset(getAssets(), "yekan.ttf");
                            TextView messageView = alertDialog.findViewById(android.R.id.message);
                            Button btn1 = alertDialog.findViewById(android.R.id.button1);
                            Button btn2 = alertDialog.findViewById(android.R.id.button2);


                            if (messageView != null && btn1 != null && btn2 != null) {
                                messageView.setTypeface(tx4);
                                btn1.setTypeface(tx4);
                                btn2.setTypeface(tx4);
                            }

                        } else {

                            if (hasLocationPermission()) {
                                if (pref.isOnline(NatCityActivity.this)) {
                                    // The small spinner starts and the button hides before the fix
                                    // is requested. The null-location branch, the timer and
                                    // onPostExecute each hide the spinner again.
                                    rotateGpsLoading();
                                    start_gps.setVisibility(View.GONE);

                                    LocationFinder.LocationCallback locationCallback = new LocationFinder.LocationCallback() {
                                        @Override
                                        public void onLocation(Location location) {
                                            try {
                                                if (location != null) {
                                                    // The fix goes into the lat and lng fields before
                                                    // the task starts, because doInBackground reads them
                                                    // from there.
                                                    lat = String.valueOf(location.getLatitude());
                                                    lng = String.valueOf(location.getLongitude());

                                                    GpsLocationTask mTask = new GpsLocationTask();
                                                    // Runs on the shared thread pool instead of the
                                                    // default serial executor, so it does not queue
                                                    // behind other AsyncTasks.
                                                    mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                } else {
                                                    Toast.makeText(NatCityActivity.this, "مشکلی پیش آمده است. لطفا از روشن بودن جی پی اس گوشی یا فعال بودن اینترنت گوشی خود اطمینان حاصل کنید", Toast.LENGTH_LONG).show();
                                                    loading.clearAnimation();
                                                    loading.setVisibility(View.GONE);
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    };

                                    LocationFinder locationFinder = new LocationFinder();
                                    locationFinder.requestLocation(NatCityActivity.this, locationCallback);

                                } else {
                                    Toast.makeText(NatCityActivity.this, "ارتباط اینترنتی یافت نشد", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // Without fine location permission, the permission is requested
                                // and no lookup starts on this tap.
                                requestLocationPermission();
                            }
                        }
                    }
                });
                start_gps.startAnimation(myAnim);
            }
        });

        btn_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Animation myAnim = AnimationUtils.loadAnimation(NatCityActivity.this, R.anim.listanim);
                myAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {
                        // The help dialog opens by itself only while the stored flag is 0, and the
                        // flag is then set to 1. After that, only the help button opens it.
                        if (pref.getGpsNotif(NatCityActivity.this) == 0) {
                            gpsDialog();
                            pref.setGpsNotif(NatCityActivity.this, 1);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        try {
                            // The main chooser is hidden and the location panel slides in with its
                            // help icon animated.
                            citymain.setVisibility(View.GONE);
                            gps_layout.setVisibility(View.VISIBLE);
                            Animation myAnim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_title);
                            btn_gps_help.setAnimation(myAnim2);
                            Animation myAnim3 = AnimationUtils.loadAnimation(NatCityActivity.this, R.anim.iconsanim2);
                            gps_layout.startAnimation(myAnim3);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                btn_gps.startAnimation(myAnim);
            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Animation myAnim = AnimationUtils.loadAnimation(NatCityActivity.this, R.anim.listanim);
                myAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {
                        if (pref.getSearchNotif(NatCityActivity.this) == 0) {
                            searchDialog();
                            pref.setSearchNotif(NatCityActivity.this, 1);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        try {
                            citymain.setVisibility(View.GONE);
                            search_layout.setVisibility(View.VISIBLE);
                            Animation myAnim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_title);
                            btn_help.setAnimation(myAnim2);
                            Animation myAnim3 = AnimationUtils.loadAnimation(NatCityActivity.this, R.anim.iconsanim2);
                            search_layout.startAnimation(myAnim3);
                            // After the switch to search, location permission is requested at most
                            // once per screen instance because of locationAsked.
                            requestLocationPermissionFirst();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                btn_search.startAnimation(myAnim);
            }
        });
    }

    private void initHandler() {
        // A Handler built with no Looper argument binds to the thread running onCreate, which is
        // the main thread, so handleMessage can touch views. Codes: 1 hides the overlay with a
        // failure toast, 2 shows the overlay, 3 hides it, 5 toasts that the city is already
        // chosen, 6 finishes, 7 shows a failure toast. Other codes such as 4 do nothing.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: {
                        cancel_add();
                        break;
                    }
                    case 2: {
                        loading();
                        break;
                    }
                    case 3: {
                        stop_loading();
                        break;
                    }
                    case 5: {
                        Toast.makeText(NatCityActivity.this, "شهر مورد نظر قبلا انتخاب شده است", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 6: {
                        close_activity();
                        break;
                    }
                    case 7: {
                        Toast.makeText(NatCityActivity.this, "مشکلی پیش آمده است", Toast.LENGTH_LONG).show();
                        break;
                    }
                }
            }
        };
    }

    /**
     * Reached through message 1: hides the loading overlay and shows the generic failure toast.
     */
    public void cancel_add() {
        CityHelper helper = new CityHelper();
        loadinglayout.setVisibility(View.INVISIBLE);
        Toast.makeText(NatCityActivity.this, "مشکلی پیش آمده است", Toast.LENGTH_LONG).show();
    }

    public void close_activity() {
        finish();
    }

    /**
     * Help for the location mode, with one button that only closes the dialog. After show(), the
     * message is styled at 16dp in gray and the button at 14dp, both in the yekan font.
     */
    public void gpsDialog() {

        AlertDialog alertDialog = new AlertDialog.Builder(NatCityActivity.this).create();

        alertDialog.setMessage("کاربر گرامی، برای استفاده از این بخش باید به شبکه اینترنت متصل باشید و همچنین قابلیت مکان یابی به وسیله جی پی اس در تظیمات دستگاه شما فعال باشد. لطفا بعد از اطمینان از فعال بودن این موارد، اقدام به استفاده از این بخش نمایید. در صورتی که مکان شما تشخیص داده نشد به عقب بازگشته و به صورت دستی با تایپ نام شهر، مکان خود را پیدا کنید");
        alertDialog.setIcon(android.R.drawable.ic_menu_info_details);

        alertDialog.setButton(Dialog.BUTTON_POSITIVE, " ادامه ", new DialogInterface.OnClickListener() {
            // An empty listener is enough, since AlertDialog buttons dismiss the dialog after
            // their callback runs.
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialog.show();

        Typeface tx4 = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        TextView messageView = alertDialog.findViewById(android.R.id.message);
        Button btn1 = alertDialog.findViewById(android.R.id.button1);
        if (messageView != null && btn1 != null) {
            messageView.setTypeface(tx4);
            btn1.setTypeface(tx4);

            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            messageView.setTextColor(Color.parseColor("#565656"));
            btn1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
    }

    /**
     * Only ACCESS_FINE_LOCATION counts; any exception from the check leaves the result false.
     */
    public boolean hasLocationPermission() {
        boolean result = false;
        try {
            result = ContextCompat.checkSelfPermission(NatCityActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing this activity as the receiver lets EasyPermissions call the methods annotated
        // with @AfterPermissionGranted(1) once request code 1 is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        // Each resume checks the location providers again, so returning from the settings screen
        // reruns the check.
        super.onResume();
        Havashenas.runningCounter = 0;
        try {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;
            boolean network_enabled = false;
            try {
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
            }
            try {
                network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
            }

            if (!gps_enabled && !network_enabled) {

                AlertDialog alertDialog = new AlertDialog.Builder(NatCityActivity.this).create();

                alertDialog.setMessage("به نظر می‌رسد که سرویس Location دستگاه شما روشن نمی‌باشد. برای دریافت دقیق اطلاعات متناسب با مکان فعلی شما، باید آن را فعال نمایید.");
                // Back presses and outside taps cannot close this dialog.
                alertDialog.setCancelable(false);

                alertDialog.setButton(Dialog.BUTTON_POSITIVE, " فعال‌سازی ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            NatCityActivity.this.startActivity(myIntent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                // The cancel button is shown only when enabled by the remote setting
                if (pref.getIntPref(NatCityActivity.this, "v2_location_service_cancel_dialog") == 1) {
                    alertDialog.setButton(Dialog.BUTTON_NEGATIVE, " بی‌خیال ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                }

                alertDialog.show();

                Typeface.createFromAsset(getAssets(), "yekan.ttf");
                Typeface tx4 = Typeface.createFromAsset(getAssets(), "yekan.ttf");
                TextView messageView = alertDialog.findViewById(android.R.id.message);
                Button btn1 = alertDialog.findViewById(android.R.id.button1);
                Button btn2 = alertDialog.findViewById(android.R.id.button2);

                if (messageView != null && btn1 != null && btn2 != null) {
                    messageView.setTypeface(tx4);
                    btn1.setTypeface(tx4);
                    btn2.setTypeface(tx4);
                }
                // Returning here skips the permission request until a later resume finds a
                // provider turned on.
                return;
            }

            // Asks at most once per screen instance because of locationAsked.
            requestLocationPermissionFirst();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * True only if the text parses as a JSON object; an array such as "[]" or plain text returns
     * false.
     */
    public boolean jsonValidate(String str) {
        boolean result;
        try {
            new JSONObject(str);
            result = true;
        } catch (JSONException e) {
            result = false;
        }
        return result;
    }

    /**
     * Shows the full overlay and starts the long spin on its image; stop_loading undoes both and
     * is reached through message 3.
     */
    public void loading() {
        loadinglayout.setVisibility(View.VISIBLE);
        rotateLoading();
    }


    /**
     * Reverse-geocodes the lat and lng fields in three stages. onPreExecute arms the timer,
     * doInBackground fetches until a body parses without error_message, and onPostExecute turns
     * the stored body into the place list. The Boolean result only tells whether gps_data holds a
     * usable body.
     */
    public class GpsLocationTask extends AsyncTask<Void, Integer, Boolean> {
        public GpsLocationTask() {

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Registers itself in the field that the timer and doInBackground check for
            // cancellation.
            get_gps_loc_data = this;
            // Runs 60000 ms with 1000 ms ticks that do nothing; only onFinish acts. When it fires,
            // a task that is not yet cancelled is cancelled with interruption, and the button
            // returns with a toast. This also runs after a task that returned false, because only
            // the success path cancels the timer.
            CountdownTimer = new CountDownTimer(60000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    if (!get_gps_loc_data.isCancelled()) {
                        try {
                            get_gps_loc_data.cancel(true);
                            Toast.makeText(NatCityActivity.this, "دریافت اطلاعات زیاد طول کشید! لطفا اتصال اینترنت خود را بررسی نمایید", Toast.LENGTH_LONG).show();
                            loading.clearAnimation();
                            loading.setVisibility(View.INVISIBLE);
                            start_gps.setVisibility(View.VISIBLE);
                            Animation myAnim2 = AnimationUtils.loadAnimation(NatCityActivity.this, R.anim.iconsanim);
                            start_gps.startAnimation(myAnim2);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            };
            CountdownTimer.start();
            start_gps.setVisibility(View.GONE);
        }

        @Override
        public Boolean doInBackground(Void... voids) {

            boolean isOnline = true;
            WeatherPrefs pref = new WeatherPrefs();
            isOnline = pref.isOnline(NatCityActivity.this);

            // When offline, every attempt is skipped and false is returned.
            if (isOnline) {

                // The loop asks three times at most, and stops once the 60-second timer has
                // cancelled the task.
                if (!get_gps_loc_data.isCancelled()) {
                    // main get data loop
                    int tries = 0;
                    while (tries++ < 3 && !isCancelled()) {

                        pref.getGeocode(NatCityActivity.this);
                        int geocodechooser = pref.getIntPref(getApplicationContext(), "natcity_gps_google_or_havashenas");

                        HttpRequest restfull;

                        // Choice 0 appends latlng=35.7,51.4&sensor=false&language=fa to the stored
                        // base URL, adding &key= when the withkey flag is 1. Any other choice
                        // sends lat, lng and the app's version code to the other stored URL.
                        if (geocodechooser == 0) {

                            int geokey = pref.getIntPref(getApplicationContext(), "natcity_gps_google_withkey");

                            if (geokey == 1) {
                                restfull = new HttpRequest(pref.getStringPref(NatCityActivity.this, "natcity_gps_google_url") + "latlng=" + lat + "," + lng + "&sensor=false&language=fa&key=" + pref.getStringPref(getApplicationContext(), "natcity_gps_google_key"));
                            } else {
                                restfull = new HttpRequest(pref.getStringPref(NatCityActivity.this, "natcity_gps_google_url") + "latlng=" + lat + "," + lng + "&sensor=false&language=fa");
                            }

                        } else {

                            String versionCode = null;

                            try {
                                // If the package lookup fails, versionCode stays null and string
                                // concatenation puts the text "null" into the URL.
                                versionCode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }

                            restfull = new HttpRequest(pref.getStringPref(NatCityActivity.this, "natcity_gps_havashenas_url") + "lat=" + lat + "&lng=" + lng + "&versioncode=" + versionCode);
                        }

                        try {
                            // Request errors are swallowed, and a null body then moves on to the
                            // next attempt.
                            restfull.execute(HttpRequest.HttpMethod.GET);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        if (restfull.getBody() != null) {

                            String data = restfull.getBody();
                            // Stored before validation so that onPostExecute can read it again. A
                            // body that later fails a check is still left here when the loop
                            // continues.
                            gps_data = data;

                            JSONObject response;
                            try {
                                response = new JSONObject(gps_data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                continue;
                            }

                            // A body that parses but carries error_message is retried, and one
                            // that passes both checks ends the loop with true. A body that fails
                            // jsonValidate after singleToDoubleQuote also falls through to the
                            // next attempt.
                            if (jsonValidate(pref.singleToDoubleQuote(gps_data))) {

                                if (response.has("error_message")) {

                                    continue;

                                } else {
                                    return true;
                                }
                            }
                        }
                    }
                }

            }
            // Reached when offline, when cancelled, or after three attempts without a usable body.
            return false;
        }

        @Override
        public void onPostExecute(Boolean str) {
            // Only a true result acts here; for false, the still-running timer later restores the
            // button.
            if (str) {

                WeatherPrefs pref = new WeatherPrefs();

                // The body is checked again with the same quote conversion before parsing. If it
                // is blank or invalid, the timer stops and the start button returns with a toast.
                if (gps_data != null && !gps_data.trim().equals("") && jsonValidate(pref.singleToDoubleQuote(gps_data))) {
                    try {
                        JSONObject JSON_gps = new JSONObject(gps_data);
                        JSONArray JSA_gps = JSON_gps.getJSONArray("results");
                        locarray = new ArrayList<CityItem>();

                        ArrayList<String> addlist = new ArrayList<String>();
                        ArrayList<String> latlnglist = new ArrayList<String>();

                        for (int i = 0; i < JSA_gps.length(); i++) {

                            // A result is kept only when the first entry of its types array is
                            // locality, natural_feature, sublocality, any type containing airport,
                            // or administrative_area_level_1 to 3. An empty types array reads as
                            // null at index 0 and is skipped. Only the first type is tested, so
                            // ["political","locality"] is not kept.
                            if (!JSA_gps.getJSONObject(i).getJSONArray("types").isNull(0)) {

                                String check = JSA_gps.getJSONObject(i).getJSONArray("types").getString(0);

                                if (check.equals("locality") || check.equals("natural_feature") || check.equals("sublocality") || check.contains("airport") || check.equals("administrative_area_level_1") || check.equals("administrative_area_level_2") || check.equals("administrative_area_level_3")) {

                                    try {
                                        String formatted = JSA_gps.getJSONObject(i).getString("formatted_address");
                                        String lat = JSA_gps.getJSONObject(i).getJSONObject("geometry").getJSONObject("location").getString("lat");
                                        String lng = JSA_gps.getJSONObject(i).getJSONObject("geometry").getJSONObject("location").getString("lng");

                                        // Duplicates are dropped by formatted address or by the
                                        // lat and lng strings joined with nothing between, so
                                        // "35.7" and "51.4" give "35.751.4". The sets are rebuilt
                                        // from the lists for each result.
                                        Set<String> addSET = new HashSet<String>(addlist);
                                        Set<String> latlngSET = new HashSet<String>(latlnglist);

                                        if (addSET.contains(formatted) || latlngSET.contains(lat + lng)) {
                                            continue;
                                        } else {
                                            addlist.add(formatted);
                                            latlnglist.add(lat + lng);
                                            CityItem locateditem = new CityItem();
                                            locateditem.set(formatted, lat, lng);
                                            locarray.add(locateditem);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }

                        try {
                            // The new list replaces the shown one, even when it is empty, and the
                            // small spinner stops.
                            natadapter = new PlaceListAdapter(NatCityActivity.this, R.layout.province_item_list, locarray);
                            list_natcity.setAdapter(natadapter);
                            loading.clearAnimation();
                            loading.setVisibility(View.INVISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // Stopping the timer here keeps the timeout toast from appearing after a fetch
                    // that succeeded.
                    if (CountdownTimer != null) {
                        CountdownTimer.cancel();
                    }

                } else {

                    if (CountdownTimer != null) {
                        CountdownTimer.cancel();
                    }
                    Toast.makeText(NatCityActivity.this, "مشکلی پیش آمده است", Toast.LENGTH_LONG).show();
                    loading.clearAnimation();
                    loading.setVisibility(View.INVISIBLE);
                    start_gps.setVisibility(View.VISIBLE);

                    Animation myAnim2 = AnimationUtils.loadAnimation(NatCityActivity.this, R.anim.iconsanim);
                    start_gps.startAnimation(myAnim2);
                }
            }
        }

    }

    /**
     * Asks for fine location with request code 1 unless it is already granted or this instance has
     * already asked. Because of the annotation, EasyPermissions calls this again after code 1 is
     * granted; it then finds the permission held and does nothing.
     */
    @AfterPermissionGranted(1)
    public void requestLocationPermissionFirst() {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};

        boolean locationAccepted = EasyPermissions.hasPermissions(this, permissions);

        // once per screen, so resuming after the prompt does not ask again
        if (!locationAccepted && !locationAsked) {
            locationAsked = true;
            EasyPermissions.requestPermissions(this, "برای نمایش صحیح اطلاعات متناسب با مکان فعلی شما، دسترسی به مجوز Location الزامی است. لطفا با درخواست موافقت نمایید.", 1, permissions);

        }
    }

    /**
     * Same request without the once-per-screen guard, used by the location button so that each tap
     * without permission asks again.
     */
    @AfterPermissionGranted(1)
    public void requestLocationPermission() {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};

        boolean locationAccepted = EasyPermissions.hasPermissions(this, permissions);

        if (!locationAccepted) {
            EasyPermissions.requestPermissions(this, "برای نمایش صحیح اطلاعات متناسب با مکان فعلی شما، دسترسی به مجوز Location الزامی است. لطفا با درخواست موافقت نمایید.", 1, permissions);

        }
    }

    /**
     * Suggestions live in results rather than in ArrayAdapter's own storage, so getCount and
     * getItem are overridden to read it. The filter replaces results on each text change, and
     * getItem casts each entry to String.
     */
    public class AutocompleteAdapter extends ArrayAdapter implements Filterable {
        public ArrayList results;

        public AutocompleteAdapter(Context ctx, int txtViewResourceId) {
            super(ctx, txtViewResourceId);
        }

        /**
         * The count is the size of results; a null list before the first filter run is caught and
         * logged instead of throwing.
         */
        public int getCount() {
            int itemnum = -1;
            try {
                itemnum = results.size();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return itemnum;
        }

        public String getItem(int pos) {
            return (String) results.get(pos);
        }

        public Filter getFilter() {
            // A new Filter is returned on each call; AutoCompleteTextView runs performFiltering
            // off the UI thread and publishResults on it.
            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // Runs on the Filter's worker thread, so the blocking network call in
                    // autocomplete is off the UI thread; the list is handed to publishResults,
                    // which swaps it into the adapter's results field on the UI thread.
                    if (constraint != null) {

                        try {
                            ArrayList found = NatCityActivity.this.autocomplete(constraint.toString());
                            filterResults.values = found;
                            // A null result from autocomplete throws here and is caught, giving an
                            // empty count.
                            if (found.size() != 0) {
                                // count stays 0 for an empty list, so publishResults treats it the
                                // same as no result.
                                filterResults.count = found.size();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                    return filterResults;
                }

                @Override
                public void publishResults(CharSequence constraint, FilterResults results) {
                    // results is replaced even when it is empty or null, so getCount reflects the
                    // latest answer. With a positive count the list is refreshed; otherwise it is
                    // only invalidated.
                    AutocompleteAdapter.this.results = (ArrayList) results.values;
                    if (results != null && results.count > 0) {
                        try {
                            notifyDataSetChanged();
                            notifyDataSetInvalidated();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        try {
                            notifyDataSetInvalidated();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            };
        }
    }

    public void rotateGpsLoading() {

        // Spins the small loading view 20000 degrees around its center over 100000 ms, about 55.6
        // turns in 100 s, slowing toward the end under the last interpolator set. fillAfter keeps
        // the final angle. The view is made visible here, and the callers hide it with
        // clearAnimation and a visibility change.
        RotateAnimation rotate = new RotateAnimation(0, 20000, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotate.setInterpolator(new DecelerateInterpolator());
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());
        rotate.setInterpolator(new DecelerateInterpolator());
        rotate.setDuration(100000);
        rotate.setFillAfter(true);

        loading.setVisibility(View.VISIBLE);
        loading.startAnimation(rotate);

    }

    public void rotateLoading() {

        // Same spin on the big loading image but over 300000 ms, about 55.6 turns in five minutes;
        // it leaves visibility alone, which loading handles.
        RotateAnimation rotate = new RotateAnimation(0, 20000, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new DecelerateInterpolator());
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());
        rotate.setInterpolator(new DecelerateInterpolator());
        rotate.setDuration(300000);
        rotate.setFillAfter(true);
        loading_img_big.startAnimation(rotate);
    }

    /**
     * Runs on the filter's worker thread and blocks on the network. It makes up to three attempts,
     * retrying when the answer has error_message or fails to parse before status is cleared, and
     * any URL or connection error returns at once. Only the first result is used: on a type match
     * it returns a one-item list, with the matching CityItem at index 0 of locarray so dropdown
     * position 0 maps to it. The result is null if no attempt got a parsed answer.
     */
    private ArrayList<String> autocomplete(String inputp) {
        ArrayList<String> resultList = null;

        Boolean status = true;
        int tries = 0;

        // Retry until the service answers without an error message, three times at most
        while (status && tries++ < 3) {

            StringBuilder jsonResults = new StringBuilder();
            HttpURLConnection conn = null;
            try {

                String versionCode = null;

                try {
                    versionCode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                pref.getGeocode(NatCityActivity.this);
                String geocodeaddress = null;
                int geocodechooser = pref.getIntPref(getApplicationContext(), "natcity_autocomplete_google_or_havashenas");

                StringBuilder sb;

                // Choice 0 builds base + sensor=false&address=<text>&language=fa, plus &key= when
                // the withkey flag is 1; otherwise it builds base +
                // place=<text>&versioncode=<code>&language=fa. The text is URL-encoded as UTF-8,
                // so "new york" becomes "new+york".
                if (geocodechooser == 0) {

                    geocodeaddress = pref.getStringPref(getApplicationContext(), "natcity_autocomplete_google_url");

                    sb = new StringBuilder(geocodeaddress);
                    sb.append("sensor=false");
                    sb.append("&address=" + URLEncoder.encode(inputp, "utf8"));
                    sb.append("&language=fa");

                    int geoflag = pref.getIntPref(getApplicationContext(), "natcity_autocomplete_google_withkey");

                    if (geoflag == 1) {
                        sb.append("&key=" + pref.getStringPref(getApplicationContext(), "natcity_autocomplete_google_key"));
                    }


                } else {
                    geocodeaddress = pref.getStringPref(getApplicationContext(), "natcity_autocomplete_url") + "place=" + URLEncoder.encode(inputp, "utf8") + "&versioncode=" + versionCode + "&language=fa";
                    sb = new StringBuilder(geocodeaddress);
                }

                URL url = new URL(sb.toString());

                conn = (HttpURLConnection) url.openConnection();
                // The whole body is read in 1024-char chunks; the reader uses the platform default
                // charset, which is UTF-8 on Android.
                InputStreamReader in = new InputStreamReader(conn.getInputStream());
                // Load the results into a StringBuilder
                int read;
                char[] buff = new char[1024];
                while ((read = in.read(buff)) != -1) {
                    jsonResults.append(buff, 0, read);
                }
            } catch (MalformedURLException e) {
                Log.e(LOG_TAG, "Error processing Places API URL", e);
                return resultList;
            } catch (IOException e) {
                Log.e(LOG_TAG, "Error connecting to Places API", e);
                return resultList;
            } finally {
                // The connection is closed on every path, including the early returns above.
                if (conn != null) {
                    conn.disconnect();
                }
            }

            try {
                // Create a JSON object hierarchy from the results
                JSONObject jsonObj = new JSONObject(jsonResults.toString());

                if (jsonObj.has("error_message")) {
                    // status stays true, so another attempt follows up to the third; after that,
                    // the still-null resultList is returned.
                    status = true;
                    continue;
                }

                JSONArray predsJsonArray = jsonObj.getJSONArray("results");

                // From here on, a missing field or a first result that does not match ends the
                // loop after this attempt.
                status = false;

                resultList = new ArrayList<String>(predsJsonArray.length());


                // locarray is replaced on every parsed answer, even when nothing is added, so an
                // earlier query's entry is dropped.
                locarray = new ArrayList<CityItem>(predsJsonArray.length());

                if (predsJsonArray.length() > 0) {

                    if (!predsJsonArray.getJSONObject(0).getJSONArray("types").isNull(0)) {

                        String checklist = predsJsonArray.getJSONObject(0).getJSONArray("types").toString();

                        // The whole types array is tested as JSON text, so a listed type anywhere
                        // in the array counts, and "locality" also matches "sublocality". For
                        // example, ["political","locality"] passes here, though the location
                        // lookup's first-type check skips it.
                        if (checklist.contains("locality") || checklist.contains("natural_feature") || checklist.contains("sublocality") || checklist.contains("airport") || checklist.contains("administrative_area_level_1") || checklist.contains("administrative_area_level_2") || checklist.contains("administrative_area_level_3")) {

                            String niam = predsJsonArray.getJSONObject(0).getString("formatted_address");


                            resultList.add(niam);

                            String formatted = predsJsonArray.getJSONObject(0).getString("formatted_address");
                            String lat = predsJsonArray.getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getString("lat");
                            String lng = predsJsonArray.getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getString("lng");

                            CityItem locateditem = new CityItem();
                            locateditem.set(formatted, lat, lng);
                            locarray.add(0, locateditem);


                            return resultList;


                        }
                    }
                }
            } catch (JSONException e) {
                // A parse failure before status is cleared leads to another attempt; a failure
                // after it ends the loop with the empty list.
                Log.e(LOG_TAG, "Cannot process JSON results", e);
            }

        }
        return resultList;
    }


    public void searchDialog() {

        // Help for the search mode, built and styled like gpsDialog: one button that only closes
        // it, the message at 16dp in gray and the button at 14dp in the yekan font.
        AlertDialog alertDialog = new AlertDialog.Builder(NatCityActivity.this).create();

        alertDialog.setMessage("\u06a9\u0627\u0631\u0628\u0631 \u06af\u0631\u0627\u0645\u06cc \u062f\u0631 \u0627\u06cc\u0646 \u0628\u062e\u0634 \u0628\u0627\u06cc\u062f \u0634\u0647\u0631 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u062e\u0648\u062f \u0631\u0627 \u0628\u0627 \u062a\u0627\u06cc\u067e \u06a9\u0631\u062f\u0646 \u0646\u0627\u0645 \u0622\u0646 \u067e\u06cc\u062f\u0627 \u06a9\u0646\u06cc\u062f. \u0628\u0631\u0627\u06cc \u0627\u06cc\u0646 \u0645\u0646\u0638\u0648\u0631 \u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u06cc\u062f \u0646\u0627\u0645 \u0634\u0647\u0631 \u0631\u0627 \u0628\u0647 \u0635\u0648\u0631\u062a \u0641\u0627\u0631\u0633\u06cc \u06cc\u0627 \u0627\u0646\u06af\u0644\u06cc\u0633\u06cc \u062a\u0627\u06cc\u067e \u06a9\u0646\u06cc\u062f. \u0628\u0631\u0627\u06cc \u06af\u0631\u0641\u062a\u0646 \u0646\u062a\u06cc\u062c\u0647 \u0628\u0647\u062a\u0631 \u0647\u0631 \u062f\u0648 \u0631\u0648\u0634 \u0631\u0627 \u0627\u0645\u062a\u062d\u0627\u0646 \u0646\u0645\u0627\u06cc\u06cc\u062f. \u062f\u0631 \u0628\u0639\u0636\u06cc \u0645\u0648\u0627\u0642\u0639 \u0628\u0627 \u062a\u0627\u06cc\u067e \u0627\u0646\u06af\u0644\u06cc\u0633\u06cc \u0646\u062a\u0627\u06cc\u062c \u0628\u0647\u062a\u0631\u06cc \u0631\u0627 \u0628\u062f\u0633\u062a \u062e\u0648\u0627\u0647\u06cc\u062f \u0622\u0648\u0631\u062f. \u0627\u06af\u0631 \u0634\u0647\u0631 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0634\u0645\u0627  \u067e\u06cc\u062f\u0627 \u0646\u0634\u062f \u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u06cc\u062f \u0646\u0632\u062f\u06cc\u06a9 \u062a\u0631\u06cc\u0646 \u0634\u0647\u0631 \u0628\u0647 \u0622\u0646 \u0631\u0627 \u062c\u0633\u062a\u062c\u0648 \u0646\u0645\u0627\u06cc\u06cc\u062f. \u0628\u0639\u062f \u0627\u0632 \u062a\u0627\u06cc\u067e \u06a9\u0645\u06cc \u0645\u0646\u062a\u0638\u0631 \u0628\u0627\u0634\u06cc\u062f \u062a\u0627 \u0646\u062a\u0627\u06cc\u062c \u0638\u0627\u0647\u0631 \u0634\u0648\u0646\u062f.");
        alertDialog.setIcon(android.R.drawable.ic_menu_info_details);

        alertDialog.setButton(Dialog.BUTTON_POSITIVE, " ادامه ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alertDialog.show();

        Typeface tx4 = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        TextView messageView = alertDialog.findViewById(android.R.id.message);
        Button btn1 = alertDialog.findViewById(android.R.id.button1);

        if (messageView != null && btn1 != null) {
            messageView.setTypeface(tx4);
            btn1.setTypeface(tx4);

            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            messageView.setTextColor(Color.parseColor("#565656"));
            btn1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
    }

    /**
     * Undoes loading by hiding the overlay and stopping the big image's spin; message 3 calls it.
     */
    public void stop_loading() {
        loadinglayout.setVisibility(View.INVISIBLE);
        loading_img_big.clearAnimation();
    }

    /**
     * Tag for the Log.e calls in autocomplete.
     */
    private static final String LOG_TAG = "ExampleApp";
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/geocode";
    private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    private static final String OUT_JSON = "/json";
}
