/*
 * Exercises CityDatabase and the stores beside it (CityStore, HistoryStore, WeatherPrefs) against
 * the application context: building the province and city catalogue, saving and deleting cities,
 * keeping weather JSON per city, the message list with its read flags, and the earthquake and
 * station alert switches. Writes often go through one class and are read back through another, so
 * the assertions check the stored state that the classes share rather than any one object.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The local database rules that the city, message and alert jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CityDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final CityDatabase db = new CityDatabase();

    @Test
    public void catalogueIsBuiltOnceWithProvincesAndTheirCities() throws Exception {
        // createDatabase runs twice, yet the counts below stay at 31 provinces and 38 states, so a
        // second build must not add the rows again.
        db.createDatabase(context);
        db.createDatabase(context);
        assertEquals(31, db.getProvinces(context).size());
        assertEquals("تهران", db.getProvinceName(context, "1"));
        // Province 2's cities come back as ids 201 and 202, in that order; this lookup takes the
        // province id as an int while getProvinceName takes it as a string.
        assertEquals(Arrays.asList("201", "202"), new CityStore().getCitiesForProvince(context, 2));
        assertEquals("کاشان", db.getCityTitle(context, "202"));
        assertEquals(38, db.getStates(context).size());
        // Building the catalogue also leaves the value read by getEqDatabase at 1.
        assertEquals(1, new WeatherPrefs().getEqDatabase(context));
    }

    @Test
    public void savedCitiesAreListedNamedAndDeletedButNotTheDefault() {
        db.addCity(context, "101", "تهران");
        new CityStore().save(context, "35.7and51.4", "کرج، ایران");
        // Adding id 101 a second time with another title leaves the history at two entries, so a
        // duplicate id is not listed twice.
        db.addCity(context, "101", "again");
        // History keeps the order of adding, and a coordinate id such as 35.7and51.4 sits beside
        // catalogue ids.
        assertEquals(Arrays.asList("101", "35.7and51.4"), new HistoryStore().getHistory(context));
        assertEquals("کرج، ایران", new CityStore().lookupCity(context, "35.7and51.4"));
        assertTrue(new CityStore().cityExists(context, "101"));
        // deleteCity refuses 101 and returns false, while the coordinate city is removed and
        // returns true; the history then holds only 101.
        assertFalse(db.deleteCity(context, "101"));
        assertTrue(db.deleteCity(context, "35.7and51.4"));
        assertEquals(Arrays.asList("101"), new HistoryStore().getHistory(context));
    }

    @Test
    public void storedWeatherIsKeptPerCityAndCleared() {
        db.addCity(context, "101", "تهران");
        // The stored JSON uses single quotes, and parseTimezone still reads the timezone key from
        // the city's stored data.
        new CityStore().saveCityData(context, "101", "{'timezone':'Asia/Tehran'}");
        assertEquals("Asia/Tehran", new WeatherParser().parseTimezone(context, "101"));
        // After clearCity the stored weather is gone and getLocationJson gives null.
        new CityStore().clearCity(context, "101");
        assertEquals(null, db.getLocationJson(context, "101"));
    }

    @Test
    public void textMessagesAreListedNewestFirstAndMarkedRead() {
        CityStore store = new CityStore();
        // With no messages stored, the last id reads 0.
        assertEquals(0, store.getLastId(context));
        store.addNotification(context, 3, "text", "عنوان", "متن");
        // A message of kind "setting" is stored and counted by contains and getLastId, but
        // getMessages here lists only the two "text" messages, as strings, highest id first.
        store.addNotification(context, 4, "setting", "s", "[]");
        store.addNotification(context, 5, "text", "دوم", "متن دوم");
        assertEquals(Arrays.asList("5", "3"), db.getMessages(context));
        assertEquals(5, store.getLastId(context));
        assertTrue(store.contains(context, "4"));
        // A new message starts unread; markRead sets the flag for that id alone.
        assertFalse(db.isRead(context, 3));
        db.markRead(context, 3);
        assertTrue(db.isRead(context, 3));
        assertEquals("متن", db.getNotifContent(context, 3));
    }

    @Test
    public void quakeAndStationAlertsTurnOnAndOff() throws Exception {
        db.createDatabase(context);
        Province first = db.getStates(context).get(0);
        // The first state carries the alert key eq_state_1, the same key the alert calls below
        // take, and after a fresh build its alert is off.
        assertEquals("eq_state_1", first.text);
        assertFalse(db.isAlertEnabled(context, "eq_state_1"));
        db.enableAlert(context, "eq_state_1");
        assertTrue(db.isAlertEnabled(context, "eq_state_1"));
        db.disableAlert(context, "eq_state_1");
        assertFalse(db.isAlertEnabled(context, "eq_state_1"));

        // Station alerts are a separate set keyed by station id, switched on and off apart from
        // the state alerts.
        db.addAlertStation(context, "12");
        assertTrue(db.isAlertStation(context, "12"));
        db.removeAlertStation(context, "12");
        assertFalse(db.isAlertStation(context, "12"));
    }
}
