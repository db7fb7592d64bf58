/*
 * List adapter for air-quality stations: each row shows the station name, its AQI number and a
 * grade label, both coloured by the AQI band, plus an icon showing whether alerts are on for that
 * station. getView reads the alert state from the database into a one-element array and hands it,
 * with the row's position and icon, to an AlertToggleListener. That listener's dialog listeners
 * then use this adapter's context, prefs, database and stations list to change the state.
 * showPlayServicesDialog is what they open when Play Services need installing. ready is reset only
 * by a what == 1 message to the static handler; getView does not read it.
 */
package com.app.weatherclock;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

@SuppressWarnings({"unchecked", "rawtypes"})
public class StationAdapter extends ArrayAdapter { 
    public Context context;

    // Holds StationDetail objects; getView and the alert listeners cast each element to it, so any
    // other type fails with ClassCastException.
    public ArrayList stations = new ArrayList();
    public int layoutId;

    public WeatherPrefs prefs = new WeatherPrefs();
    public CityDatabase database = new CityDatabase();

    public static Handler handler;

    public boolean ready = true;
    
    public void markReady(){
        ready = true;
    }
    
    // check air quality grade
    public String aqiColor(int aqi){

        String r;
        if (aqi > 0 && aqi <= 50 ) {
            r = "#019c50"; // green
        }
        else if (aqi > 50 && aqi <= 100 ) {
            r = "#e2b901"; // yellow
        }
        else if (aqi > 100 && aqi <= 150 ) {
            r = "#f19113"; // orange
        }
        else  if (aqi > 150 && aqi <= 200) {
            r = "#d84132"; // red
        }
        else  if (aqi > 200 && aqi <= 250) {
            r = "#6638ff"; // purple
        }
        else  if (aqi > 250) {
            r = "#750000"; // deep red
        }
        else {
            r="#1bb1c6";
        }

        return r;
    }

    // provide aqi text
    public String aqiLabel(int aqi) {

        String r;
        if (aqi > 0 && aqi <= 50 ) {
            r = "پاک";
        }
        else if (aqi > 50 && aqi <= 100 ) {
            r = "سالم";
        }
        else if (aqi > 100 && aqi <= 150 ) {
            r =  "تقریبا سالم";
        }
        else  if (aqi > 150 && aqi <= 200) {
            r = "ناسالم";
        }
        else  if (aqi > 200 && aqi <= 250) {
            r =  "بسیار ناسالم";
        }
        else  if (aqi > 250) {
            r =  "خطرناک";
        }
        else {
            r =  "نامشخص";
        }

        return r;
    }

    // Offers to install Google Play Services. The install button first tries the market: URI; if
    // no app handles it, ActivityNotFoundException leads to the Play Store web page instead.
    public void showPlayServicesDialog()
    {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        alertDialog.setMessage("خطا: کاربر گرامی، به نظر می‌رسد سرویس گوگل پلی یا همان Google Play Services در گوشی شما به‌روز نیست یا نصب نشده است. برای استفاده بهتر از هواشناس لطفا آخرین نسخه را از بازار یا گوگل پلی دانلود نموده و سپس در بخش حسابهای اندروید، وارد حساب گوگل خود شوید.");
        alertDialog.setIcon(android.R.drawable.ic_menu_info_details);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, " نصب کن ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Go to the market and install google play services.

                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms"))
                    );
                }
            }
        });

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, " بی‌خیال ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing

            }
        });


        // Styling must follow show(), because the message and button views are looked up in the
        // shown dialog; if any of them is null the default look is kept.
        alertDialog.show();

        // Styling the dialog

        // custom font
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "yekan.ttf");

        TextView message = (TextView)alertDialog.findViewById(android.R.id.message);
        TextView yes = (TextView)alertDialog.findViewById(android.R.id.button1);
        TextView cancel = (TextView)alertDialog.findViewById(android.R.id.button2);

        if (message != null && yes != null && cancel != null)
        {
            message.setTypeface(tf);
            yes.setTypeface(tf);
            cancel.setTypeface(tf);

            message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            message.setTextColor(Color.parseColor("#565656"));

            yes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            cancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        }
    }

    public final void createHandler()
    {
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
    
    public StationAdapter(Context context, int layoutId, ArrayList stations) {
        super(context, layoutId,stations);
        this.context = context;
        this.layoutId = layoutId;
        this.stations = stations;

        createHandler();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(layoutId, parent, false);

            // A one-element array rather than a local boolean, so the click listener and its
            // dialog listeners can change it after getView returns; it stays per row because every
            // call inflates a new row.
            final Boolean[] alertOn = {false};

            TextView txtName=row.findViewById(R.id.station_name);
            TextView txtDesc=row.findViewById(R.id.station_desc);
            TextView txtPM=row.findViewById(R.id.station_aqi);

            final ImageView alert = row.findViewById(R.id.alert);

            Typeface tf = Typeface.createFromAsset(context.getAssets(), "yekan.ttf");

            txtName.setTypeface(tf);
            txtDesc.setTypeface(tf);

            txtPM.setTypeface(tf);

            // aqi is stored as text; Integer.valueOf throws NumberFormatException for a value that
            // is not a whole number, such as '12.5'.
            String txtColor = aqiColor(Integer.valueOf(((StationDetail)stations.get(position)).aqi));
            String txtLabel = aqiLabel(Integer.valueOf(((StationDetail)stations.get(position)).aqi));

            txtName.setTag(((StationDetail)stations.get(position)).id);

            txtName.setText(((StationDetail)stations.get(position)).name);
            txtDesc.setText(txtLabel);
            // The raw aqi text is shown as is, while the colour and label come from its parsed
            // value.
            txtPM.setText(((StationDetail)stations.get(position)).aqi);

            txtDesc.setTextColor(Color.parseColor(txtColor));
            txtPM.setTextColor(Color.parseColor(txtColor));


            // alert
            alertOn[0] = database.isAlertStation(context,((StationDetail)stations.get(position)).id );

            if(alertOn[0])
            {
                alert.setImageResource(R.drawable.ic_alert_on);
            }
            else
            {
                alert.setImageResource(R.drawable.ic_alert_off);
            }
            
            // The whole row is clickable; position lets the listeners find the station again in
            // stations.
            row.setOnClickListener(new AlertToggleListener(this,alertOn,position,alert));
             
            return row;
            
    }

}
