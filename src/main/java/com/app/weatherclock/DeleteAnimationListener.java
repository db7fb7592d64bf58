/*
 * Finishes a confirmed delete when the row's animation ends. It reaches the adapter, database and
 * position through the ConfirmDeleteListener and its DeleteClickListener, deletes the city, and
 * reports the result with a toast.
 */
package com.app.weatherclock;

import android.view.animation.Animation;
import android.widget.Toast;

/*Animation handling*/
public class DeleteAnimationListener implements Animation.AnimationListener {
    final public ConfirmDeleteListener confirmListener;

    public DeleteAnimationListener(ConfirmDeleteListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Deletes the city once the animation finishes; deleteCity returns false for the default city
     * and the city on show, which stay in the list.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (confirmListener.clickListener.database.deleteCity(confirmListener.clickListener.adapter.context,
                (String) confirmListener.clickListener.adapter.cities.get(confirmListener.clickListener.position))) {
            // Clearing the shared list empties the rows shown by the adapter, and the handlers
            // below are messaged afterwards.
            confirmListener.clickListener.adapter.cities.clear();

            if (PlacesActivity.mHandler != null)
                PlacesActivity.mHandler.sendEmptyMessage(1);


            Toast.makeText(confirmListener.clickListener.adapter.context,
                    "شهر مورد نظر حذف شد",
                    Toast.LENGTH_LONG).show();

            // Any exception from sending to MainActivity is only printed, so the delete and toast
            // above still stand.
            try {
                if (MainActivity.mHandler != null)
                    MainActivity.mHandler.sendEmptyMessage(1);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }


        } else {
            // Reached when deleteCity returns false, so nothing is removed and the list is left as
            // it was.
            Toast.makeText(confirmListener.clickListener.adapter.context,
                    "حذف شهر پیش‌فرض امکان‌پذیز نمی‌باشد.",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
