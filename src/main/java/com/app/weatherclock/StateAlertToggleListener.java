/*
 * Reacts to a tap on a province row by asking the user to confirm turning its earthquake alert on
 * or off, choosing the dialog from the shared enabled flag. Both dialog buttons receive this
 * listener. The confirm listeners read its adapter, position, enabled and alertView fields to
 * update the database, the topic subscription, the flag and the icon. After showing either dialog
 * it restyles the message and the buttons, or returns early if any of them cannot be found.
 */
package com.app.weatherclock;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class StateAlertToggleListener implements View.OnClickListener {
    public final StateAlertAdapter adapter;
    /**
     * This is the array the adapter created for the row. The confirm listeners write index 0, so
     * the next tap shows the opposite dialog.
     */
    public final Boolean[] enabled;
    public final int position;
    public final ImageView alertView;

    public StateAlertToggleListener(StateAlertAdapter adapterRef, Boolean[] enabledState, int itemPosition, ImageView alertRef) {
        adapter = adapterRef;
        enabled = enabledState;
        position = itemPosition;
        alertView = alertRef;
    }

    @Override
    public void onClick(View view) {
        Havashenas.runningCounter = 0;
        Typeface font;
        TextView messageView;
        TextView acceptView;
        TextView denyView;

        // false means alerts are off, so this branch offers to enable them. The else branch offers
        // to disable them and uses a warning icon.
        if (!enabled[0]) {
            AlertDialog alertDialog = new AlertDialog.Builder(adapter.context).create();
            alertDialog.setMessage("آیا می‌خواهید در زمان وقوع زلزله در این استان پیام هشدار دریافت نمایید؟ در صورت تمایل پیشنهاد می‌شود استانهای همجوار را نیز جهت دریافت اطلاعات بهتر فعال نمایید.");

            alertDialog.setIcon(android.R.drawable.ic_menu_info_details);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, " بله می‌خوام ", new EnableClickListener(this));

            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, " بی‌خیال ", new EnableCancelListener(this));

            alertDialog.show();

            // change text font
            font = Typeface.createFromAsset(adapter.context.getAssets(), "yekan.ttf");
            messageView = alertDialog.findViewById(android.R.id.message);
            acceptView = alertDialog.findViewById(android.R.id.button1);
            denyView = alertDialog.findViewById(android.R.id.button2);

            // The views are looked up after show(). If any is null the method returns and the
            // dialog stays unstyled.
            if (messageView == null || acceptView == null || denyView == null)
                return;
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(adapter.context).create();
            alertDialog.setMessage("آیا می‌خواهید دریافت هشدار زلزله را برای این مکان غیر فعال کنید؟ پیشنهاد می‌شود استان محل سکونت خود، و استانهای مجاور خود را برای امنیت بیشتر فعال نگه دارید");

            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, " غیرفعال کن ", new DisableClickListener(this));

            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, " بی‌خیال ", new DisableCancelListener(this));

            alertDialog.show();

            // change text font
            font = Typeface.createFromAsset(adapter.context.getAssets(), "yekan.ttf");
            messageView = alertDialog.findViewById(android.R.id.message);
            acceptView = alertDialog.findViewById(android.R.id.button1);
            denyView = alertDialog.findViewById(android.R.id.button2);

            if (messageView == null || acceptView == null || denyView == null)
                return;
        }

        // Both branches reach this point with the views of whichever dialog was shown, so one
        // block styles either dialog.
        messageView.setTypeface(font);
        acceptView.setTypeface(font);
        denyView.setTypeface(font);

        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        messageView.setTextColor(Color.parseColor("#565656"));
        acceptView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        denyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    }
}
