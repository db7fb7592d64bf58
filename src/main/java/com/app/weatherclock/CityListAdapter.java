/*
 * Turns a list of city keys into list rows. Each row shows the name CityDatabase gives for its
 * key, and a tap on the row stores that city as pending and signals the activity handlers. The
 * row's delete icon starts the confirm, animate and delete chain through DeleteClickListener,
 * which later reads this adapter's context and cities list.
 */
package com.app.weatherclock;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;


public class CityListAdapter extends ArrayAdapter {

    public Context context;
    public int itemLayoutId;
    public ArrayList cities = new ArrayList();
    public  static Lock lock = new ReentrantLock();

    public UnitConverter textConverter = new UnitConverter();


    public CityListAdapter (Context context, int itemLayoutId, ArrayList cities) {
        super(context, itemLayoutId, cities);

        this.context = context;
        this.itemLayoutId = itemLayoutId;
        // The same list object is given to the superclass, so clearing it elsewhere empties what
        // ArrayAdapter shows.
        this.cities =cities;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {



            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new row is inflated on each call, and attachToRoot false leaves adding it to
            // parent to the ListView.
            View view = inflater.inflate(itemLayoutId, parent, false);


            TextView displayName_FA =(TextView) view.findViewById(R.id.city_item);
            ImageView delBtn = (ImageView)view.findViewById(R.id.delete_item_icon);

            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "yekan.ttf");

            displayName_FA.setTypeface(typeface);

            final CityDatabase database = new CityDatabase();
            String displayName = database.getCityName(context, (String)cities.get(position));
            // The row text is the database name after extractCityName, while the tags below keep
            // the raw key.
            displayName_FA.setText(textConverter.extractCityName(displayName));



            displayName_FA.setTag(cities.get(position));
            view.setTag(cities.get(position));


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    WeatherPrefs prefs = new WeatherPrefs();

                    // position is the index captured when the row was built, not looked up at tap
                    // time.
                    prefs.setPendingCity(context, (String) cities.get(position));

                   if (cities.get(position) != null) {

                       // PlacesActivity is only notified when MainActivity is present
                       if (MainActivity.mHandler != null) {
                           MainActivity.mHandler.sendEmptyMessage(6);
                           if (PlacesActivity.mHandler != null)
                               PlacesActivity.mHandler.sendEmptyMessage(2);
                       }

                   }
               }
            });
            // delete a city
            delBtn.setOnClickListener(new DeleteClickListener(this, database, position, view));

           return view;

    }


}
