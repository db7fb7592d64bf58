/*
 * Handles the delete dialog's negative button. Its onClick does nothing, since AlertDialog
 * dismisses itself after a button press.
 */
package com.app.weatherclock;

import android.content.DialogInterface;

public class CancelDeleteListener implements DialogInterface.OnClickListener {
    final public DeleteClickListener clickListener;

    public CancelDeleteListener(DeleteClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
