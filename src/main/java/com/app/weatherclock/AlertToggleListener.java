/*
 * Handles a click on a station row by asking, in a dialog, whether to turn that station's
 * pollution alert on or off. The current state lives in the one-element states array that
 * StationAdapter created for the row. The dialog's positive-button listeners receive this object,
 * carry out the change and flip that shared flag and the row icon. The negative-button listeners
 * leave everything as it is. Each click builds a fresh dialog, styled with the bundled font after
 * it is shown.
 */
package com.app.weatherclock;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class AlertToggleListener implements View.OnClickListener {
    public final StationAdapter adapter;
    /**
     * One-element array shared with the row and the dialog listeners, so a change they make is
     * seen by the next click on the same row; true means the alert is on.
     */
    public final Boolean[] states;
    /**
     * Index into adapter.stations of the row's station, used by the dialog listeners to find its
     * id.
     */
    public final int position;
    public final ImageView icon;

    public AlertToggleListener(StationAdapter adapter, Boolean[] states, int position, ImageView icon) {
        this.adapter = adapter;
        this.states = states;
        this.position = position;
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {
        Havashenas.runningCounter = 0;
        if(!states[0]) { // alert is off - user wants to enable it

            AlertDialog alertDialog = new AlertDialog.Builder(adapter.context).create();

            alertDialog.setMessage("آیا می‌خواهید در زمان آلودگی هوای این ایستگاه به صورت ناتیفیکیشن هشدار دریافت کنید؟ این قابلیت رایگان است.");
            alertDialog.setIcon(android.R.drawable.ic_menu_info_details);
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, " بله می‌خوام ", new EnableAlertListener(this));
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, " بی‌خیال ", new CancelEnableListener(this));

            // The dialog has to be shown before its message and button views exist, so the lookups
            // below come after show(); if any of them is still null the dialog keeps its default
            // styling.
            alertDialog.show();

            // Styling the dialog

            // custom font
            Typeface tf = Typeface.createFromAsset(adapter.context.getAssets(), "yekan.ttf");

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
        else { // alert in on - user wants to disable it

            // Same dialog layout and styling as the enable branch, but its positive button removes
            // the alert instead of adding it.
            AlertDialog alertDialog = new AlertDialog.Builder(adapter.context).create();

            alertDialog.setMessage("آیا می‌خواهید دریافت هشدار آلودگی را غیر فعال کنید؟");
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, " حذف کن ", new DeleteAlertListener(this));
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, " بی‌خیال ", new CancelAlertDeleteListener(this));

            alertDialog.show();

            // Styling the dialog

            // custom font
            Typeface tf = Typeface.createFromAsset(adapter.context.getAssets(), "yekan.ttf");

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
    }
}
