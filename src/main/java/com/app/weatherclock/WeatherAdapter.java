/*
 * Shows a list of RouteStep forecasts, one row each. Each row shows the step's time, place text,
 * summary, humidity and icon, plus temperature and wind speed in the units chosen in WeatherPrefs.
 * The constructor checks once whether Google Maps is installed and builds margin params for the
 * first and last rows. Tapping a row's map area opens the step's end point in a map app, or,
 * without Maps, a dialog offering to install it. The other cells show a short label toast. A
 * message with what 1 on the static handler sets refreshEnabled back to true.
 */
package com.app.weatherclock;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

public class WeatherAdapter extends ArrayAdapter {

        public Context c;
        public int res;

        /**
         * setMargins takes pixels: the first row gets 30 px above it and the last row 80 px below
         * it, applied in getView.
         */
        public LinearLayout.LayoutParams firstItemParams;
        public LinearLayout.LayoutParams lastItemParams;

        public ArrayList<RouteStep> items;

        /**
         * Static and reassigned by each constructor, so only the newest adapter receives its
         * messages.
         */
        public static Handler handler;

        public boolean refreshEnabled=true;

        public WeatherPrefs prefs=new WeatherPrefs();
        public UnitConverter uc=new UnitConverter();

        /**
         * Set once in the constructor, so installing or removing Maps afterwards is not seen until
         * a new adapter is built.
         */
        public Boolean isMapsInstalled =false;

        /**
         * Called only from the handler on message 1.
         */
        public void markReady(){
            refreshEnabled=true;
        }

