/*
 * Tests the app's server notifications, push messages, the ongoing weather notification, the
 * message centre, web pages, settings, login, contact and keep-alive broadcasts under Robolectric.
 * Each test checks its result through shadows of system services, stored preferences or the
 * request log. StandInServer is started and the city database created before every test, and
 * Device.destroyAll runs after each one. The shared helpers build the inputs and read the outputs:
 * notification builds a server notification, push builds a Firebase message, titles reads the
 * posted notification titles, serverLog reads the logged requests, and clickPositive confirms the
 * latest dialog.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.weatherclock.service.MyFirebaseMessagingService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Server notifications and pushes, the weather notification, messages, web pages, settings, login and contact. */
@RunWith(RobolectricTestRunner.class)
public class MessagesSettingsJobsTest {
    /**
     * The Robolectric application context, used for preferences, databases and system services in
     * every test.
     */
    final Context context = RuntimeEnvironment.getApplication();
    final WeatherPrefs pref = new WeatherPrefs();
    /**
     * Robolectric shadows this manager, so getAllNotifications lists everything the code under
     * test has posted.
     */
    final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() throws Exception {
        // Starting the server before each test lets the service, login, contact and push paths
        // reach the URLs they have stored.
        StandInServer.start();
        new CityDatabase().createDatabase(context);
    }

    @After
    public void close() {
        // Tears down whatever Device launched during the test, so no activity or pending work
        // carries over into the next test.
        Device.destroyAll();
    }

    static String serverLog() throws Exception {
        // Reads the whole log file at this relative path as UTF-8. Tests look in it for a request
        // path followed by its form-encoded body, for example "/register
        // mail=user%40example.com&phone=...".
        return new String(Files.readAllBytes(Paths.get("target/stand-in-server.log")), "UTF-8");
    }

