/*
 * Runs the app's start and main-screen flows through Device: a first install from HelloActivity
 * into HelpActivity and NatCityActivity, later starts with and without a refresh, the main
 * screen's clock, hours and drawer, the places and week screens, the services sheet and the
 * ending-ad dialog. Most tests begin with returningUser, which writes the catalogue, saved cities
 * and prefs a returning user has, and then openMain, which starts HelloActivity and waits for
 * MainActivity to show its weather. StandInServer is started before each test and Device destroys
 * the launched activities after it.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Start, first run, main screen, saved cities and the 7-day forecast. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    final Context context = RuntimeEnvironment.getApplication();
    final WeatherPrefs pref = new WeatherPrefs();

    @Before
    public void server() {
        StandInServer.start();
    }

    @After
    public void close() {
        Device.destroyAll();
    }

    /** A returning user: catalogue built, help seen, the cities saved, data older than the refresh age. */
    static void returningUser(String... cities) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WeatherPrefs pref = new WeatherPrefs();
        new CityDatabase().createDatabase(context);
        // Each city is saved with its catalogue title plus a Persian comma and the country, while
        // the txt_city_name assertions later expect only the part before the comma.
        for (String city : cities) new CityDatabase().addCity(context, city, new CityDatabase().getCityTitle(context, city) + "، ایران");
        // The first city given becomes the current one; at least one city must be passed.
        pref.setCurrentCity(context, cities[0]);
        pref.setDatabase(context, 1);
        pref.setFirstRun(context, 1);
        pref.setHelpVersion(context, 7);
        pref.setNotifDeclined(context, 1);
        // A last update at 1 second after the epoch makes the data older than the refresh age, so
        // starting the app fetches again.
        pref.setLastUpdateUnix(context, 1);
    }

    /** Starts the app as the launcher does and waits for the main screen to show the weather. */
    static MainActivity openMain() {
        HelloActivity hello = Device.launch(HelloActivity.class);
        MainActivity main = (MainActivity) Device.follow(hello, 30);
        // The main screen counts as ready once both the current temperature and the twelfth hour
        // label have text.
        assertTrue(Device.run(() -> main.txt_current_temp.getText().length() > 0 && main.txt12.getText().length() > 0, 30));
        return main;
    }

    /**
     * The swipe is a down, a move to the midpoint 30 ms later and an up at 60 ms, all at y 50.
     */
    static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, 50, 0));
    }

    @Test
    public void firstInstallBuildsTheCatalogueAndLeadsThroughTheHelpToAddingACity() {
        HelloActivity hello = Device.launch(HelloActivity.class);
        HelpActivity help = (HelpActivity) Device.follow(hello, 20);
        // By the time the help screen opens, the catalogue is built and the database pref is 1.
        assertEquals(31, new CityDatabase().getProvinces(context).size());
        assertEquals(1, pref.getDatabase(context));

        ViewPager pager = help.findViewById(R.id.view_pager);
        assertEquals(10, pager.getAdapter().getCount());
        // Swiping left on the description view from x 280 to 40 moves the pager from page 0 to
        // page 1.
        swipe(help.findViewById(R.id.txt_desc), 280, 40);
        assertEquals(1, pager.getCurrentItem());

        // On the last of the ten pages the next layout is shown; continue opens NatCityActivity
        // and finishes the help screen.
        pager.setCurrentItem(9);
        assertEquals(View.VISIBLE, help.findViewById(R.id.l_next).getVisibility());
        help.findViewById(R.id.continue_btn).performClick();
        assertEquals(NatCityActivity.class, Device.follow(help, 5).getClass());
        assertTrue(help.isFinishing());
    }

    @Test
    public void laterStartRefreshesOldDataShowingTheLastUpdateThenOpensTheMainScreen() throws Exception {
        returningUser("101");
        // The stored last-update text is shown on the start screen while the refresh runs.
        pref.setLastUpdate(context, "دیروز");
        HelloActivity hello = Device.launch(HelloActivity.class);
        assertEquals(View.VISIBLE, hello.findViewById(R.id.l_last_update).getVisibility());
        assertEquals("دیروز", ((TextView) hello.findViewById(R.id.txt_last_date)).getText().toString());

        assertEquals(MainActivity.class, Device.follow(hello, 30).getClass());
        assertNotNull(new CityDatabase().getLocationJson(context, "101"));
        // The refresh stored weather JSON and a last-update time within the last minute.
        assertTrue(pref.getLastUpdateUnix(context) > System.currentTimeMillis() / 1000 - 60);
    }

    @Test
    public void recentDataOpensTheMainScreenWithoutARefresh() throws Exception {
        returningUser("101");
        // A last update of now counts as recent: the start reaches the main screen within 5
        // seconds and no JSON is stored for 101.
        pref.setLastUpdateUnix(context, System.currentTimeMillis() / 1000);
        HelloActivity hello = Device.launch(HelloActivity.class);
        assertEquals(MainActivity.class, Device.follow(hello, 5).getClass());
        assertEquals(null, new CityDatabase().getLocationJson(context, "101"));
    }

    @Test
    public void mainScreenShowsTheCityClockHoursAndCurrentWeather() throws Exception {
        returningUser("101");
        MainActivity main = openMain();
        assertEquals("تهران", main.txt_city_name.getText().toString());
        assertEquals("C", main.temp_unit_txt.getText().toString());
        assertEquals("KM/H", main.wind_unit_txt.getText().toString());
        // parseInt throws on any hour label that is not a whole number, failing the test.
        for (TextView hour : new TextView[]{main.txt1, main.txt6, main.txt12})
            Integer.parseInt(hour.getText().toString());
        // The year shown is on the Persian calendar, beginning with 14.
        assertTrue(main.txtyear.getText().toString().startsWith("14"));
        assertTrue(main.txt_current_hummidity.getText().toString().endsWith("%"));
    }

    @Test
    public void tappingAnHourShowsItsRainHumidityWindAndStatus() throws Exception {
        returningUser("101");
        MainActivity main = openMain();
        // lt_3 is one hour cell; tapping it shows the info layout with rain chance, humidity and
        // wind as whole numbers.
        main.lt_3.performClick();
        assertEquals(View.VISIBLE, main.hr_info_layout.getVisibility());
        assertTrue(main.txt_hr_per.getText().toString().matches("احتمال بارش: \\d+ درصد"));
        assertTrue(main.txt_hr_hum.getText().toString().matches("میزان رطوبت هوا: \\d+ درصد"));
        assertTrue(main.txt_hr_wind.getText().toString().matches("سرعت باد: \\d+ کیلومتر در ساعت"));
    }

    @Test
    public void hourLabelsFollowTheCityTimeZone() throws Exception {
        // With w4 current, the main screen's timezone is Asia/Tokyo, and the first hourly label
        // must equal the current hour in Tokyo.
        returningUser("w4");
        MainActivity main = openMain();
        assertEquals("Asia/Tokyo", main.current_timezone);
        java.text.SimpleDateFormat hour = new java.text.SimpleDateFormat("HH");
        hour.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Tokyo"));
        assertEquals(Integer.parseInt(hour.format(new java.util.Date())), Integer.parseInt(main.hourlydata_time.get(0)));
    }

    @Test
    public void drawerRowsOpenTheirScreensAndTheSavedCitiesFollowFromRowTwelve() throws Exception {
        returningUser("101", "201");
        MainActivity main = openMain();
        ListView drawer = main.DrawerList;
        // Fourteen rows: the fixed rows 0 to 11 plus one row per saved city from row 12 on.
        assertEquals(14, drawer.getAdapter().getCount());
        // Rows whose entry is null (0, 1 and 10) open no activity and are skipped; each other row
        // must start the screen listed for it.
        Class<?>[] screens = {null, null, PlacesActivity.class, AirActivity.class, EqActivity.class, RouteActivity.class,
                MapActivity.class, TimeMachineActivity.class, MessagesActivity.class, SettingsActivity.class, null, AboutActivity.class};
        for (int row = 2; row < 12; row++) {
            if (screens[row] == null) continue;
            // The main screen's click flag is set again before every row click.
            main.click = true;
            drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
            assertEquals(screens[row].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        main.click = true;
        // Row 13 is the second saved city, 201: picking it makes it current and the title changes.
        drawer.performItemClick(drawer.getAdapter().getView(13, null, drawer), 13, 13);
        assertEquals("201", pref.getCurrentCity(context));
        assertTrue(Device.run(() -> "اصفهان".equals(main.txt_city_name.getText().toString()), 10));
    }

    @Test
    public void refreshAllFetchesEverySavedCity() throws Exception {
        returningUser("101", "201");
        MainActivity main = openMain();
        // 201's stored weather is cleared first, so its return within 30 seconds shows that row 1
        // fetched every saved city, not just the current one.
        new CityStore().clearCity(context, "201");
        main.click = true;
        main.DrawerList.performItemClick(main.DrawerList.getAdapter().getView(1, null, main.DrawerList), 1, 1);
        assertTrue(Device.run(() -> new CityDatabase().getLocationJson(context, "201") != null, 30));
    }

    @Test
    public void pickingASavedCityOnThePlacesScreenSwitchesTheMainScreen() throws Exception {
        returningUser("101", "201");
        MainActivity main = openMain();
        // Tapping the city name opens the places list, where row 1 is the second saved city.
        main.txt_city_name.performClick();
        PlacesActivity places = (PlacesActivity) Device.follow(main, 5);
        ListView list = places.findViewById(R.id.list_location);
        list.getAdapter().getView(1, null, list).performClick();
        assertTrue(Device.run(() -> "اصفهان".equals(main.txt_city_name.getText().toString()), 10));
        assertTrue(places.isFinishing());
        assertEquals("201", pref.getCurrentCity(context));
    }

    @Test
    public void servicesSheetOpensOnStartAndItsButtonsOpenTheServices() throws Exception {
        returningUser("101");
        MainActivity main = openMain();
        // Right after start the sheet is the first fragment of the main screen.
        BottomSheetFragment sheet = (BottomSheetFragment) main.getSupportFragmentManager().getFragments().get(0);
        sheet.getView().findViewById(R.id.btn_services_3).performClick();
        assertEquals(EqActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        sheet.getView().findViewById(R.id.btn_services_8).performClick();
        assertEquals(OfflineActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // btn_services_1 dismisses the sheet, leaving no fragments; the share button then brings
        // the sheet back.
        sheet.getView().findViewById(R.id.btn_services_1).performClick();
        Device.run(() -> main.getSupportFragmentManager().getFragments().isEmpty(), 5);
        assertTrue(main.getSupportFragmentManager().getFragments().isEmpty());

        main.share_btn.performClick();
        Device.run(() -> false, 1);
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof BottomSheetFragment);
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() {
        AboutActivity about = Device.launch(AboutActivity.class);
        // Device.texts gathers the visible, non-empty TextView texts in layout order, so exactly
        // these two must appear.
        assertEquals(Arrays.asList("ساعت هواشناسی", "نسخه 1.0"), Device.texts(about.getWindow().getDecorView()));
    }

    @Test
    public void weekShowsSevenDaysWithTheirDetailAndSharesThem() throws Exception {
        returningUser("101");
        MainActivity main = openMain();
        main.week_btn.performClick();
        WeekActivity week = (WeekActivity) Device.follow(main, 5);
        // The week screen fills in after its own load, so day 7's text is polled for up to 20
        // seconds.
        assertTrue(Device.run(() -> week.day7_txt.getText().length() > 0, 20));
        for (int day = 1; day <= 7; day++) {
            View row = week.findViewById(week.getResources().getIdentifier("l_day" + day, "id", context.getPackageName()));
            assertEquals(View.VISIBLE, row.getVisibility());
        }
        assertTrue(week.txt_day1_name.getText().length() > 0);
        // Day 1's high must be at least its low.
        assertTrue(Integer.parseInt(week.day1_txt.getText().toString()) >= Integer.parseInt(week.day1_txt_minus.getText().toString()));

        week.l_2.performClick();
        assertEquals(View.VISIBLE, week.day_info_layout.getVisibility());
        assertTrue(week.txt_day_per.getText().toString().matches("احتمال بارش: \\d+ درصد"));

        week.share_btn.performClick();
        Intent chooser = shadowOf(week).getNextStartedActivity();
        // The share click starts a chooser whose wrapped intent carries the text; the text must
        // name the city and hold no "null" from a missing value.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("تهران"));
        assertTrue(!text.contains("null"));
    }

    @Test
    public void redrawingTheClockKeepsTheHoursOfTheForecast() throws Exception {
        returningUser("101");
        MainActivity main = openMain();
        java.util.List<String> hours = new java.util.ArrayList<>(main.hourlydata_time);
        // what the settings send after a change of units
        MainActivity.mHandler.sendEmptyMessage(5);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(hours, main.hourlydata_time);
    }

    @Test
    public void backOnTheMainScreenOffersTheEndingAdThenShowsIt() throws Exception {
        returningUser("101");
        // These four int prefs are set to 1 before start, which puts the back press on the
        // ad-dialog path checked below.
        for (String key : new String[]{"v2_endingad", "v2_videoending_dialog", "v2_interstitial_tapsell_plus_1", "v2_tapsell_plus_activation"})
            pref.saveIntPref(context, key, 1);
        MainActivity main = openMain();
        // Waits up to 5 seconds for the video-loaded flag; the outcome is not asserted.
        Device.run(() -> main.tapsell_video_loaded, 5);
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("آیا مایلید از هواشناس حمایت کنید؟", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // the negative button exits the process, so only the ad is taken here
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.run(() -> false, 1);
        // After the positive button the main screen is still not finishing.
        assertTrue(!main.isFinishing());
    }
}