        public void showMapsMissingDialog(){

            // The dialog is built on the adapter's context, so that context must be able to host a
            // dialog.
            AlertDialog alertdialog = new AlertDialog.Builder(c).create();
            alertdialog.setMessage("خطا: کاربر گرامی، به نظر می‌رسد برنامه گوگل مپ روی دستگاه شما نصب نیست. برای مشاهده این مکان روی نقشه باید آن را نصب کنید!");
            alertdialog.setIcon(android.R.drawable.ic_menu_info_details);
            // Opens the Maps store page through a market: link. If no app handles that link,
            // startActivity throws ActivityNotFoundException and the web store page is opened
            // instead.
            alertdialog.setButton(DialogInterface.BUTTON_POSITIVE, " الان نصب کن ",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps")));
                    } catch (ActivityNotFoundException anfe) {
                        c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.maps")));
                    }
                }
            });
            // The negative button has no action of its own; AlertDialog dismisses itself after
            // either button is pressed.
            alertdialog.setButton(DialogInterface.BUTTON_NEGATIVE, " بی‌خیال ",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            // The dialog's message and button views exist only after show(), so the font and sizes
            // are applied afterwards. If any of the three views is not found, none of them is
            // styled.
            alertdialog.show();

            Typeface yekan = Typeface.createFromAsset(c.getAssets(), "yekan.ttf");
            TextView mainText = (TextView) alertdialog.findViewById(android.R.id.message);
            TextView yesText = (TextView) alertdialog.findViewById(android.R.id.button1);
            TextView noText = (TextView) alertdialog.findViewById(android.R.id.button2);

            if(mainText!=null && yesText!=null && noText!=null){
                mainText.setTypeface(yekan);
                yesText.setTypeface(yekan);
                noText.setTypeface(yekan);
                mainText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                mainText.setTextColor(Color.parseColor("#565656"));
                yesText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                noText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }

        }

        public final void createHandler(){
            handler=new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    if(msg.what==1){
                        markReady();
                    }
                }
            };

        }

        /**
         * getPackageInfo throws NameNotFoundException when the package is absent, which becomes
         * false; any other exception propagates.
         */
        public final boolean isPackageInstalled(String packagename, PackageManager packageManager){

            try {
                packageManager.getPackageInfo(packagename, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        public void openMap(String lat,String lon ,String pos,Context ctx ){
            // Nothing happens if any argument is null, and a non-numeric coordinate makes
            // parseDouble throw NumberFormatException.
            if(lat!=null && lon!=null &&pos!=null){
                double tmpLat=Double.parseDouble(lat);
                double tmpLon=Double.parseDouble(lon);
                String geoUri = "geo:" + tmpLat + "," + tmpLon;
                // For lat 35.7, lon 51.4 and pos "X", this builds
                // geo:35.7,51.4?q=35.7%2C51.4(X)&z=8. The query places a labelled pin and z=8 sets
                // the zoom.
                Uri location = Uri.parse(geoUri + "?q=" + Uri.encode(tmpLat + "," + tmpLon + "(" + pos + ")") + "&z=" + 8);
                ctx.startActivity(new Intent(Intent.ACTION_VIEW, location));
            }
        }

        /**
         * Translates hyphenated condition keys into drawable names, since resource names cannot
         * contain hyphens: "partly-cloudy-day" becomes "partlycloudy". Keys not listed pass
         * through unchanged, and null gives "clear_day".
         */
        public String mapIconName(String key){

            String value="clear_day";

            if(key!=null){

                value=key;

                // Every check runs, but the keys are distinct, so at most one of them matches.
                if(key.equals("clear-day"))
                    value="clear_day";

                if(key.equals("clear-night"))
                    value="clear_night";

                if(key.equals("partly-cloudy-night"))
                    value="partlycloudynight";

                if(key.equals("partly-cloudy-day"))
                    value="partlycloudy";

                if(key.equals("rain"))
                    value="rain";

                if(key.equals("snow"))
                    value="snow";

                if(key.equals("sleet"))
                    value="sleet";

                if(key.equals("wind"))
                    value="wind";

                if(key.equals("fog"))
                    value="fog";

                if(key.equals("cloudy"))
                    value="cloudy";

            }

            return value;
        }

        public void showToast(String text){
            Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
        }

        public WeatherAdapter(Context context, int resource,ArrayList<RouteStep> objs) {
            super(context,resource, objs);
            c=context;
            res=resource;

            items=objs;

            createHandler();

            isMapsInstalled =isPackageInstalled("com.google.android.apps.maps", c.getPackageManager());

            firstItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            firstItemParams.setMargins(0, 30, 0, 0);

            lastItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lastItemParams.setMargins(0, 0, 0, 80);

        }

        /**
         * Inflates a new row for every position and does not reuse convertView, so each row keeps
         * its own listeners and layout params.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            LayoutInflater mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = mInflater.inflate(res, parent, false);


            TextView timetxt=(TextView)layout.findViewById(R.id.txt_later_time_desc);
            TextView exctimetxt=(TextView)layout.findViewById(R.id.txt_later_exat_time);
            TextView efCitytxt=(TextView)layout.findViewById(R.id.txt_position_name);

            TextView desc=(TextView)layout.findViewById(R.id.txt_w_desc);
            TextView temp=(TextView)layout.findViewById(R.id.txt_w_temp);
            TextView unit=(TextView)layout.findViewById(R.id.txt_w_unit);
            TextView stat=(TextView)layout.findViewById(R.id.txt_w_o);

            TextView vlue=(TextView)layout.findViewById(R.id.txt_w_humidity);
            TextView wvlue=(TextView)layout.findViewById(R.id.txt_w_wind);
            TextView wvlueunit=(TextView)layout.findViewById(R.id.txt_w_wunit);

            RelativeLayout mapLayout=(RelativeLayout)layout.findViewById(R.id.l_map);
            LinearLayout rowLayout=(LinearLayout)layout.findViewById(R.id.l_row);
            RelativeLayout separatorLayout=(RelativeLayout)layout.findViewById(R.id.l_separator);

            LinearLayout tempParent=(LinearLayout)layout.findViewById(R.id.l_c_temp);
            LinearLayout windParent=(LinearLayout)layout.findViewById(R.id.l_c_wind);
            LinearLayout humidityParent=(LinearLayout)layout.findViewById(R.id.l_c_humidity);
            LinearLayout weatherParent=(LinearLayout)layout.findViewById(R.id.l_c_weather);

            ImageView img=(ImageView)layout.findViewById(R.id.img_w_icon);

            Typeface yekan = Typeface.createFromAsset(c.getAssets(), "yekan.ttf");
            timetxt.setTypeface(yekan);
            exctimetxt.setTypeface(yekan);
            efCitytxt.setTypeface(yekan);

            desc.setTypeface(yekan);
            temp.setTypeface(yekan);
            unit.setTypeface(yekan);
            stat.setTypeface(yekan);

            vlue.setTypeface(yekan);
            wvlue.setTypeface(yekan);
            wvlueunit.setTypeface(yekan);

            // All text comes straight from the RouteStep fields. The distance field is shown in
            // the position-name view and later labels the map pin.
            timetxt.setText(items.get(position).duration);
            exctimetxt.setText("("+items.get(position).human_time+")");
            efCitytxt.setText(items.get(position).distance);

            desc.setText(items.get(position).summary);
            // Humidity arrives as a fraction string: "0.45" gives 45%. A null or non-numeric value
            // makes parseDouble throw.
            vlue.setText(Math.round(Double.parseDouble(items.get(position).humidity)*100)+"%");

            String imgname=mapIconName(items.get(position).icon);
            // getIdentifier resolves the drawable by name at run time and returns 0 when no
            // drawable has that name.
            img.setImageResource(c.getResources().getIdentifier(imgname, "drawable", c.getPackageName()));

            // The first row gets the top margin. The last row hides its separator and gets the
            // bottom margin. With a single item only the first-row case applies, so its separator
            // stays and no bottom margin is added.
            if(position==0)
                rowLayout.setLayoutParams(firstItemParams);
            else if(position==items.size()-1)
            {
                separatorLayout.setVisibility(View.GONE);
                rowLayout.setLayoutParams(lastItemParams);
            }


            // Unit 1 converts the stored temperature from Fahrenheit to Celsius; any other value
            // passes it through roundFahrenheit, which only adds an offset.
            if(prefs.getTempUnit(c)==1){

                //Celsius
                temp.setText(String.valueOf(uc.fahrenheitToCelsius(items.get(position).temperature,c)));
                unit.setText("C");

            }
            else
            {
                //Fahrenheit
                temp.setText(String.valueOf(uc.roundFahrenheit(items.get(position).temperature,c)));
                unit.setText("F");
            }

            // Speed unit 1 converts miles to kilometres, so a windSpeed of 10 shows as
            // round(16.09) = 16 KM. Any other unit shows the rounded value as MPH.
            if(prefs.getSpeedUnit(c)==1){
                //KM
                wvlue.setText(String.valueOf(uc.milesToKm(String.valueOf(items.get(position).windSpeed))));
                wvlueunit.setText(" KM");

            }
            else
            {
                //Mile
                wvlue.setText(String.valueOf(uc.roundValue(String.valueOf(items.get(position).windSpeed))));
                wvlueunit.setText(" MPH");
            }


            mapLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {

                    if(isMapsInstalled){
                        // The pin is placed at the step's end coordinates and labelled with its
                        // distance text.
                        openMap(String.valueOf(items.get(position).end_lat),String.valueOf(items.get(position).end_lon),items.get(position).distance,c);
                    }
                    else
                        showMapsMissingDialog();

                }
            });


            // These cells only name what they show, as a short toast.
            tempParent.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    showToast("دمای هوا");
                }
            });
            windParent.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    showToast("سرعت باد");
                }
            });
            humidityParent.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    showToast("رطوبت هوا");
                }
            });
            weatherParent.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    showToast("وضعیت کلی هوا");
                }
            });


            return layout;
        }


}
