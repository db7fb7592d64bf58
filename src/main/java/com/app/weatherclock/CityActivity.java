/*
 * Lists the cities of the province saved in preferences, and lets other code drive the screen
 * through integer codes posted to the static messageHandler. onCreate first builds that handler
 * and pings ProvinceListAdapter.handler, then binds the views and fills the list from CityStore
 * for the saved province. Codes 1 and 3 rebuild the list from the store, reading the province from
 * preferences again. Code 2 shows the overlay and 4 stops the small animation, 5 warns that a city
 * was already chosen, and 6 closes the screen.
 */
package com.app.weatherclock;

import android.app.Activity;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class CityActivity extends Activity {
    public TextView titleText;
    public ImageView loadingImg;
    public ImageView loadingImgBig;
    /**
     * Static so that other classes can post codes to it; each onCreate replaces it, so it points
     * at the most recently created screen.
     */
    public static Handler messageHandler;
    public RelativeLayout loadingLayout;
    public ArrayList cities = new ArrayList();
    public WeatherPrefs prefs = new WeatherPrefs();
    public ArrayList selectedCities = new ArrayList();
    public CityHelper cityHelper = new CityHelper();


    public CityAdapter cityAdapter;
    public ListView cityList;
    public final Handler mainHandler = new Handler();

    public CityStore cityStore = new CityStore();


    public CityActivity() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void showLoadError() {
        // INVISIBLE rather than GONE, so the overlay keeps its place in the layout.
        this.loadingLayout.setVisibility(View.INVISIBLE);
        Toast toast = Toast.makeText(this, "مشکلی پیش آمده است", Toast.LENGTH_LONG);
        toast.show();
    }

    public void closeScreen() {
        finish();
    }

    public final void initMessageHandler() {
        // Built on the thread running onCreate, so handleMessage runs on the main thread and may
        // touch views.
        messageHandler = new Handler() {

            @Override
            public void handleMessage(Message message) {
                // Codes without a case fall to default and are ignored.
                switch (message.what) {
                    case 1:
                        // Code 1 hides the overlay with an error toast, then still reloads the
                        // list.
                        CityActivity.this.showLoadError();
                        int provinceID = CityActivity.this.prefs.getSelectedProvince(CityActivity.this);
                        // The old adapter is cleared and replaced by a new one built from the
                        // store, so changes since onCreate, including a different saved province,
                        // show up.
                        CityActivity.this.cityAdapter.clear();
                        CityActivity.this.cityAdapter = new CityAdapter(CityActivity.this, R.layout.city_item_list, CityActivity.this.cityStore.getCitiesForProvince(CityActivity.this, provinceID));
                        CityActivity.this.cityList.setAdapter(CityActivity.this.cityAdapter);
                        break;
                    case 2:
                        CityActivity.this.showLoading();
                        break;
                    case 3:
                        CityActivity.this.hideLoading();
                        provinceID = CityActivity.this.prefs.getSelectedProvince(CityActivity.this);
                        CityActivity.this.cityAdapter.clear();
                        CityActivity.this.cityAdapter = new CityAdapter(CityActivity.this, R.layout.city_item_list, CityActivity.this.cityStore.getCitiesForProvince(CityActivity.this, provinceID));
                        CityActivity.this.cityList.setAdapter(CityActivity.this.cityAdapter);
                        break;
                    case 4:
                        CityActivity.this.stopLoadingAnimation();
                        break;
                    case 5:
                        Toast.makeText(CityActivity.this, "شهر مورد نظر قبلا انتخاب شده است", Toast.LENGTH_LONG).show();
                        break;
                    case 6:
                        CityActivity.this.closeScreen();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public void showLoading() {
        this.loadingLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        // Unlike showLoadError, this also stops the big image's animation; stopLoadingAnimation
        // handles the small one.
        this.loadingLayout.setVisibility(View.INVISIBLE);
        this.loadingImgBig.clearAnimation();
    }

    public void stopLoadingAnimation() {
        this.loadingImg.clearAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this,R.color.AppBlue));

        Typeface tp = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        Typeface tp2 = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");
        // The handler must exist before ProvinceListAdapter.handler is pinged, because the reply
        // may post straight to messageHandler.
        initMessageHandler();
        // messageHandler was set just above, so this check turns on ProvinceListAdapter.handler;
        // any send failure is printed and ignored.
        if (!(ProvinceListAdapter.handler == null || messageHandler == null)) {
            try {
                ProvinceListAdapter.handler.sendEmptyMessage(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.loadingImg = (ImageView) findViewById(R.id.loading_img);
        this.titleText = (TextView) findViewById(R.id.txt_title);

        this.cityList = (ListView) findViewById(R.id.list_city);
        this.titleText.setTypeface(tp2);
        this.loadingLayout = (RelativeLayout) findViewById(R.id.loadin_layout);
        this.loadingImgBig = (ImageView) findViewById(R.id.loading_img_big);
        this.titleText.setText("انتخاب شهرستان ");
        int provinceID = this.prefs.getSelectedProvince(this);
        try {
            this.cityAdapter = new CityAdapter(this, R.layout.city_item_list, this.cityStore.getCitiesForProvince(this, provinceID));
            this.cityList.setAdapter(this.cityAdapter);
        } catch (SQLiteException sqliteEx) {
            sqliteEx.printStackTrace();
        }
    // setDividerHeight takes pixels, so the gap is 15 px whatever the screen density.
    this.cityList.setDividerHeight(15);
    }
}
