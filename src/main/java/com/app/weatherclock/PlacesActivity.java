package com.app.weatherclock;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * The saved cities. A row picks the city for the main screen, its icon deletes it; the two
 * buttons add a city from the province list or by search.
 */
public class PlacesActivity extends AppCompatActivity {
    /** Message 1 reloads the list, message 2 closes the screen after a pick. */
    public static Handler mHandler;
    public ListView list_location;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.AppBlue));
        TextView txt_title = findViewById(R.id.txt_title);
        txt_title.setTypeface(Typeface.createFromAsset(getAssets(), "iransansblack.ttf"));
        txt_title.setText("شهرهای من");
        list_location = findViewById(R.id.list_location);
        // Static and replaced on each onCreate, so messages reach only the latest instance. The
        // no-argument Handler runs handleMessage on the thread that created it.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) showCities();
                if (msg.what == 2) finish();
            }
        };
        showCities();
        findViewById(R.id.add_btn).setOnClickListener(v -> addCity(ProvinceActivity.class));
        findViewById(R.id.btn_search).setOnClickListener(v -> addCity(NatCityActivity.class));
    }

    public void showCities() {
        // Builds a fresh adapter over the stored history on every call, so message 1 shows changes
        // saved elsewhere.
        list_location.setAdapter(new CityListAdapter(this, R.layout.places_item_list, new HistoryStore().getHistory(this)));
    }

    public void addCity(Class<?> picker) {
        // Both pickers go through here, so this value is set to 0 whichever button was used.
        new WeatherPrefs().setCityAdd(this, 0);
        startActivity(new Intent(this, picker));
    }
}
