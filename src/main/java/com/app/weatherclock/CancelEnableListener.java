/*
 * Negative-button handler of the enable-alert dialog: it leaves the alert off and the row
 * untouched, and the dialog simply closes.
 */
package com.app.weatherclock;

import android.content.DialogInterface;

public class CancelEnableListener implements DialogInterface.OnClickListener {
    public final AlertToggleListener owner;

    public CancelEnableListener(AlertToggleListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
