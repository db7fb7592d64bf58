/*
 * List adapter that draws one row per province id and, on a tap, animates the row, stores the
 * chosen province and opens CityActivity. The ready flag lets one tap through at a time: a tap
 * clears it, and here it is set again by a message with what == 1 sent to the static handler,
 * which calls markReady. Every new adapter replaces the handler, so messages reach the most
 * recently constructed one.
 */
package com.app.weatherclock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ProvinceListAdapter extends ArrayAdapter {
    public Context context;
    public ArrayList provinces;
    public int layoutId;

    public static Handler handler;

    public boolean ready = true;

    public void markReady(){
        ready = true;
    }


    public final void createHandler()
    {
        // The no-argument Handler binds to the Looper of the thread that builds the adapter;
        // messages with any other what value are ignored.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {

                switch(msg.what)
                {
                    case 1:
                        markReady();
                        break;
                }

            }
        };
    }

    public ProvinceListAdapter(Context context, int layoutId, ArrayList provinces) {
        super(context, layoutId, provinces);
        this.context = context;
        this.layoutId = layoutId;
        this.provinces = provinces;

        createHandler();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is ignored, so each row gets its own
        // click listener and icon state.
        View row = inflater.inflate(layoutId, parent, false);


        TextView txtTitle=row.findViewById(R.id.province_item);
        ImageView icon=row.findViewById(R.id.province_item_icon);

        //// custom font
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "yekan.ttf");


        txtTitle.setTypeface(tf);

        //// Name

        CityDatabase database = new CityDatabase();

        String provinceName = database.getProvinceName(context,(String) provinces.get(position));

        // The tag holding the province id is set only when the database knows a name; without it,
        // getTag() below returns null and the click ends in the caught exception, so no activity
        // opens.
        if(!(provinceName == null))
        {
           txtTitle.setText(database.getProvinceName(context, (String) provinces.get(position)));
           txtTitle.setTag(provinces.get(position));
        }

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View iv) {

                if (ready) {
                    ready = false;

                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.listanim);
                    icon.setImageResource(R.drawable.ic_city);

                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) { }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            try {
                                // Runs after the animation ends, so the province is saved and
                                // CityActivity started only then; a non-numeric id fails in
                                // parseInt and is printed, leaving ready false.
                                String provinceId = txtTitle.getTag().toString();
                                prefs.setSelectedProvince(context,Integer.parseInt(provinceId));

                                Intent intent = new Intent(context, CityActivity.class);
                                context.startActivity(intent);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) { }
                    });
                    //finally set animation
                    row.startAnimation(animation);
                }

            }
        });

        return row;
    }

    /**
     * Field initializers run before the constructor body wherever they are declared, so prefs
     * exists before any click handler uses it.
     */
    public WeatherPrefs prefs = new WeatherPrefs();
}
