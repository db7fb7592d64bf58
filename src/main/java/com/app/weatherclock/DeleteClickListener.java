/*
 * Handles a tap on a row's delete icon by loading the row-removal animation and showing a confirm
 * dialog. The dialog's positive button gets a ConfirmDeleteListener and its negative button a
 * CancelDeleteListener. Both keep this object, whose public fields carry the adapter, database,
 * row position and row view down the chain.
 */
package com.app.weatherclock;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class DeleteClickListener implements View.OnClickListener {
    public final CityListAdapter adapter;
    public final CityDatabase database;
    /**
     * Row index in adapter.cities captured when the row was built, and the delete reads the key at
     * this index.
     */
    public final int position;
    public final View itemView;

    public DeleteClickListener(CityListAdapter adapter, CityDatabase database, int position, View itemView) {
        this.adapter = adapter;
        this.database = database;
        this.position = position;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        Animation animation = AnimationUtils.loadAnimation(adapter.context, R.anim.locdelete);

        AlertDialog alertDialog = new AlertDialog.Builder(adapter.context).create();
        alertDialog.setMessage("آیا مطمئن هستید؟");
        alertDialog.setIcon(android.R.drawable.ic_menu_delete);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, " بلی ", new ConfirmDeleteListener(this, animation));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, " بی‌خیال ", new CancelDeleteListener(this));
        alertDialog.show();

        Typeface typeface = Typeface.createFromAsset(adapter.context.getAssets(), "yekan.ttf");

        // These lookups come after show(), since the dialog's views are built when it is shown.
        // button1 and button2 are the positive and negative buttons.
        TextView alert_message = (TextView) alertDialog.findViewById(android.R.id.message);
        TextView alert_positive = alertDialog.findViewById(android.R.id.button1);
        TextView alert_negative = alertDialog.findViewById(android.R.id.button2);

        // If any view is missing, the dialog stays up with default styling.
        if (alert_message == null
                || alert_positive == null
                || alert_negative == null)
            return;



        alert_message.setTypeface(typeface);
        alert_positive.setTypeface(typeface);
        alert_negative.setTypeface(typeface);

        alert_message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        alert_message.setTextColor(Color.parseColor("#565656"));
        alert_positive.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        alert_negative.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    }


}
