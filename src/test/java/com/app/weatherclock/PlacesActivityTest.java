package com.app.weatherclock;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


/** The saved-cities screen lists the cities and deletes one after the user confirms. */
@RunWith(RobolectricTestRunner.class)
public class PlacesActivityTest {
    @Test
    public void listsSavedCitiesAndDeletesOneOnConfirm() {
        CityDatabase db = new CityDatabase();
        db.addCity(RuntimeEnvironment.getApplication(), "101", "تهران، ایران");
        db.addCity(RuntimeEnvironment.getApplication(), "201", "اصفهان، ایران");
        PlacesActivity activity = Robolectric.buildActivity(PlacesActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_location);
        assertEquals(2, list.getAdapter().getCount());

        list.getAdapter().getView(1, null, list).findViewById(R.id.delete_item_icon).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("101", list.getAdapter().getItem(0));
    }
}
