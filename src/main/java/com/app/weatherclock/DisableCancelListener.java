package com.app.weatherclock;

import android.content.DialogInterface;

public class DisableCancelListener implements DialogInterface.OnClickListener {
    public final AlertToggleListener toggle;

    public DisableCancelListener(AlertToggleListener container) {
        toggle = container;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
