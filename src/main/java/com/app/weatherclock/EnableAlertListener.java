/*
 * Positive-button handler of the enable-alert dialog. Offline, it does nothing; online, it first
 * checks that Google Play Services are available, since Firebase topic messaging relies on them.
 */
package com.app.weatherclock;

import android.content.DialogInterface;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;

public class EnableAlertListener implements DialogInterface.OnClickListener {
    public final AlertToggleListener owner;

    public EnableAlertListener(AlertToggleListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if(owner.adapter.prefs.isOnline(owner.adapter.context))
        {
            // check Play Services availability
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            int availableResult = apiAvailability.isGooglePlayServicesAvailable(owner.adapter.context.getApplicationContext());
            // Any result other than SUCCESS stops here: a problem the user can resolve opens the
            // install dialog, any other shows a toast, and in both cases nothing is stored or
            // subscribed.
            if(availableResult != ConnectionResult.SUCCESS)
            {
                if(apiAvailability.isUserResolvableError(availableResult))
                {
                    // dialog to install google play services
                    owner.adapter.showPlayServicesDialog();
                }
                else
                {
                    Toast.makeText(owner.adapter.context,"کاربر گرامی، دستگاه شما قابلیت دریافت هشدارها را ندارد!",Toast.LENGTH_LONG).show();
                }

            }
            else {
                // Stores the station, subscribes to the topic 'airalert' followed by its id (id 12
                // gives airalert12), then flips the shared flag so the row's next click offers
                // removal.
                owner.adapter.database.addAlertStation(owner.adapter.context,((StationDetail)owner.adapter.stations.get(owner.position)).id);

                FirebaseMessaging.getInstance().subscribeToTopic("airalert"+((StationDetail)owner.adapter.stations.get(owner.position)).id);

                owner.states[0] =true; // next click offers to disable the alert
                owner.icon.setImageResource(R.drawable.ic_alert_on);
            }

        }
    }
}
