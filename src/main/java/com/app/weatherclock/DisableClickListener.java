/*
 * Handles the confirm button of the dialog that turns a province's earthquake alert off. When
 * online, it clears the stored alert, leaves the Firebase messaging topic named by the province
 * text, and shows the off icon.
 */
package com.app.weatherclock;

import android.content.DialogInterface;

import com.google.firebase.messaging.FirebaseMessaging;

public class DisableClickListener implements DialogInterface.OnClickListener {
    public final StateAlertToggleListener toggle;

    public DisableClickListener(StateAlertToggleListener container) {
        toggle = container;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Offline taps do nothing, so the stored flag, the subscription and the icon all stay
        // unchanged.
        if (toggle.adapter.prefs.isOnline(toggle.adapter.context)) {
            toggle.adapter.database.disableAlert(toggle.adapter.context, ((Province) toggle.adapter.items.get(toggle.position)).text);
            FirebaseMessaging.getInstance().unsubscribeFromTopic(((Province) toggle.adapter.items.get(toggle.position)).text);
            toggle.enabled[0] = false;
            toggle.alertView.setImageResource(R.drawable.ic_alert_off);
        }
    }
}
