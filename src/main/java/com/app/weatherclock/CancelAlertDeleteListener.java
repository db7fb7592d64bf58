/*
 * Negative-button handler of the disable-alert dialog: it changes nothing, so the alert flag and
 * icon stay as they were while the dialog closes.
 */
package com.app.weatherclock;

import android.content.DialogInterface;

public class CancelAlertDeleteListener implements DialogInterface.OnClickListener {
    public final AlertToggleListener owner;

    public CancelAlertDeleteListener(AlertToggleListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
