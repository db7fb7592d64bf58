/*
 * Acts on a city pick once the row's click animation ends, choosing the action from the mode
 * number that prefs.getCityAdd returns. Clicks are blocked when the animation starts. Mode 0 adds
 * the city if the device is online and the city is not yet added. Modes 1, 2 and 3 reset the mode
 * to 0, save the key as the time, market or offline city, and notify open activities by handler
 * message. Modes 2 and 3 then finish the hosting activity, which requires the adapter's context to
 * be an Activity.
 */
package com.app.weatherclock;

import android.app.Activity;
import android.view.animation.Animation;
import android.widget.Toast;

public class CityAnimationListener implements Animation.AnimationListener {
    public final CityClickListener clickListener;

    public CityAnimationListener(CityClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Set as the animation starts, so CityClickListener ignores further taps on any row of
        // this adapter until something sets the flag back.
        clickListener.adapter.clickable = false;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        CityAdapter adapter = clickListener.adapter;

        if (adapter.prefs.getCityAdd(adapter.context) == 0) {
            if (adapter.prefs.isOnline(adapter.context)) {
                CityDatabase cityDatabase = new CityDatabase();
                String cityKey = clickListener.cityText.getTag().toString();
                adapter.alreadyAdded = cityDatabase.isCityAdded(adapter.context, cityKey);

                if (!adapter.alreadyAdded) {
                    clickListener.provinceIcon.setImageResource(R.drawable.ic_success);
                    new WeatherRepository().addCity(adapter.context, cityKey, 1);

                    if (CityActivity.messageHandler != null) {
                        CityActivity.messageHandler.sendEmptyMessage(2);
                    }
                    // After a successful add, clickable stays false, so the list takes no more
                    // taps until message 1 on CityAdapter.handler re-enables it.
                    return;
                } else if (CityActivity.messageHandler != null) {
                    CityActivity.messageHandler.sendEmptyMessage(5);
                }
            } else {
                Toast.makeText(adapter.context, "اتصال اینترنتی یافت نشد", Toast.LENGTH_LONG).show();
            }

            // Reached when the city was already added or no connection was found, so the user can
            // pick again.
            adapter.clickable = true;
            return;

        } else if (adapter.prefs.getCityAdd(adapter.context) == 1) {
            // The mode is reset to 0 before notifying, so the next pick from this list adds a city
            // unless the mode is set again.
            adapter.prefs.setCityAdd(adapter.context, 0);
            String cityKey = clickListener.cityText.getTag().toString();
            adapter.prefs.setTimeCity(adapter.context, cityKey);

            if (TimeMachineActivity.mHandler != null) {
                try {
                    TimeMachineActivity.mHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (ProvinceActivity.mHandler != null) {
                try {
                    ProvinceActivity.mHandler.sendEmptyMessage(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (CityActivity.messageHandler != null) {
                try {
                    CityActivity.messageHandler.sendEmptyMessage(6);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        } else if (adapter.prefs.getCityAdd(adapter.context) == 2) {
            // Mode 2 reaches ProvinceActivity.mHandler without the null check the other branches
            // use, then falls through to finishing the activity.
            adapter.prefs.setCityAdd(adapter.context, 0);
            String cityKey = clickListener.cityText.getTag().toString();
            adapter.prefs.setMarketCity(adapter.context, cityKey);
            ProvinceActivity.mHandler.sendEmptyMessage(2);

        } else if (adapter.prefs.getCityAdd(adapter.context) == 3) {
            adapter.prefs.setCityAdd(adapter.context, 0);
            String cityKey = clickListener.cityText.getTag().toString();
            adapter.prefs.setOfflineCity(adapter.context, cityKey);

            if (OfflineActivity.mHandler != null) {
                OfflineActivity.mHandler.sendEmptyMessage(1);
            }

            if (ProvinceActivity.mHandler != null) {
                ProvinceActivity.mHandler.sendEmptyMessage(2);
            }

        } else {
            // Any other mode does nothing: clicks stay disabled and the activity stays open.
            return;
        }

        ((Activity) adapter.context).finish();
    }


    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
