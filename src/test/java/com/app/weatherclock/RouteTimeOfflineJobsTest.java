/*
 * Tests three features against StandInServer: weather along a route, the time machine, and the
 * offline weather that is requested by SMS. The route and city searches go through
 * AutoCompleteTextView adapters. type sets the text and waits for suggestions, and pick then
 * selects the first one. Failure paths point a stored URL preference at a page the server does not
 * serve, at a socket that never answers, or at a filter run on a separate thread, and then check
 * the toast, the visibility of views or the lock state. The SMS tests drive OfflineActivity's
 * static handler and dialogs, and they read results from the shadowed SmsManager and the latest
 * dialog.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** Weather along a route, the time machine, and weather by SMS. */
@RunWith(RobolectricTestRunner.class)
public class RouteTimeOfflineJobsTest {
    final Context context = RuntimeEnvironment.getApplication();
    final WeatherPrefs pref = new WeatherPrefs();

    @Before
    public void setUp() throws Exception {
        // Every test that fetches over the network depends on this server and on a created city
        // database.
        StandInServer.start();
        new CityDatabase().createDatabase(context);
    }

    @After
    public void close() {
        Device.destroyAll();
    }

    /**
     * Setting the text starts the adapter's lookup, and the helper polls until the adapter returns
     * at least one suggestion.
     */
    static void type(AutoCompleteTextView box, String text) {
        box.setText(text);
        assertTrue(Device.run(() -> box.getAdapter().getCount() > 0, 20));
    }

    static void pick(AutoCompleteTextView box, String text) {
        type(box, text);
        // Calls the item listener directly for position 0 with null parent and view, so the
        // listener has to work from the adapter's results alone.
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    RouteActivity route(String from, String to) {
        // The isFromActivity extra is set on the launch intent for every route test.
        RouteActivity route = Device.launch(RouteActivity.class, new Intent(context, RouteActivity.class).putExtra("isFromActivity", true));
        AutoCompleteTextView orig = route.findViewById(R.id.txt_orig);
        RouteActivity.AutocompleteAdapter found = (RouteActivity.AutocompleteAdapter) orig.getAdapter();
        type(orig, from);
        // Keeps the identity of the current result list. The check that follows compares
        // references, so it passes only once a new list object has been assigned.
        Object first = found.resultList;
        orig.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // picking rewrites the origin's text, which looks it up again; both boxes share one result
        // list, so the destination is typed once that lookup is back
        assertTrue(Device.run(() -> found.resultList != first, 20));
        pick(route.findViewById(R.id.txt_dest), to);
        // The search button is visible only once both an origin and a destination have been
        // picked.
        assertEquals(View.VISIBLE, route.findViewById(R.id.l_search_btn).getVisibility());
        route.findViewById(R.id.l_search_btn).performClick();
        return route;
    }

    @Test
    public void routeShowsItsTotalAndTheWeatherOfEachStepAndARowOpensTheMap() {
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        // Registers this package as installed before the map row is clicked, which checks that the
        // row starts a geo intent.
        shadowOf(context.getPackageManager()).installPackage(maps);
        RouteActivity route = route("تهران", "اصفهان");
        ListView list = route.findViewById(R.id.route_list);
        assertTrue(Device.run(() -> list.getAdapter() != null, 30));
        String total = ((TextView) route.findViewById(R.id.txt_duration)).getText().toString();
        // The total is a whole number of kilometres, followed by hours and minutes in parentheses.
        assertTrue(total, total.matches("\\d+ کیلومتر\\(\\d+ ساعت و \\d+ دقیقه\\)"));

        View first = list.getAdapter().getView(0, null, list);
        assertEquals("تهران", ((TextView) first.findViewById(R.id.txt_position_name)).getText().toString());
        // With no unit chosen the temperature unit is "C", and humidity ends with a percent sign.
        assertEquals("C", ((TextView) first.findViewById(R.id.txt_w_unit)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.txt_w_humidity)).getText().toString().endsWith("%"));
        View last = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("اصفهان", ((TextView) last.findViewById(R.id.txt_position_name)).getText().toString());

        last.findViewById(R.id.l_map).performClick();
        Intent geo = shadowOf(route).getNextStartedActivity();
        // The last step is the destination, and its geo URI starts with that step's latitude and
        // longitude.
        assertTrue(geo.getData().toString().startsWith("geo:32.65,51.67"));
    }

