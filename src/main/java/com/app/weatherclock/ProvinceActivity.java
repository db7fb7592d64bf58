/*
 * Shows the provinces read from CityDatabase in a ListView. When one is tapped, it saves that
 * province's numeric id through WeatherPrefs and opens CityActivity for a result. The public
 * static mHandler lets any code holding it rebuild the list or close this screen, and each
 * onCreate replaces it. If the first database read throws SQLiteException, the error is only
 * printed and the list stays empty until a reload message arrives.
 */
package com.app.weatherclock;

import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class ProvinceActivity extends AppCompatActivity {

  ListView list_province;
  ImageView loading_img;
  TextView txt_title;
  /**
   * Being static, this points at the handler of the most recently created instance of this
   * activity.
   */
  public static Handler mHandler;
  final Handler handler = new Handler();
  public ProvinceListAdapter adapter;
  public WeatherPrefs pref = new WeatherPrefs();
  public CityHelper cnv = new CityHelper();
  public CityDatabase db = new CityDatabase();
  public ArrayList<String> drawer_items = new ArrayList<String>();


  // Message 1 reloads the province list, message 2 closes the activity
  private void initHandler() {
    mHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
          case 1:
            // If the first load threw SQLiteException, there is no adapter to clear yet.
            if (adapter != null) adapter.clear();
            adapter = new ProvinceListAdapter(
              ProvinceActivity.this,
              R.layout.province_item_list,
              db.getProvinces(ProvinceActivity.this));
            list_province.setAdapter(adapter);
            break;
          case 2:
            finish();
            break;
        }
      }
    };
  }

  public void load_animation() {
    handler.postDelayed(new Runnable() {
      public void run() {
        // Spins the image 20000 degrees, about 55.6 turns. RESTART has the same value 1 as
        // RELATIVE_TO_SELF, so the 0.5f pivots mean half the view's width and height, which is its
        // centre.
        Animation a = new RotateAnimation(0, 20000, Animation.RESTART, 0.5f, Animation.RESTART, 0.5f);
        a.setInterpolator(new DecelerateInterpolator());
        a.setInterpolator(new AccelerateDecelerateInterpolator());
        a.setInterpolator(new DecelerateInterpolator());
        // Over 300000 ms the average speed is about 67 degrees per second, slowing under the last
        // interpolator set, which replaces the earlier ones; fillAfter keeps the final angle.
        a.setDuration(300000);
        a.setFillAfter(true);
        loading_img.startAnimation(a);
      }
    }, 1000);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_province);
    getWindow().setStatusBarColor(ContextCompat.getColor(ProvinceActivity.this, R.color.AppBlue));
    Typeface tf = Typeface.createFromAsset(getAssets(), "yekan.ttf");
    Typeface tf2 = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");
    loading_img = (ImageView) findViewById(R.id.loading_img);
    txt_title = (TextView) findViewById(R.id.txt_title);
    list_province = (ListView) findViewById(R.id.list_province);
    // The handler is set up before the first load, so a reload message can still fill the list
    // after that load fails.
    initHandler();
    txt_title.setText("انتخاب استان ");
    txt_title.setTypeface(tf2);

    try {
      adapter = new ProvinceListAdapter(
        this,
        R.layout.province_item_list,
        db.getProvinces(this));
      list_province.setAdapter(adapter);
    } catch (SQLiteException e){
      e.printStackTrace();
    }

    list_province.setDividerHeight(15);
    list_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Each row's TextView carries the province id as its tag; Integer.parseInt throws if that
        // tag is not a decimal number.
        String n = ((TextView) view.findViewById(R.id.province_item)).getTag().toString();
        // The id is stored before CityActivity starts, so the choice is already saved when that
        // screen opens.
        pref.setSelectedProvince(ProvinceActivity.this, Integer.parseInt(n));
        Intent i = new Intent(ProvinceActivity.this, CityActivity.class);
        startActivityForResult(i, 0);
      }
    });
  }
  @Override
  public void onResume(){
    super.onResume();
    // Resets the shared counter in Havashenas each time this screen comes to the foreground.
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

}
