/*
 * Handles the cancel button of the dialog that turns a province's earthquake alert on; pressing it
 * leaves the alert off and the row unchanged.
 */
package com.app.weatherclock;

import android.content.DialogInterface;

public class EnableCancelListener implements DialogInterface.OnClickListener {
    public final StateAlertToggleListener toggle;

    public EnableCancelListener(StateAlertToggleListener container) {
        toggle = container;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
