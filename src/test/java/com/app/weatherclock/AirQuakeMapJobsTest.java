/*
 * Drives the air-quality, earthquake, weather-map, route and settings screens in Robolectric. It
 * checks lists, map markers, alert subscriptions, banner and ending ads, and how web-view links
 * are handled. Screens are opened with Device.launch, which returns the activity. Device.run waits
 * on a condition for a given limit and reports whether it held, and Device.follow and
 * Device.nextStarted give the screen another screen started. setUp resets the server's sensor time
 * and builds the city database before each test, and close calls Device.destroyAll after it.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** Air quality, its map and alerts; the quake list, map and alerts; the weather maps. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSpinner.class)
public class AirQuakeMapJobsTest {
    /**
     * The application context that every screen, database and preference call here shares.
     */
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Reads and writes the app's preferences: tests set flags through it before a launch and check
     * afterwards what a screen saved.
     */
    final WeatherPrefs pref = new WeatherPrefs();

    @Before
    public void setUp() throws Exception {
        // Clearing the sensor reading time before each test limits old readings to the test that
        // sets them.
        StandInServer.start().sensorsReadAt = null;
        // The city database is built before any screen needs its stations, provinces or alert
        // rows.
        new CityDatabase().createDatabase(context);
    }

    @After
    public void close() {
        // Screens left open would keep running their work into the next test.
        Device.destroyAll();
    }

    /**
     * Opens the air screen as if started from within the app, for the given province. It waits up
     * to 30 for the station list to have rows, and the assertion fails the test if they never
     * come.
     */
    AirActivity air(String province) {
        Intent intent = new Intent(context, AirActivity.class).putExtra("isFromActivity", true).putExtra("statename", province);
        AirActivity air = Device.launch(AirActivity.class, intent);
        assertTrue(Device.run(() -> air.ls_stations.getAdapter() != null && air.ls_stations.getAdapter().getCount() > 0, 30));
        return air;
    }

    /**
     * Confirms the latest dialog, which must be an androidx AlertDialog for the cast to succeed.
     */
    static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // a frame passes, which lets the queued click through
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    /**
     * For the province passed as an extra, the spinner lists four provinces and the choice is
     * saved as the station preference. Each row's band label and colour are the ones the adapter
     * derives from that row's own index.
     */
    @Test
    public void airShowsTheProvincesAndTheChosenProvincesStationsWithBandAndDate() {
        AirActivity air = air("اصفهان");
        assertEquals(4, air.spn_provinces.getAdapter().getCount());
        assertEquals("اصفهان", pref.getAqiStation(context));
        assertEquals(2, air.ls_stations.getAdapter().getCount());
        View row = air.ls_stations.getAdapter().getView(0, null, air.ls_stations);
        TextView aqi = row.findViewById(R.id.station_aqi), band = row.findViewById(R.id.station_desc);
        assertEquals("میدان آزادی", ((TextView) row.findViewById(R.id.station_name)).getText().toString());
        int index = Integer.parseInt(aqi.getText().toString());
        StationAdapter adapter = (StationAdapter) air.ls_stations.getAdapter();
        // Label and colour are checked against aqiLabel and aqiColor for the shown number, not
        // fixed values, so the test holds for whatever index the server reports.
        assertEquals(adapter.aqiLabel(index), band.getText().toString());
        assertEquals(Color.parseColor(adapter.aqiColor(index)), band.getCurrentTextColor());
        // The date must be a four-digit year starting with 14, then month and day, then a time on
        // the whole hour.
        assertTrue(air.txt_date.getText().toString().matches("14\\d\\d/\\d\\d/\\d\\d \\d\\d:00"));
    }

    /**
     * Readings 4 × 3600 = 14,400 seconds old must bring up the out-of-date toast within 20.
     */
    @Test
    public void outOfDateSensorsSayTheyAreNotUpToDate() {
        StandInServer.start().sensorsReadAt = Instant.now().minusSeconds(4 * 3600);
        Device.launch(AirActivity.class, new Intent(context, AirActivity.class).putExtra("isFromActivity", true));
        assertTrue(Device.run(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("اطلاعات سنسورهای آلودگی هوا به‌روز نیستند"), 20));
    }

    /**
     * Confirming a station row's dialog subscribes the topic airalert plus the station ID, records
     * the station in the database and switches the row to the alert-on icon. A second click and
     * confirm removes the topic and the record.
     */
    @Test
    public void aStationAlertSubscribesItsTopicAndIsKeptThenTurnsOff() {
        AirActivity air = air("تهران");
        ListView list = air.ls_stations;
        // Row 1 of this province's list is station 102, as the topic and database checks below
        // show.
        View row = list.getAdapter().getView(1, null, list);
        row.performClick();
        clickPositive();
        assertTrue(FirebaseMessaging.getInstance().topics.contains("airalert102"));
        assertTrue(new CityDatabase().isAlertStation(context, "102"));
        assertEquals(R.drawable.ic_alert_on, shadowOf(((android.widget.ImageView) row.findViewById(R.id.alert)).getDrawable()).getCreatedFromResId());

        row.performClick();
        clickPositive();
        assertFalse(FirebaseMessaging.getInstance().topics.contains("airalert102"));
        assertFalse(new CityDatabase().isAlertStation(context, "102"));
    }

    /**
     * Opening the map from the station screen must show nine markers. The first is titled with a
     * station name and drawn with a bitmap icon, and the camera sits at zoom 8.
     */
    @Test
    public void airMapPutsOneColouredMarkerPerStation() {
        AirActivity air = air("تهران");
        air.l_map.performClick();
        // follow gives the screen the air screen started, waiting up to 5.
        AirMapActivity map = (AirMapActivity) Device.follow(air, 5);
        assertTrue(Device.run(() -> map.mMap != null && map.mMap.markers.size() == 9, 20));
        assertTrue(map.mMap.markers.get(0).title.endsWith("شهرداری منطقه ۲"));
        assertNotNull(map.mMap.markers.get(0).icon.bitmap);
        assertEquals(8.0f, map.mMap.camera.zoom, 0);
    }

    /**
     * The quake screen opens on page 1, the list. The first quake shows magnitude 4.1 in its band
     * colour, its place, and a date with a time. Tapping it opens a map with one marker at its
     * coordinates.
     */
    @Test
    public void quakeListShowsTheQuakesAndARowOpensItsMap() {
        EqActivity eq = Device.launch(EqActivity.class, new Intent(context, EqActivity.class).putExtra("isFromActivity", true));
        assertEquals(1, eq.viewPager.getCurrentItem());
        // The list page is picked out of the fragment manager by its type rather than by its pager
        // position.
        EqLstFragment page = (EqLstFragment) eq.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof EqLstFragment).findFirst().get();
        assertTrue(Device.run(() -> page.lst_eq.getAdapter() != null, 30));
        View row = page.lst_eq.getAdapter().getView(0, null, page.lst_eq);
        TextView mag = row.findViewById(R.id.txt_mag);
        assertEquals("4.1", mag.getText().toString());
        assertEquals(Color.parseColor("#ed3471"), mag.getCurrentTextColor());
        assertEquals("راور", ((TextView) row.findViewById(R.id.txt_loc_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.txt_date)).getText().toString().contains("ساعت:"));

        row.performClick();
        EqMapActivity map = (EqMapActivity) Device.follow(eq, 5);
        assertTrue(Device.run(() -> map.mMap != null && map.mMap.markers.size() == 1, 20));
        assertEquals(31.27, map.mMap.markers.get(0).position.latitude, 1e-9);
        // The title gives 56.81 first, then 31.27, with two spaces between them.
        assertEquals("طول جغرافیایی: 56.81  عرض جغرافیایی: 31.27", map.mMap.markers.get(0).title);
    }

    /**
     * A list the screen cannot parse must raise the generic error toast and leave the loading
     * layout invisible.
     */
    @Test
    public void aQuakeListThatCannotBeReadSaysSoAndStopsLoading() throws Exception {
        // an apostrophe in a place name no longer parses once the quotes are converted
        com.sun.net.httpserver.HttpServer list = StandInServer.answering("[{\"stateName\":\"Ma'mulan\",\"mag\":3.0}]");
        // The list URL preference is pointed at a server created for this test alone, so the
        // screen reads only the bad body.
        pref.saveStringPref(context, "eq_list_url", StandInServer.address(list) + "eq");
        EqActivity eq = Device.launch(EqActivity.class, new Intent(context, EqActivity.class).putExtra("isFromActivity", true));
        EqLstFragment page = (EqLstFragment) eq.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof EqLstFragment).findFirst().get();
        assertTrue(Device.run(() -> "مشکلی پیش آمده است، دوباره سعی کنید".equals(ShadowToast.getTextOfLatestToast()), 20));
        assertEquals(View.INVISIBLE, page.loadinglayout.getVisibility());
        // stop(0) shuts the server down without waiting for open exchanges to finish.
        list.stop(0);
    }

    /**
     * Only a quake dated today by Tehran time is labelled as today; one dated seven days earlier
     * is not.
     */
    @Test
    public void onlyAQuakeOfTodaysDateReadsToday() {
        // Locale.US keeps the digits ASCII, and the Tehran zone decides which calendar day the
        // test's dates fall on.
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));
        ArrayList<Earthquake> quakes = new ArrayList<>();
        for (int daysAgo : new int[]{0, 7}) {
            Earthquake quake = new Earthquake();
            quake.magnitude = 3.0;
            // The offset for seven days is 7 × 86,400,000 = 604,800,000 ms, and the L suffix makes
            // the product a long.
            quake.date = day.format(new Date(System.currentTimeMillis() - daysAgo * 86_400_000L));
            quake.time = "10:00:00";
            quakes.add(quake);
        }
        EarthquakeListAdapter adapter = new EarthquakeListAdapter(context, R.layout.eq_list_item, quakes);
        ListView list = new ListView(context);
        assertTrue(((TextView) adapter.getView(0, null, list).findViewById(R.id.txt_date)).getText().toString().startsWith("امروز "));
        assertFalse(((TextView) adapter.getView(1, null, list).findViewById(R.id.txt_date)).getText().toString().startsWith("امروز"));
    }

    /**
     * On the first quake screen the initial-alerts flag must reach 1, and alerts are set up for
     * every province. The test checks this by sampling the all-danger topic, province 38's topic
     * and province 7's database row. Turning off province 7's alert from the province list then
     * removes both the row and the topic.
     */
    @Test
    public void firstQuakeScreenSubscribesEveryProvinceAndARowTurnsItsAlertOff() {
        EqActivity eq = Device.launch(EqActivity.class, new Intent(context, EqActivity.class).putExtra("isFromActivity", true));
        assertTrue(Device.run(() -> pref.getEqInitialAlerts(context) == 1, 20));
        assertTrue(FirebaseMessaging.getInstance().topics.contains("eq_danger_all"));
        assertTrue(FirebaseMessaging.getInstance().topics.contains("eq_state_38"));
        assertTrue(new CityDatabase().isAlertEnabled(context, "eq_state_7"));

        eq.viewPager.setCurrentItem(0);
        EqProvFragment page = (EqProvFragment) eq.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof EqProvFragment).findFirst().get();
        assertTrue(Device.run(() -> page.lst_eq_prov.getAdapter() != null, 20));
        // Row position 6 carries topic eq_state_7, so here the zero-based list position is one
        // below the topic number.
        View row = page.lst_eq_prov.getAdapter().getView(6, null, page.lst_eq_prov);
        assertEquals("خوزستان", ((TextView) row.findViewById(R.id.state_name)).getText().toString());
        row.performClick();
        clickPositive();
        assertFalse(new CityDatabase().isAlertEnabled(context, "eq_state_7"));
        assertFalse(FirebaseMessaging.getInstance().topics.contains("eq_state_7"));
    }

    /**
     * On each of four screens, the ad web view's client must override every link it is given. A
     * {{...}} link naming a screen class starts that screen. A link naming a class that is no
     * screen, or using a scheme nothing handles, starts nothing.
     */
    @Test
    public void adPageLinksOpenOnlyTheAppsScreensAndPassOverLinksNoAppHandles() {
        // With activity checking on, starting an intent that no activity resolves throws instead
        // of being recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        pref.saveStringPref(context, "hava_ad_url", "http://ads/page");
        EqMapActivity quake = Device.launch(EqMapActivity.class, new Intent(context, EqMapActivity.class).putExtra("lat", "31.27").putExtra("lng", "56.81"));
        RouteActivity route = Device.launch(RouteActivity.class, new Intent(context, RouteActivity.class).putExtra("isFromActivity", true));
        AirMapActivity airMap = Device.launch(AirMapActivity.class);
        SettingsActivity settings = Device.launch(SettingsActivity.class);
        quake.havashenasAd();
        route.havashenasAd();
        airMap.havashenasAd();
        settings.havashenasAd();
        ShadowLooper.idleMainLooper();
        for (android.app.Activity screen : new android.app.Activity[]{quake, route, airMap, settings}) {
            WebView web = screen.findViewById(R.id.hava_ad_webview);
            android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
            // a class that is no screen, a scheme no app handles
            for (String link : new String[]{"http://ads/{{com.app.weatherclock.WeatherPrefs}}", "market-x://details"})
                assertTrue(client.shouldOverrideUrlLoading(web, link));
            // Null means neither of the two links above started a screen.
            assertNull(Device.nextStarted(screen));
            client.shouldOverrideUrlLoading(web, "http://ads/{{com.app.weatherclock.AboutActivity}}");
            assertEquals(AboutActivity.class.getName(), Device.nextStarted(screen).getComponent().getClassName());
        }
    }

    /**
     * With the activation flag and the four numbered flags set, each of the four screens must add
     * a view to its banner container within 10.
     */
    @Test
    public void eachScreensBannerIsShownOnceItsRequestAnswers() {
        pref.saveIntPref(context, "v2_tapsell_plus_activation", 1);
        // All four numbered flags are set before any screen launches, so the test holds whichever
        // number belongs to which screen.
        for (String screen : new String[]{"12", "17", "2", "15"}) pref.saveIntPref(context, "v2_tapsell_plus_mobile_" + screen, 1);
        for (android.app.Activity screen : new android.app.Activity[]{Device.launch(AirActivity.class), Device.launch(EqActivity.class),
                Device.launch(MapActivity.class), Device.launch(RouteActivity.class)}) {
            android.view.ViewGroup banner = screen.findViewById(R.id.standardBanner);
            // The assertion message is the screen's class name, so a failure names the screen
            // whose banner stayed empty.
            assertTrue(screen.getClass().getSimpleName(), Device.run(() -> banner.getChildCount() > 0, 10));
        }
    }

    /**
     * Picking map 3 of 6 loads the wind-speed map URL and saves 3. Once the page finishes, the web
     * view is visible, and a fresh map screen reopens on 3.
     */
    @Test
    public void weatherMapsLoadTheChosenMapAndRememberIt() {
        MapActivity maps = Device.launch(MapActivity.class);
        assertEquals(6, maps.sp_map.getAdapter().getCount());
        maps.sp_map.setSelection(3);
        // A condition that is never true makes run wait out its whole limit, giving queued work
        // time to run.
        Device.run(() -> false, 1);
        WebView web = maps.findViewById(R.id.webView_temp);
        assertEquals(WeatherPrefs.baseUrl + "map/wind_speed", shadowOf(web).getLastLoadedUrl());
        assertEquals(3, pref.getMapOption(context));
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        Device.run(() -> false, 2);
        assertEquals(View.VISIBLE, web.getVisibility());

        Device.destroyAll();
        assertEquals(3, Device.launch(MapActivity.class).sp_map.getSelectedItemPosition());
    }

    /**
     * With the ending ad enabled, pressing back on the air screen shows the loaded video and the
     * screen finishes. With the confirm dialog flag also set, the user accepts first, and the
     * screen still finishes after the ad.
     */
    @Test
    public void backFromAirWithItsEndingAdShowsTheAdThenLeaves() {
        for (String key : new String[]{"v2_air_endingad", "v2_interstitial_tapsell_plus_12", "v2_tapsell_plus_activation"})
            pref.saveIntPref(context, key, 1);
        AirActivity air = Device.launch(AirActivity.class);
        assertTrue(Device.run(() -> air.tapsell_video_loaded, 10));
        air.onBackPressed();
        assertTrue(Device.run(air::isFinishing, 5));

        // with the confirm dialog, the accepted ad leaves too once it is closed
        pref.saveIntPref(context, "v2_videoending_dialog", 1);
        AirActivity asked = Device.launch(AirActivity.class);
        assertTrue(Device.run(() -> asked.tapsell_video_loaded, 10));
        asked.onBackPressed();
        clickPositive();
        assertTrue(Device.run(asked::isFinishing, 5));
    }

    /**
     * Pausing and resuming after the first location prompt must not ask again, so the recorded
     * request must still be the same object.
     */
    @Test
    public void resumingAfterTheLocationPromptDoesNotAskAgain() {
        pref.saveIntPref(context, "v2_air_activity_gps", 1);
        ActivityController<EqActivity> eq = Robolectric.buildActivity(EqActivity.class, new Intent(context, EqActivity.class).putExtra("isFromActivity", true)).setup();
        Object prompt = shadowOf(eq.get()).getLastRequestedPermission();
        assertNotNull(prompt);
        eq.pause().resume();
        assertSame(prompt, shadowOf(eq.get()).getLastRequestedPermission());
        // This screen was built directly with Robolectric, so it is run through to destroy here.
        eq.pause().stop().destroy();
    }

    /**
     * Index 50 and 51 fall in different bands, 251 gets the highest label checked, and 0 gets the
     * unknown label. Magnitudes 3.0 and 3.1 get different colours, so a band edge lies between
     * them.
     */
    @Test
    public void bandsAndColoursFollowTheIndexAndTheMagnitude() {
        StationAdapter stations = new StationAdapter(context, R.layout.aqi_item_list, new java.util.ArrayList<>());
        assertEquals("پاک", stations.aqiLabel(50));
        assertEquals("سالم", stations.aqiLabel(51));
        assertEquals("خطرناک", stations.aqiLabel(251));
        assertEquals("نامشخص", stations.aqiLabel(0));
        assertEquals("#019c50", stations.aqiColor(1));
        assertEquals("#750000", stations.aqiColor(300));
        EarthquakeListAdapter quakes = new EarthquakeListAdapter(context, R.layout.eq_list_item, new java.util.ArrayList<>());
        assertEquals("#4cc43e", quakes.getMagnitudeColor(3.0));
        assertEquals("#f47729", quakes.getMagnitudeColor(3.1));
        assertEquals("#9934ed", quakes.getMagnitudeColor(5.2));
    }
}
