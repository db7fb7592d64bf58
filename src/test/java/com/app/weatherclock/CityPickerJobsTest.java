/*
 * Drives the city-adding screens end to end with the Device helpers: ProvinceActivity then
 * CityActivity for catalogue cities, NatCityActivity for geocoder search and for GPS, and
 * LocationFinder on its own. Before each test StandInServer is started, the catalogue built, the
 * help version set to 7 and notifications marked declined; after it every activity Device launched
 * is torn down and StandInServer started again. A pick ends in stored weather JSON and a
 * current-city pref, or, when the city-add mode pref is 1, 2 or 3, in another pref and a closing
 * screen. Places outside the catalogue are stored under ids of the form latitude "and" longitude.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** Adding a city: from the province list, by search, by GPS; and the pick's mode switch. */
@RunWith(RobolectricTestRunner.class)
public class CityPickerJobsTest {
    final Context context = RuntimeEnvironment.getApplication();
    final WeatherPrefs pref = new WeatherPrefs();

    @Before
    public void catalogue() throws Exception {
        StandInServer.start();
        new CityDatabase().createDatabase(context);
        pref.setHelpVersion(context, 7);
        pref.setNotifDeclined(context, 1);
    }

    @After
    public void close() {
        Device.destroyAll();
        // Device.destroyAll pauses, stops and destroys each activity Device launched, so no screen
        // from this test lives on into the next.
        StandInServer.start();
    }

    /** The second city of the first province, picked on the province and city lists. */
    CityActivity pickShahriar() {
        // Clicking a view built by the adapter runs the row's click handler without a layout pass
        // of the list.
        ProvinceActivity provinces = Device.launch(ProvinceActivity.class);
        ListView list = provinces.findViewById(R.id.list_province);
        list.getAdapter().getView(0, null, list).performClick();
        // Device.follow waits up to 5 seconds for an intent the province screen started and
        // launches it, since Robolectric does not start the next activity on its own.
        CityActivity cities = (CityActivity) Device.follow(provinces, 5);
        ListView cityList = cities.findViewById(R.id.list_city);
        // Row 1 must be the expected city before it is clicked, so a change in catalogue order
        // fails here instead of quietly picking another city.
        assertEquals("شهریار", ((TextView) cityList.getAdapter().getView(1, null, cityList).findViewById(R.id.city_item)).getText().toString());
        cityList.getAdapter().getView(1, null, cityList).performClick();
        return cities;
    }

    @Test
    public void provinceThenCitySavesItFetchesItsWeatherAndOpensTheMainScreen() {
        pickShahriar();
        // With null, Device.nextStarted reads only the application's started intents; up to 30
        // seconds are allowed for the fetch to end and the main screen to start.
        MainActivity main = (MainActivity) Device.follow(null, 30);
        // 102 is the catalogue id of the picked city: its weather JSON and the current-city pref
        // must both be set.
        assertNotNull(new CityDatabase().getLocationJson(context, "102"));
        assertEquals("102", pref.getCurrentCity(context));
        // The city name is polled for up to 20 seconds, since the main screen fills its views
        // after launch.
        assertTrue(Device.run(() -> "شهریار".equals(main.txt_city_name.getText().toString()), 20));
    }

    @Test
    public void aCityAlreadySavedIsNotAddedAgain() {
        // Saving 102 beforehand sends the same pick down the duplicate path.
        new CityDatabase().addCity(context, "102", "شهریار");
        CityActivity cities = pickShahriar();
        // One second of looper time lets the toast and the click's posted work run before the
        // checks.
        Device.run(() -> false, 1);
        assertEquals("شهر مورد نظر قبلا انتخاب شده است", ShadowToast.getTextOfLatestToast());
        // No screen is started and the adapter's clickable flag is true again, so the list takes
        // taps after the refusal.
        assertNull(Device.nextStarted(cities));
        assertTrue(cities.cityAdapter.clickable);
    }

    @Test
    public void aFailedFetchTellsTheCityListWhichTakesTapsAgain() {
        // Pointing the static baseUrl at port 9 on the loopback address makes the weather fetch
        // fail to connect.
        WeatherPrefs.baseUrl = "http://127.0.0.1:9/";
        CityActivity cities = pickShahriar();
        assertTrue(Device.run(() -> cities.cityAdapter.clickable && "مشکلی پیش آمده است".equals(ShadowToast.getTextOfLatestToast()), 20));
        // The loading layout is hidden again once the failure is reported.
        assertEquals(View.INVISIBLE, cities.loadingLayout.getVisibility());
    }

