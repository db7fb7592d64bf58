/*
 * Starts a city pick when a row is tapped. If the adapter accepts clicks, it sends message 4 to
 * CityActivity, attaches a CityAnimationListener and plays the list animation on the row. The
 * stored row views are what the animation listener reads and changes when the animation ends,
 * which is where the actual work happens.
 */
package com.app.weatherclock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class CityClickListener implements  View.OnClickListener {

    public final CityAdapter adapter;
    public final TextView cityText;
    public final ImageView provinceIcon;
    public final View itemView;

    public CityClickListener(CityAdapter adapter, TextView textView, ImageView imageView, View view) {
        this.adapter = adapter;
        this.cityText = textView;
        this.provinceIcon = imageView;
        this.itemView = view;
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickable) {
            Animation animation= AnimationUtils.loadAnimation(adapter.context, R.anim.listanim);

            if (CityActivity.messageHandler != null) {
                CityActivity.messageHandler.sendEmptyMessage(4);
            }
            animation.setAnimationListener(new CityAnimationListener(this));
            itemView.startAnimation(animation);
        }
    }
}
