/*
 * Tests the saved-cities screen: it lists every saved city, and the delete icon removes a city
 * after a confirmation dialog. Both tests go through the same add, delete and confirm helper. One
 * checks the deletion, and the other checks that the city set as current is refused with a toast
 * and left in place.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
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
import org.robolectric.shadows.ShadowToast;


/** The saved-cities screen lists the cities and deletes one after the user confirms, but not the one on show. */
@RunWith(RobolectricTestRunner.class)
public class PlacesActivityTest {
    final Context context = RuntimeEnvironment.getApplication();
    final CityDatabase db = new CityDatabase();

    /** Tehran and Isfahan saved, the second one deleted and confirmed. */
    ListView deleteTheSecondCity() {
        db.addCity(context, "101", "تهران، ایران");
        db.addCity(context, "201", "اصفهان، ایران");
        // setup() takes the activity through create, start and resume, so the list adapter is
        // filled before it is read.
        PlacesActivity activity = Robolectric.buildActivity(PlacesActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_location);
        assertEquals(2, list.getAdapter().getCount());

        // Builds row 1, the second city, and clicks its delete icon, which opens the confirmation
        // dialog.
        list.getAdapter().getView(1, null, list).findViewById(R.id.delete_item_icon).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs two seconds of main-looper time so the deletion the confirmation starts can finish
        // before the caller reads the list.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        return list;
    }

    @Test
    public void listsSavedCitiesAndDeletesOneOnConfirm() {
        ListView list = deleteTheSecondCity();
        assertEquals(1, list.getAdapter().getCount());
        // The adapter items are city ids, so the row that remains is "101".
        assertEquals("101", list.getAdapter().getItem(0));
    }

    @Test
    public void theCityOnShowIsNotDeleted() {
        // Making city 201 current causes the helper's deletion to be refused. A toast is shown,
        // and the list, the database and the current city are all unchanged.
        new WeatherPrefs().setCurrentCity(context, "201");
        ListView list = deleteTheSecondCity();
        assertEquals("حذف شهر پیش‌فرض امکان‌پذیز نمی‌باشد.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(db.isCityAdded(context, "201"));
        assertEquals("201", new WeatherPrefs().getCurrentCity(context));
    }
}