    @Test
    public void anAnswerWithoutTheCityFailsLikeAnyOther() throws Exception {
        // The weather_data_url pref is pointed at the server from answering("[]"), so the fetch
        // gets a reply that does not hold the city.
        com.sun.net.httpserver.HttpServer empty = StandInServer.answering("[]");
        pref.saveStringPref(context, "weather_data_url", StandInServer.address(empty) + "weather?");
        CityActivity cities = pickShahriar();
        assertTrue(Device.run(() -> cities.cityAdapter.clickable && "مشکلی پیش آمده است".equals(ShadowToast.getTextOfLatestToast()), 20));
        // The failed pick must not become the current city.
        assertFalse("102".equals(pref.getCurrentCity(context)));
        empty.stop(0);
    }

    /** The geocoder's first suggestion for the text, then the pick. */
    NatCityActivity search(String text) {
        NatCityActivity nat = Device.launch(NatCityActivity.class);
        // The search button's work gets one second of looper time, and the search layout must be
        // visible before any typing.
        nat.findViewById(R.id.btn_search).performClick();
        Device.run(() -> false, 1);
        assertEquals(View.VISIBLE, nat.findViewById(R.id.search_layout).getVisibility());
        AutoCompleteTextView box = nat.findViewById(R.id.autocomplete);
        box.setText(text);
        // Setting the text starts the autocomplete filter, whose results arrive later, so the
        // adapter's count is polled for up to 20 seconds.
        assertTrue(Device.run(() -> box.getAdapter().getCount() > 0, 20));
        // The first suggestion must begin with the typed text; it is then picked by calling the
        // item listener directly with position 0 and null views.
        assertTrue(box.getAdapter().getItem(0).toString().startsWith(text));
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        return nat;
    }

    @Test
    public void searchByNameAddsTheFirstSuggestionUnderItsCoordinates() {
        // The picked place is stored under its coordinates joined by "and", here 32.6546and51.668,
        // and that id also becomes the current city.
        search("اصفهان");
        MainActivity main = (MainActivity) Device.follow(null, 30);
        assertEquals("32.6546and51.668", pref.getCurrentCity(context));
        assertNotNull(new CityDatabase().getLocationJson(context, "32.6546and51.668"));
        assertTrue(Device.run(() -> "اصفهان".equals(main.txt_city_name.getText().toString()), 20));
    }

    ListView findByGps() {
        // Defaults to a live GPS fix arriving.
        return findByGps(true);
    }

    /** The places near a GPS fix, or without one the last known location, listed for a pick; results that are no place (a country) left out. */
    ListView findByGps(boolean fixArrives) {
        // Waiting for a non-null adapter waits for the found places to be listed; 40 seconds cover
        // the location step and the lookup.
        ListView list = startGps(fixArrives).findViewById(R.id.list_natcity);
        assertTrue(Device.run(() -> list.getAdapter() != null, 40));
        return list;
    }

    /** The GPS search started, with a fix or a last known location. */
    NatCityActivity startGps(boolean fixArrives) {
        // The fine location permission is granted and the GPS provider enabled before the screen
        // is launched.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        NatCityActivity nat = Device.launch(NatCityActivity.class);
        // Each click is followed by one second of looper time, so its posted work runs before the
        // next step.
        nat.findViewById(R.id.btn_gps).performClick();
        Device.run(() -> false, 1);
        nat.findViewById(R.id.start_gps).performClick();
        Device.run(() -> false, 1);
        // The fix at latitude 35.80, longitude 51.00 is stamped with the current time, and the
        // nearest places asserted later are found around it.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.80);
        fix.setLongitude(51.00);
        fix.setTime(System.currentTimeMillis());
        // Either the location manager reports the fix to its listeners, or it only sets the last
        // known GPS location for the screen to read.
        if (fixArrives) shadowOf(lm).simulateLocation(fix);
        else shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        return nat;
    }

    @Test
    public void lookupsThatKeepFailingGiveUpInsteadOfAskingForEver() throws Exception {
        // Both geocoder URL prefs point at a page/none path under baseUrl, so the search and the
        // GPS lookups keep failing.
        pref.saveStringPref(context, "natcity_autocomplete_google_url", WeatherPrefs.baseUrl + "page/none?");
        pref.saveStringPref(context, "natcity_gps_google_url", WeatherPrefs.baseUrl + "page/none?");
        NatCityActivity nat = Device.launch(NatCityActivity.class);
        // the lookup runs off the main thread, as on the text box's filter thread
        Filter lookup = ((Filterable) ((AutoCompleteTextView) nat.findViewById(R.id.autocomplete)).getAdapter()).getFilter();
        CompletableFuture<Integer> found = new CompletableFuture<>();
        // Filter.filter reports the result count to its listener, which completes the future;
        // getting 0 within 20 seconds shows the failing lookups ended with no suggestions rather
        // than retrying on.
        new Thread(() -> lookup.filter("اصفهان", found::complete)).start();
        assertEquals(0, (int) found.get(20, TimeUnit.SECONDS));

        // The GPS path with the same failing URL must bring its get_gps_loc_data task to FINISHED
        // within 20 seconds.
        NatCityActivity gps = startGps(true);
        assertTrue(Device.run(() -> gps.get_gps_loc_data != null && gps.get_gps_loc_data.getStatus() == AsyncTask.Status.FINISHED, 20));
    }

