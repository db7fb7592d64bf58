/*
 * Runs when the delete dialog's positive button is pressed. It attaches a DeleteAnimationListener
 * and starts the removal animation on the row, so the city is only deleted once that animation
 * ends.
 */
package com.app.weatherclock;

import android.content.DialogInterface;
import android.view.animation.Animation;

public class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final public DeleteClickListener clickListener;
    final public Animation animation;

    public ConfirmDeleteListener(DeleteClickListener clickListener, Animation animation){
        this.clickListener = clickListener;
        this.animation  = animation;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        animation.setAnimationListener(new DeleteAnimationListener(this));
        clickListener.itemView.startAnimation(animation);
    }
}