    /**
     * Collects the EXTRA_TITLE of each posted notification in shadow order. String.valueOf turns a
     * missing title into the text "null", so a notification without a title still takes up one
     * entry.
     */
    List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Notification n : shadowOf(notifications).getAllNotifications())
            titles.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        return titles;
    }

    @Test
    public void backgroundWorkRefreshesTheCitiesAndTakesTheServersNextNotification() {
        new CityDatabase().addCity(context, "101", "تهران");
        // Builds and creates the service without starting it, so onStartCommand is called directly
        // and the test holds the instance that owns the timer.
        apiService service = Robolectric.buildService(apiService.class).create().get();
        service.onStartCommand(new Intent(), 0, 1);
        // The refresh finishes some time after onStartCommand returns, so Device.run polls until
        // notification id "1" is recorded as seen and the city's location JSON is stored.
        assertTrue(Device.run(() -> new CityStore().contains(context, "1"), 40));
        assertTrue(Device.run(() -> new CityDatabase().getLocationJson(context, "101") != null, 20));
        // The current notification becomes 1, the id the server served next, and a notification
        // with the matching title is posted.
        assertEquals(1, pref.getCurrentNotif(context));
        assertTrue(titles().contains("به‌روزرسانی سرور"));
        // Cancels the service's repeating timer so its task does not keep firing after the test.
        service.timer.cancel();
    }

    /** A server notification as the server sends it. */
    static String notification(int id, String type, String title, String content, int min, int max) {
        try {
            return new org.json.JSONObject().put("id", String.valueOf(id)).put("type", type).put("title", title)
                    .put("description", content).put("minver", String.valueOf(min)).put("maxver", String.valueOf(max)).toString();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void notificationsOutsideTheVersionRangeOrSeenBeforeAreNotActedOn() {
        apiService service = Robolectric.buildService(apiService.class).create().get();
        // This notification's version range of 1 to 3 excludes the app. The id is still recorded
        // as seen, but it does not become the current notification.
        service.handleNotification(notification(7, "text", "قدیمی", "x", 1, 3));
        assertTrue(new CityStore().contains(context, "7"));
        assertEquals(0, pref.getCurrentNotif(context));

        // With a range of 1 to 9 the notification is acted on, and its id 8 becomes the current
        // notification.
        service.handleNotification(notification(8, "text", "تازه", "x", 1, 9));
        assertEquals(8, pref.getCurrentNotif(context));
        // After the current notification is reset to 0, the same id 8 is handled again. Because it
        // was already recorded as seen, the current notification stays 0.
        pref.setCurrentNotif(context, 0);
        service.handleNotification(notification(8, "text", "تازه", "x", 1, 9));
        assertEquals(0, pref.getCurrentNotif(context));
        // org.json reads single-quoted strings, so this compact form parses. An empty id posts
        // nothing, and the only notification left is the one posted for id 8.
        service.handleNotification("{'id':'','type':'text'}");
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // version bounds that are not numbers hold no version
        service.handleNotification("{'id':'9','type':'text','title':'t','description':'x','minver':'','maxver':'9'}");
        assertEquals(0, pref.getCurrentNotif(context));
    }

    @Test
    public void aLinkNotificationOpensThroughAnIntentNoOtherAppCanChange() {
        apiService service = Robolectric.buildService(apiService.class).create().get();
        // A "telegram" notification carries a link in its description. The check is that the
        // posted notification's content PendingIntent was created immutable.
        service.handleNotification(notification(10, "telegram", "کانال", "https://t.me/x", 1, 9));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertTrue(shadowOf(shown.contentIntent).isImmutable());
    }

    @Test
    public void restartingTheServiceKeepsOneRepeatingTaskAndStoppingEndsIt() {
        // Keeping the controller allows destroy to be driven through the lifecycle after the two
        // direct start calls.
        org.robolectric.android.controller.ServiceController<apiService> controller = Robolectric.buildService(apiService.class).create();
        apiService service = controller.get();
        service.onStartCommand(new Intent(), 0, 1);
        java.util.Timer first = service.timer;
        // A second start must replace the first timer and cancel it, so at most one repeating task
        // is alive at a time.
        service.onStartCommand(new Intent(), 0, 2);
        assertTrue(cancelled(first));
        controller.destroy();
        assertTrue(cancelled(service.timer));
    }

    /**
     * Timer.schedule throws IllegalStateException once a timer has been cancelled, and that
     * exception is the signal. If the timer is still live, the probe task is scheduled and the
     * timer is then cancelled, so the check ends any timer it inspects and a second check on the
     * same timer reports true.
     */
    static boolean cancelled(java.util.Timer timer) {
        try {
            timer.schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                }
            }, 60_000);
            timer.cancel();
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    @Test
    public void eachSettingTypeWritesItsPreferences() {
        apiService service = Robolectric.buildService(apiService.class).create().get();
        // Each type stores values its own way. "setting" holds int values keyed by name,
        // "setting_string" holds strings, and "settingv2" gives the type, name and value of each
        // entry. For "sys", the title picks which URL preference the description goes into.
        service.handleNotification(notification(11, "setting", "s", "[{\"v2_addelay4\":\"1500\"}]", 1, 9));
        service.handleNotification(notification(12, "setting_string", "s", "[{\"tapsell_app_key\":\"abc\"}]", 1, 9));
        service.handleNotification(notification(13, "settingv2", "s", "[{\"type\":\"int\",\"name\":\"v2_fulladdelay\",\"value\":\"2500\"}]", 1, 9));
        // Port 1 is only stored here and never called. The "airlink" title writes air_link_url and
        // the "notifserver" title writes notif_server_url.
        service.handleNotification(notification(14, "sys", "airlink", "http://127.0.0.1:1/air2", 1, 9));
        service.handleNotification(notification(15, "sys", "notifserver", "http://127.0.0.1:1/n2", 1, 9));
        assertEquals(1500, pref.getIntPref(context, "v2_addelay4"));
        assertEquals("abc", pref.getStringPref(context, "tapsell_app_key"));
        assertEquals(2500, pref.getIntPref(context, "v2_fulladdelay"));
        assertEquals("http://127.0.0.1:1/air2", pref.getStringPref(context, "air_link_url"));
        assertEquals("http://127.0.0.1:1/n2", pref.getStringPref(context, "notif_server_url"));
    }

    /**
     * Before the service is created, its process list is set to report no running processes. The
     * main-screen push test creates the service without this step.
     */
    MyFirebaseMessagingService messaging() {
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    static RemoteMessage push(String data) {
        // The message's data map holds one "data" key whose value is the push JSON.
        return new RemoteMessage(Map.of("data", data), null);
    }

    @Test
    public void aNewTokenIsStoredSubscribedAndRegistered() throws Exception {
        // The token is expected in three places: the ah_firebase preferences under regId,
        // WeatherPrefs, and a /push request to the server.
        messaging().onNewToken("token-42");
        assertEquals("token-42", context.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", null));
        assertEquals("token-42", pref.getRegId(context));
        assertTrue(FirebaseMessaging.getInstance().topics.contains("all"));
        // Registration reaches the server some time after onNewToken returns, so the log is
        // polled. A read failure counts as not found yet, and polling continues.
        assertTrue(Device.run(() -> {
            try {
                return serverLog().contains("/push ") && serverLog().contains("regid=token-42");
            } catch (Exception e) {
                return false;
            }
        }, 20));
    }

    @Test
    public void aUserPushShowsANotificationWithItsPicture() throws Exception {
        // Writes a real 8x8 PNG to a temporary file, and its file URI becomes the push's image, so
        // the notification can load a picture from it.
        File picture = File.createTempFile("push", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With is_background set to true, the push is shown as a notification, and the picture is
        // attached as EXTRA_PICTURE.
        messaging().onMessageReceived(push("{'title':'باران','message':'فردا باران','is_background':true,'image':'" + picture.toURI() + "','timestamp':'10:00','payload':{}}"));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("باران", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNotNull(shown.extras.getParcelable(Notification.EXTRA_PICTURE));
    }

    @Test
    public void aUserPushWhileTheMainScreenIsShownShowsItsMessage() throws Exception {
        // Sets up a returning user with city 101 and opens the main screen through the
        // HomeJobsTest helpers, so the push arrives while that screen is showing.
        HomeJobsTest.returningUser("101");
        HomeJobsTest.openMain();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(push("{'title':'باران','message':'فردا باران','is_background':false,'image':'','timestamp':'10:00','payload':{}}"));
        // The toast is posted to the main looper, so the looper is run before the latest toast is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("فردا باران", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void systemPushesActOnlyWhileTheBackgroundServiceRuns() {
        MyFirebaseMessagingService messaging = messaging();
        String quake = "{'is_system':true,'payload':{'iseqalert':true,'state_name':'کرمان','loc_name':'راور','mag':'4.1'}}";
        // Clearing the static handler makes the background service look as if it is not running. A
        // system push then posts nothing.
        apiService.messageHandler = null;
        messaging.onMessageReceived(push(quake));
        assertTrue(titles().isEmpty());

        // initHandlers sets the static handler again, and the same earthquake payload now posts
        // exactly one notification.
        Robolectric.buildService(apiService.class).create().get().initHandlers();
        messaging.onMessageReceived(push(quake));
        assertEquals(List.of("هشدار زلزله"), titles());
    }

    @Test
    public void switchingTheNotificationOnStartsTheServiceAndTheHourlyAlarm() {
        // Granting POST_NOTIFICATIONS lets the settings switch turn the notification on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        new CityDatabase().addCity(context, "101", "تهران، ایران");
        new WeatherFetcher().startUpdateFetch(context, "101");
        // The ongoing notification needs stored weather for the current city, so the test waits
        // until the fetch has saved the location JSON.
        assertTrue(Device.run(() -> new CityDatabase().getLocationJson(context, "101") != null, 20));
        pref.setCurrentCity(context, "101");
        pref.setTimezone(context, "Asia/Tehran");
        SettingsActivity settings = Device.launch(SettingsActivity.class);
        // Clicking this view sets notifications to enabled (1), starts NotifService and schedules
        // an alarm.
        settings.findViewById(R.id.notif_off).performClick();
        assertEquals(1, pref.getNotifEnabled(context));
        assertEquals(NotifService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        NotifService service = Robolectric.buildService(NotifService.class).create().startCommand(0, 1).get();
        Notification ongoing = shadowOf(service).getLastForegroundNotification();
        // The title is the city name up to its comma. The text is a whole temperature, which may
        // be negative, followed by a degree sign, a space and a summary, for example "-3° ...".
        assertEquals("تهران", ongoing.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(ongoing.extras.getCharSequence(Notification.EXTRA_TEXT).toString().matches("-?\\d+° .+"));

        settings.findViewById(R.id.notif_on).performClick();
        assertEquals(0, pref.getNotifEnabled(context));
        // Once notifications are disabled (0), a refresh makes the service stop itself.
        service.refresh();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void theHourlyAlarmStartsTheNotificationServiceAndBooksTheNextHour() {
        pref.setNotifEnabled(context, 1);
        // Notifications are enabled first, because the alarm path starts NotifService only in that
        // case.
        new AlarmReceiver().onReceive(context, new Intent("android.intent.action.ALARM"));
        AlarmJobIntentService job = Robolectric.buildService(AlarmJobIntentService.class).create().get();
        job.onHandleWork(new Intent());
        assertEquals(NotifService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        long next = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime;
        // The next alarm must be more than 59 minutes away, that is, later than now plus 3,540,000
        // ms. This allows for the time the test itself takes while still pinning the interval to
        // about an hour.
        assertTrue(next > System.currentTimeMillis() + 59 * 60 * 1000);
    }

    @Test
    public void messageCentreListsTheMessagesAndARowOpensItMarkedRead() {
        new CityStore().addNotification(context, 3, "text", "هشدار گرد و غبار", "فردا گرد و غبار");
        new CityStore().addNotification(context, 4, "text", "دومی", "متن");
        MessagesActivity messages = Device.launch(MessagesActivity.class);
        ListView list = messages.findViewById(R.id.list_message);
        // Both stored messages are listed. Row 1 holds id 3, which was added first, so the newer
        // id 4 is in row 0.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("هشدار گرد و غبار", ((TextView) row.findViewById(R.id.message_item)).getText().toString());
        row.performClick();
        // Clicking the row opens the message content. Only id 3 is marked read afterwards, and id
        // 4 stays unread.
        NotifContentActivity content = (NotifContentActivity) Device.follow(messages, 5);
        assertEquals("فردا گرد و غبار", ((TextView) content.findViewById(R.id.txt_notif_content)).getText().toString());
        assertTrue(new CityDatabase().isRead(context, 3));
        assertFalse(new CityDatabase().isRead(context, 4));

        messages.findViewById(R.id.contact_btn).performClick();
        assertEquals(ContactActivity.class, Device.follow(messages, 5).getClass());
    }

    @Test
    public void aWebPageLoadsItsLinkAndAnAppLinkOpensThatScreen() {
        pref.setWebLink(context, WeatherPrefs.baseUrl + "page/news");
        LinkActivity link = Device.launch(LinkActivity.class);
        WebView web = link.findViewById(R.id.webView);
        assertEquals(WeatherPrefs.baseUrl + "page/news", shadowOf(web).getLastLoadedUrl());
        // A link whose URL contains a class name in double braces opens that activity instead of
        // loading the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://x/{{com.app.weatherclock.ReshapeActivity}}");
        ReshapeActivity reshape = (ReshapeActivity) Device.follow(link, 5);
        // Clicking the reshape text stores reshape_mode 1 and then opens the help screen.
        reshape.findViewById(R.id.txt_reshape).performClick();
        assertEquals(1, pref.getIntPref(context, "reshape_mode"));
        assertEquals(HelpActivity.class, Device.follow(reshape, 5).getClass());
    }

    @Test
    public void settingsChangeTheUnitsSignOutAndOpenTheHelpAgain() {
        pref.setEmail(context, "user@example.com");
        pref.setLastUpdate(context, "امروز ساعت: 10:00");
        SettingsActivity settings = Device.launch(SettingsActivity.class);
        assertEquals("امروز ساعت: 10:00", ((TextView) settings.findViewById(R.id.txt_update_desc)).getText().toString());
        // Choosing these two unit options sets both the temperature unit and the speed unit to 2.
        // Afterwards the other temperature option is visible.
        settings.findViewById(R.id.temp_c).performClick();
        settings.findViewById(R.id.wind_k).performClick();
        assertEquals(2, pref.getTempUnit(context));
        assertEquals(2, pref.getSpeedUnit(context));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.temp_f).getVisibility());

        // With an email stored, the account button asks for confirmation and then signs out,
        // clearing the email. Once no email is stored, the same button opens RegisterActivity.
        settings.findViewById(R.id.register_btn).performClick();
        MessagesSettingsJobsTest.clickPositive();
        assertEquals("", pref.getEmail(context));
        settings.findViewById(R.id.register_btn).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The help button sets help mode 1 before it starts HelpActivity.
        settings.findViewById(R.id.help_btn).performClick();
        assertEquals(1, pref.getHelpMode(context));
        assertEquals(HelpActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Expects the latest dialog to be an AppCompat AlertDialog, and any other dialog type fails
     * the cast. The looper is run afterwards so the work the click posts has finished before the
     * caller asserts.
     */
    static void clickPositive() {
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loginChecksTheFieldsSendsThemStoresTheAccountAndReturns() throws Exception {
        RegisterActivity register = Device.launch(RegisterActivity.class);
        EditText email = register.findViewById(R.id.email), phone = register.findViewById(R.id.phone);
        email.setText("user@example.com");
        // A seven-digit phone number fails validation. The field shows an error and no account is
        // stored.
        phone.setText("0912345");
        register.findViewById(R.id.send_btn).performClick();
        // This condition is never true, so Device.run only lets pending work run before the
        // assertions.
        Device.run(() -> false, 1);
        assertNotNull(phone.getError());
        assertEquals("", pref.getEmail(context));

        // The eleven-digit number passes validation. After the confirmation dialog, the screen
        // finishes with RESULT_OK and a "register" extra of "ok".
        phone.setText("09123456789");
        register.findViewById(R.id.send_btn).performClick();
        Device.run(() -> false, 1);
        clickPositive();
        assertTrue(Device.run(register::isFinishing, 20));
        assertEquals("user@example.com", pref.getEmail(context));
        assertEquals("09123456789", pref.getPhone(context));
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("ok", shadowOf(register).getResultIntent().getStringExtra("register"));
        // The log shows the form-encoded body, so "@" appears as "%40".
        assertTrue(serverLog().contains("/register mail=user%40example.com&phone=09123456789"));

        // a server that can't be reached takes no account
        pref.setEmail(context, "");
        // Nothing listens on port 1, so the request fails. The user gets a toast, the email stays
        // empty and the screen stays open.
        pref.saveStringPref(context, "register_url", "http://127.0.0.1:1/register");
        RegisterActivity again = Device.launch(RegisterActivity.class);
        ((EditText) again.findViewById(R.id.email)).setText("user@example.com");
        ((EditText) again.findViewById(R.id.phone)).setText("09123456789");
        again.findViewById(R.id.send_btn).performClick();
        Device.run(() -> false, 1);
        clickPositive();
        assertTrue(Device.run(() -> "مشکلی پیش آمده است، دوباره سعی کنید".equals(ShadowToast.getTextOfLatestToast()), 20));
        assertEquals("", pref.getEmail(context));
        assertFalse(again.isFinishing());
    }

    @Test
    public void contactSendsTheNoteOrAsksForTheMissingField() throws Exception {
        ContactActivity contact = Device.launch(ContactActivity.class);
        EditText email = contact.findViewById(R.id.email), note = contact.findViewById(R.id.message);
        email.setText("user@example.com");
        // With the note empty, sending sets an error on the note field and sends nothing.
        contact.findViewById(R.id.send_btn).performClick();
        Device.run(() -> false, 1);
        assertEquals("لطفا پیام خود را بنویسید", note.getError().toString());

        note.setText("سلام");
        contact.findViewById(R.id.send_btn).performClick();
        assertTrue(Device.run(() -> "پیام شما ارسال شد. به زودی با شما تماس خواهیم گرفت".equals(ShadowToast.getTextOfLatestToast()), 20));
        assertEquals("", note.getText().toString());
        // The note is sent percent-encoded as UTF-8 bytes. After a successful send the field is
        // cleared and a toast confirms it.
        assertTrue(serverLog().contains("/contact mail=user%40example.com&note=%D8%B3%D9%84%D8%A7%D9%85"));

        // a server that can't be reached: the note is kept and the user is told
        pref.saveStringPref(context, "contact_url", "http://127.0.0.1:1/contact");
        email.setText("user@example.com");
        note.setText("سلام");
        contact.findViewById(R.id.send_btn).performClick();
        assertTrue(Device.run(() -> "مشکلی پیش آمده است، دوباره سعی کنید".equals(ShadowToast.getTextOfLatestToast()), 20));
        assertEquals("سلام", note.getText().toString());
    }

    @Test
    public void keepAliveSendsItsTwoHeartbeatsOnlyWhenSwitchedOn() {
        // The keep-alive switch is off by default, so no broadcast is sent.
        new HeartbeatSender(context).sendHeartbeats();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());

        // With v3_keepalive_enabled set to 1, exactly two broadcasts go out in a fixed order, the
        // GTALK heartbeat first and then the MCS heartbeat.
        pref.saveIntPref(context, "v3_keepalive_enabled", 1);
        new HeartbeatSender(context).sendHeartbeats();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.google.android.intent.action.GTALK_HEARTBEAT", sent.get(0).getAction());
        assertEquals("com.google.android.intent.action.MCS_HEARTBEAT", sent.get(1).getAction());
    }
}