    @Test
    public void resumingAfterTheLocationPromptDoesNotAskAgain() {
        // GPS is enabled but the permission is not granted, so setup makes a permission request;
        // after pause and resume the last requested permission must be the very same object,
        // meaning no second request.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<NatCityActivity> nat = Robolectric.buildActivity(NatCityActivity.class).setup();
        Object prompt = shadowOf(nat.get()).getLastRequestedPermission();
        assertNotNull(prompt);
        nat.pause().resume();
        assertSame(prompt, shadowOf(nat.get()).getLastRequestedPermission());
        // This controller was not made through Device, so it is torn down here instead of by
        // destroyAll.
        nat.pause().stop().destroy();
    }

    @Test
    public void gpsListsTheNearestPlacesAndAddsThePickedOne() {
        ListView list = findByGps();
        List<String> places = new ArrayList<>();
        // Each row's text is read from the province_item view of a freshly built row view.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            places.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.province_item)).getText().toString());
        // The nearest place comes first, five places are listed, and the result that is only the
        // country is left out.
        assertEquals("کرج، البرز، ایران", places.get(0));
        assertEquals(5, places.size());
        assertFalse(places.contains("ایران"));

        // Clicking the first row adds it under 35.8327and50.9915, the place's own coordinates
        // rather than those of the fix.
        list.getAdapter().getView(0, null, list).performClick();
        Device.follow(null, 30);
        assertEquals("35.8327and50.9915", pref.getCurrentCity(context));
    }

    @Test
    public void withoutAFixTheLastKnownLocationListsTheNearestPlaces() {
        // With false, no fix is simulated and only the last known GPS location is set.
        ListView list = findByGps(false);
        assertEquals("کرج، البرز، ایران", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.province_item)).getText().toString());
    }

    @Test
    public void thePickGoesWhereTheModeSaysAndTheScreenCloses() {
        // Mode 1: a searched place goes into the time-city pref, the screen closes and the mode is
        // reset to 0.
        pref.setCityAdd(context, 1);
        NatCityActivity nat = search("تبریز");
        Device.run(() -> nat.isFinishing(), 5);
        assertTrue(nat.isFinishing());
        assertEquals("38.08and46.2919", pref.getTimeCity(context));
        assertEquals(0, pref.getCityAdd(context));

        // Mode 2: GPS row 1 is stored in the market_city pref; the list's context is the activity,
        // and its finishing is awaited.
        pref.setCityAdd(context, 2);
        ListView list = findByGps();
        list.getAdapter().getView(1, null, list).performClick();
        assertTrue(Device.run(() -> ((android.app.Activity) list.getContext()).isFinishing(), 5));
        assertEquals("35.6596and51.0593", pref.getStringPref(context, "market_city"));

        // Mode 3: a catalogue city goes into the offline-city pref and the city list closes.
        pref.setCityAdd(context, 3);
        CityActivity cities = pickShahriar();
        assertTrue(Device.run(cities::isFinishing, 5));
        assertEquals("102", pref.getOfflineCity(context));
    }

    /**
     * Builds a location at latitude 35.7, longitude 51.4 with the given provider and time, so the
     * cases below differ only in provider and time.
     */
    static Location fix(String provider, long time) {
        Location l = new Location(provider);
        l.setLatitude(35.7);
        l.setLongitude(51.4);
        l.setTime(time);
        return l;
    }

    @Test
    public void locationFinderReportsTheFirstFixOrAfterTwentySecondsTheNewestKnownOne() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        List<Location> heard = new ArrayList<>();
        LocationFinder.LocationCallback callback = new LocationFinder.LocationCallback() {
            @Override
            public void onLocation(Location location) {
                heard.add(location);
            }
        };
        // With both providers off, requestLocation returns false.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertFalse(new LocationFinder().requestLocation(context, callback));

        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // With the network provider on it returns true, and the first simulated fix is reported
        // once, matched by its time of 1000.
        assertTrue(new LocationFinder().requestLocation(context, callback));
        Location first = fix(LocationManager.NETWORK_PROVIDER, 1000);
        shadowOf(lm).simulateLocation(first);
        Device.run(() -> !heard.isEmpty(), 5);
        assertEquals(1, heard.size());
        assertEquals(first.getTime(), heard.get(0).getTime());

        heard.clear();
        // Now both providers hold last known locations, GPS at time 5000 and network at 3000, and
        // no fix arrives; within the 30-second wait the newer one, time 5000, is reported.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 5000));
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 3000));
        new LocationFinder().requestLocation(context, callback);
        assertTrue(Device.run(() -> !heard.isEmpty(), 30));
        assertEquals(5000, heard.get(0).getTime());
    }
}
