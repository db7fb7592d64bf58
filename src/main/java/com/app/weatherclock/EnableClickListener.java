/*
 * Handles the confirm button of the dialog that turns a province's earthquake alert on. Nothing
 * happens when the device is offline. Otherwise Google Play Services must report success before
 * the province is stored as alerted, subscribed as a Firebase messaging topic, and shown with the
 * on icon. When Play Services are missing, a resolvable problem opens the adapter's install dialog
 * and any other problem shows a toast, leaving the alert off.
 */
package com.app.weatherclock;

import android.content.DialogInterface;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;

public class EnableClickListener implements DialogInterface.OnClickListener {
    public final StateAlertToggleListener toggle;

    public EnableClickListener(StateAlertToggleListener container) {
        toggle = container;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (toggle.adapter.prefs.isOnline(toggle.adapter.context)) {
            // Any result other than SUCCESS stops the enable, so the stored flag, the subscription
            // and the icon stay off.
            int checkAPI = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(toggle.adapter.context.getApplicationContext());

            // Resolvable errors get the install dialog, and any other error gets a toast.
            if (checkAPI != ConnectionResult.SUCCESS) {
                if (GoogleApiAvailability.getInstance().isUserResolvableError(checkAPI)) {
                    toggle.adapter.showPlayServicesDialog();
                } else {
                    Toast.makeText(toggle.adapter.context, "کاربر گرامی، دستگاه شما قابلیت دریافت هشدارها را ندارد!", Toast.LENGTH_LONG).show();
                }
            } else {
                // The province text is both the database key and the topic name, so disabling must
                // use the same string to undo both. Setting enabled[0] makes the next tap on this
                // row open the disable dialog.
                toggle.adapter.database.enableAlert(toggle.adapter.context, ((Province) toggle.adapter.items.get(toggle.position)).text);
                FirebaseMessaging.getInstance().subscribeToTopic(((Province) toggle.adapter.items.get(toggle.position)).text);
                toggle.enabled[0] = true;
                toggle.alertView.setImageResource(R.drawable.ic_alert_on);
            }
        }
    }
}
