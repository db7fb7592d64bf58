/*
 * Positive-button handler of the disable-alert dialog. Only when the device is online does it
 * delete the station from the stored alert list, unsubscribe from its messaging topic ('airalert'
 * plus the station id), and set the shared flag and row icon to off; offline, the click does
 * nothing.
 */
package com.app.weatherclock;

import android.content.DialogInterface;

import com.google.firebase.messaging.FirebaseMessaging;

public class DeleteAlertListener implements DialogInterface.OnClickListener {
    public final AlertToggleListener owner;

    public DeleteAlertListener(AlertToggleListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if(owner.adapter.prefs.isOnline(owner.adapter.context))
        {
            owner.adapter.database.removeAlertStation(owner.adapter.context,((StationDetail)owner.adapter.stations.get(owner.position)).id);
            FirebaseMessaging.getInstance().unsubscribeFromTopic("airalert"+((StationDetail)owner.adapter.stations.get(owner.position)).id);

            owner.states[0] =false; // next click offers to enable the alert
            owner.icon.setImageResource(R.drawable.ic_alert_off);
        }
    }
}
