/*
 * Handles the cancel button of the dialog that turns a province's earthquake alert off; pressing
 * it leaves the stored alert, the topic subscription and the icon as they were.
 */
package com.app.weatherclock;

import android.content.DialogInterface;

public class DisableCancelListener implements DialogInterface.OnClickListener {
    public final StateAlertToggleListener toggle;

    public DisableCancelListener(StateAlertToggleListener container) {
        toggle = container;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