    @Test
    public void aRouteFromAPlaceToItselfShowsTheServersMessage() {
        route("تهران", "تهران");
        // Using the same place for both ends produces the server's message, which is then shown as
        // a toast.
        assertTrue(Device.run(() -> "مبدا و مقصد یکی هستند".equals(ShadowToast.getTextOfLatestToast()), 20));
    }

    @Test
    public void aFailedSearchAfterAGoodOneSaysSoAndATimedOutOneFreesTheButton() throws Exception {
        RouteActivity route = route("تهران", "اصفهان");
        ListView list = route.findViewById(R.id.route_list);
        assertTrue(Device.run(() -> list.getAdapter() != null, 30));

        // A page the server does not serve makes the second search fail, which shows a failure
        // toast over the earlier good result.
        pref.saveStringPref(context, "route_link_url", WeatherPrefs.baseUrl + "page/none");
        route.findViewById(R.id.l_search_btn).performClick();
        assertTrue(Device.run(() -> "مشکلی پیش آمده است".equals(ShadowToast.getTextOfLatestToast()), 20));

        // a server that takes the request and never answers
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {
            pref.saveStringPref(context, "route_link_url", "http://127.0.0.1:" + silent.getLocalPort() + "/route");
            route.findViewById(R.id.l_search_btn).performClick();
            // Moves the main looper's clock forward 41 seconds so a timeout posted there fires.
            // The toast that follows is the timeout message, and searchLock is cleared so another
            // search can run.
            ShadowLooper.idleMainLooper(41, TimeUnit.SECONDS);
            assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("دریافت اطلاعات زیاد طول کشید"));
            assertFalse(route.searchLock);
        }
    }

    @Test
    public void aLookupThatKeepsFailingGivesUpInsteadOfAskingForEver() throws Exception {
        RouteActivity route = Device.launch(RouteActivity.class, new Intent(context, RouteActivity.class).putExtra("isFromActivity", true));
        AutoCompleteTextView orig = route.findViewById(R.id.txt_orig);
        // The trailing "?" lets the app append its query to this URL. The page does not exist, so
        // every lookup fails.
        pref.saveStringPref(context, "natcity_autocomplete_google_url", WeatherPrefs.baseUrl + "page/none?");
        // the lookup runs off the main thread, as on the text box's filter thread
        Filter lookup = ((Filterable) orig.getAdapter()).getFilter();
        CompletableFuture<Integer> found = new CompletableFuture<>();
        // Filter.filter reports the result count to its listener, which completes the future. A
        // count of 0 within 20 seconds shows the lookup gave up rather than retrying without end.
        new Thread(() -> lookup.filter("شیراز", found::complete)).start();
        assertEquals(0, (int) found.get(20, TimeUnit.SECONDS));
    }

    @Test
    public void routeParseGivesTheTotalThenTheSteps() {
        String body = "{'route_data':[{'distance_text':'10 کیلومتر','duration_text':'8 دقیقه'},"
                + "{'id':1,'fa_name':'قم','wrt_initial_time_fa':'مبدا','end_lat':'34.6','end_lng':'50.9','point_human_time':'10:00',"
                + "'weather_data':{'w_summary_fa':'صاف','w_icon':'clear-day','w_temperature':'70','w_humidity':'0.4','w_windSpeed':'5'}}]}";
        // Element 0 of route_data holds the totals and becomes step 0. Each later element becomes
        // a step, and for those steps the distance field holds fa_name. Single-quoted JSON is
        // parsed.
        ArrayList<RouteStep> steps = new WeatherParser().parseRoute(context, body);
        assertEquals("10 کیلومتر", steps.get(0).distance);
        assertEquals("8 دقیقه", steps.get(0).duration);
        assertEquals("قم", steps.get(1).distance);
        assertEquals("50.9", steps.get(1).end_lon);
        assertEquals("0.4", steps.get(1).humidity);
        // A null element in route_data makes the whole parse return null.
        assertNull(new WeatherParser().parseRoute(context, "{'route_data':[null]}"));
    }

    @Test
    public void timeMachineShowsTheWeatherOfThePickedDateAndCityAndSharesIt() {
        TimeMachineActivity machine = Device.launch(TimeMachineActivity.class);
        // The first launch shows an intro dialog, which is dismissed before the start button is
        // used.
        AlertDialog intro = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        intro.dismiss();

        machine.findViewById(R.id.start_btn).performClick();
        Device.run(() -> false, 1);
        assertEquals(View.VISIBLE, machine.findViewById(R.id.picker).getVisibility());
        // One press of year_down moves the picked year to the current year minus one, which the
        // final check on the year text confirms.
        machine.findViewById(R.id.year_down).performClick();
        machine.findViewById(R.id.btn_picker_yes).performClick();
        NatCityActivity nat = (NatCityActivity) Device.follow(machine, 5);
        // Opening the city picker from here stores city-add mode 1.
        assertEquals(1, pref.getCityAdd(context));
        nat.findViewById(R.id.btn_search).performClick();
        Device.run(() -> false, 1);
        pick(nat.findViewById(R.id.autocomplete), "شیراز");

        // Once a city is picked, the weather is fetched and the layout appears, and the picker
        // screen finishes.
        assertTrue(Device.run(() -> machine.findViewById(R.id.w_layout).getVisibility() == View.VISIBLE, 30));
        assertTrue(Device.run(nat::isFinishing, 5));
        assertEquals("شیراز", ((TextView) machine.findViewById(R.id.txt_city_name)).getText().toString());
        assertEquals(String.valueOf(machine.current_year - 1), ((TextView) machine.findViewById(R.id.txt_year)).getText().toString());
        Integer.parseInt(((TextView) machine.findViewById(R.id.txt_day_temp)).getText().toString());
        assertTrue(((TextView) machine.findViewById(R.id.txt_humidity)).getText().toString().matches("\\d+%"));
        assertTrue(((TextView) machine.findViewById(R.id.txt_cloud)).getText().toString().endsWith(" درصد"));
        // finaldate has the form yyyy/MM/dd, for example 2023/05/01.
        assertTrue(machine.finaldate.matches("\\d{4}/\\d\\d/\\d\\d"));

        machine.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(machine).getNextStartedActivity();
        // The chooser carries the share intent in EXTRA_INTENT, and its text includes the city
        // name.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("شیراز"));

        // a second fetch that brings nothing shows no weather, and the start comes back
        pref.saveStringPref(context, "timemachine_url", WeatherPrefs.baseUrl + "page/none?");
        // retry_btn returns to the start state, so the flow can be run again against the failing
        // URL.
        machine.findViewById(R.id.retry_btn).performClick();
        machine.findViewById(R.id.start_btn).performClick();
        Device.run(() -> false, 1);
        machine.findViewById(R.id.btn_picker_yes).performClick();
        NatCityActivity again = (NatCityActivity) Device.follow(machine, 5);
        again.findViewById(R.id.btn_search).performClick();
        Device.run(() -> false, 1);
        pick(again.findViewById(R.id.autocomplete), "شیراز");
        assertTrue(Device.run(() -> "مشکلی پیش آمده است".equals(ShadowToast.getTextOfLatestToast()), 20));
        assertEquals(View.INVISIBLE, machine.findViewById(R.id.w_layout).getVisibility());
        assertEquals(View.VISIBLE, machine.findViewById(R.id.start_btn).getVisibility());

        // After every activity is destroyed and the dialog shadow reset, a fresh launch shows no
        // dialog, so the intro appears only the first time.
        Device.destroyAll();
        ShadowDialog.reset();
        Device.launch(TimeMachineActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pickerYearsStayWithinTenYearsBackAndSixtyAhead() {
        TimeMachineActivity machine = Device.launch(TimeMachineActivity.class);
        machine.findViewById(R.id.start_btn).performClick();
        Device.run(() -> false, 1);
        int now = machine.current_year;
        // Fifteen presses would go below the floor, but the year stops at ten years back.
        for (int i = 0; i < 15; i++) machine.findViewById(R.id.year_down).performClick();
        assertEquals(String.valueOf(now - 10), ((TextView) machine.findViewById(R.id.year_txt)).getText().toString());
        // From ten years back, eighty presses would reach seventy years ahead, but the year stops
        // at sixty ahead.
        for (int i = 0; i < 80; i++) machine.findViewById(R.id.year_up).performClick();
        assertEquals(String.valueOf(now + 60), ((TextView) machine.findViewById(R.id.year_txt)).getText().toString());
    }

    @Test
    public void eachPrecipitationTypeHasItsOwnText() {
        TimeMachineActivity machine = Device.launch(TimeMachineActivity.class);
        String[][] cases = {{"rain", "بارانی"}, {"snow", "برفی"}, {"sleet", "برف و باران"}, {"hail", "تگرگ"}, {"none", "صاف"}};
        for (String[] c : cases) {
            // Each precipitation type maps to its own text, and "none" shows the clear-weather
            // text.
            machine.showPerceip(c[0]);
            assertEquals(c[1], ((TextView) machine.findViewById(R.id.txt_perceip)).getText().toString());
        }
    }

    @Test
    public void eachSmsAnswerStopsTheLoadingAndIsHeardOnce() throws Exception {
        // the purchase check is passed: its handler message starts the send
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        // The loop runs twice, so any receiver left over from the first send would show up during
        // the second.
        OfflineActivity offline = Device.launch(OfflineActivity.class);
        for (int send = 0; send < 2; send++) {
            // Message 1 on the static handler shows the send dialog, and its negative button
            // starts the SMS and shows the loading layout.
            OfflineActivity.mHandler.sendEmptyMessage(1);
            ShadowLooper.idleMainLooper();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(View.VISIBLE, offline.findViewById(R.id.loadin_layout).getVisibility());
            // Firing the sent PendingIntent delivers the result that hides the loading layout
            // again.
            shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent().send();
            ShadowLooper.idleMainLooper();
            assertEquals(View.INVISIBLE, offline.findViewById(R.id.loadin_layout).getVisibility());
        }
        // No receiver for "SMS_SENT" is left registered, so each answer is handled only once.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("SMS_SENT")).isEmpty());
        // the SMS manager outlives the test
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    /**
     * Runs the main looper so the newest dialog is shown, then reads the text of its standard
     * message view.
     */
    static String latestMessage() {
        ShadowLooper.idleMainLooper();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void offlineDayAsksForTheSmsPermissionThenAnAccountThenThePurchase() {
        OfflineActivity offline = Device.launch(OfflineActivity.class);
        assertTrue(latestMessage().startsWith("در این بخش می‌توانید اطلاعات آب و هوا را بدون نیاز به اینترنت"));
        // The offline screen fills txt_3 some time after launch, so the test polls for it.
        assertTrue(Device.run(() -> ((TextView) offline.findViewById(R.id.txt_3)).getText().length() > 0, 5));

        offline.findViewById(R.id.btn_3).performClick();
        // Without the SEND_SMS permission, the button only asks for that permission.
        assertEquals(Manifest.permission.SEND_SMS, shadowOf(offline).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        offline.findViewById(R.id.btn_3).performClick();
        Device.run(() -> false, 1);
        // With the permission but no email stored, a dialog asks the user to sign in, and its
        // positive button opens RegisterActivity.
        assertTrue(latestMessage().contains("باید وارد حساب خود در نرم افزار شوید"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(RegisterActivity.class.getName(), Device.nextStarted(offline).getComponent().getClassName());

        pref.setEmail(context, "user@example.com");
        offline.findViewById(R.id.btn_3).performClick();
        Device.run(() -> false, 1);
        // Once an email is stored, the button asks for the purchase. It starts no activity and
        // sends no SMS.
        assertTrue(latestMessage().contains("بسته هواشناس آفلاین را از بخش فروشگاه خریداری نمایید"));
        assertNull(Device.nextStarted(offline));
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }
}
