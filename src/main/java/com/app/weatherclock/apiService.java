/*
 * Runs a started background service that, on a repeating java.util.Timer, refreshes weather data
 * for the stored locations and then polls a server for one pending message. onStartCommand
 * schedules the timer, and each tick runs on the main thread and calls startUpdateCheck. That
 * launches UpdateCheckTask, which fetches the server reply off the main thread and hands it to
 * handleNotification in onPostExecute. handleNotification records each new message id in
 * notifStore, checks the app version against the message's bounds, and then, depending on the
 * message type, posts a system notification, writes preferences or restarts the service. The
 * fields serverResponse, checkTask, timeoutTimer and timer are shared between these steps, and the
 * static handlers let other code trigger a check or pass a reply in directly.
 */
package com.app.weatherclock;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binding yields no interface because onBind returns null, so callers drive it through
 * startService and the two static handlers; its state lives in public fields that the timer tick,
 * the task and the handlers read and write.
 */
public class apiService extends Service {

    /**
     * Raw list replaced from WeatherRepository.getLocations on each tick; its elements are joined
     * by their string form, with commas between them, to build the id text sent to WeatherFetcher.
     */
    public ArrayList serviceItems = new ArrayList<>();
    public WeatherPrefs settings = new WeatherPrefs();
    public AsyncTask pendingTask = null;
    /**
     * Set to the running UpdateCheckTask in onPreExecute; the timeout timer and doInBackground
     * read this field rather than the task instance, so a newer task replaces what both of them
     * see.
     */
    public AsyncTask checkTask = null;
    /**
     * Persistent record of message ids already handled; handleNotification consults it to skip
     * repeats, and startUpdateCheck reads the last id from it to send to the server.
     */
    public CityStore notifStore = new CityStore();
    /**
     * Static so code outside the service can post to it; it is null until the first onStartCommand
     * and is reassigned by initHandlers on every start.
     */
    public static Handler checkHandler;
    /**
     * Static like checkHandler and rebuilt with it; a message sent here feeds its object straight
     * into handleNotification on the main thread.
     */
    public static Handler messageHandler;
    /**
     * Sixty-second guard armed in onPreExecute and cancelled at the top of handleNotification; if
     * it finishes first, it cancels the task stored in checkTask.
     */
    public CountDownTimer timeoutTimer;
    public final Handler mainHandler = new Handler();
    /**
     * Last stored message id, read on the main thread before the task starts so that the
     * background request sends a fixed value.
     */
    public int lastId;
    /**
     * Body of the latest reply that passed the JSON-object test; doInBackground writes it,
     * onPostExecute passes it on, and handleNotification resets it to null on each normal exit.
     */
    public String serverResponse;

    /**
     * Replaced rather than reused on each onStartCommand, because a cancelled java.util.Timer
     * cannot schedule again.
     */
    public Timer timer = new Timer();

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null gives a bindService caller no IBinder; the service is driven through
        // start requests and the static handlers.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        // The handlers are rebuilt first so that checkHandler and messageHandler point at this
        // instance, on the main looper, before any tick can use them.
        initHandlers();
        // a restart replaces the repeating task rather than adding a second one
        timer.cancel();
        // Scheduling on a cancelled Timer throws IllegalStateException, so a fresh Timer is needed
        // after the cancel above.
        timer = new Timer();
        // Connectivity is checked once, at start. If the device is offline now, no timer is
        // scheduled, and no refresh or check happens until the next onStartCommand.
        if (settings.isOnline(getApplicationContext())) {
            // Created on the main thread, so posts through it move each tick's work off the
            // Timer's own thread onto the main thread, where startUpdateCheck has to run because
            // AsyncTask execution must begin on the UI thread.
            final Handler handler = new Handler();
            // The first run comes after 10000 ms and then repeats every v2_service_update_time
            // milliseconds. java.util.Timer rejects a period of zero or less with
            // IllegalArgumentException, which is not caught here. Because schedule is used rather
            // than scheduleAtFixedRate, a late run pushes back the following ones instead of
            // bunching them.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            try {
                                WeatherRepository repo = new WeatherRepository();
                                // The whole list is replaced on each tick, so locations removed
                                // from the repository drop out of the next request.
                                serviceItems = repo.getLocations(getApplicationContext());

                                // For items 12, 34 and 56 the loop builds "12,34,56": a comma
                                // follows every element except the last. An empty list skips the
                                // fetch but still runs the message check below.
                                int idList = serviceItems.size();
                                if (!serviceItems.isEmpty()) {
                                    String idTotalStr = "";
                                    for (int i = 0; i < idList; i++) {
                                        idTotalStr += serviceItems.get(i);
                                        if (i != (idList - 1)) {
                                            idTotalStr = idTotalStr + ",";
                                        }
                                    }
                                    WeatherFetcher wf = new WeatherFetcher();
                                    wf.startUpdateFetch(getApplicationContext(), idTotalStr);
                                }
                                // Called on every tick after the fetch, whether or not any
                                // locations exist; its own online test can still skip the check.
                                apiService.this.startUpdateCheck();
                            } catch (Exception e) {
                                // Catching here keeps an error from one tick from escaping onto
                                // the main thread's looper, where it would end the process; the
                                // next tick then runs as usual.
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }, 10000, settings.getIntPref(getApplicationContext(), "v2_service_update_time"));
        }
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent, which this method does not read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stops further ticks once the service goes away; a Runnable already posted to the main
        // handler, or a task already running, can still finish.
        timer.cancel();
        super.onDestroy();
    }

    public void startUpdateCheck() {
        // When offline, neither a task nor a timeout timer is started, so handleNotification is
        // not reached from this path on this tick.
        if (!settings.isOnline(this)) {
            return;
        }

        // Read before the task starts, so doInBackground sends the value current at start even if
        // notifStore changes in the meantime.
        lastId = notifStore.getLastId(this);
        UpdateCheckTask task = new UpdateCheckTask();
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor; the call has to come from the main thread.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs one server check. onPreExecute arms a timeout on the main thread, doInBackground
     * performs the GET on a pool thread and keeps a valid reply in serverResponse, and
     * onPostExecute passes that reply to handleNotification back on the main thread.
     */
    public class UpdateCheckTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Publishes this task through the shared field; if a second check starts before this
            // one ends, the field points at the newer task.
            checkTask = this;
            // 60 000 ms in total with one-second ticks; onTick does nothing, so only onFinish has
            // an effect.
            timeoutTimer = new CountDownTimer(60 * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                // The field is read when the timer fires, so it cancels whichever task was stored
                // last. cancel(true) interrupts the worker thread, and a cancelled AsyncTask gets
                // onCancelled instead of onPostExecute, so no reply from that run reaches
                // handleNotification.
                public void onFinish() {
                    if (!checkTask.isCancelled())
                        checkTask.cancel(true);
                }
            }.start();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // A task already cancelled when it gets here returns false and sends no request.
            if (!checkTask.isCancelled()) {
                if (settings.isOnline(getApplicationContext())) {
                    // Stays null if the package lookup fails, and is then passed as the
                    // versioncode parameter unchanged.
                    String applicationVersionCode = null;
                    PackageInfo pInfo;
                    try {
                        pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        // The integer manifest version, sent as decimal text; 42 becomes "42".
                        applicationVersionCode = String.valueOf(pInfo.versionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The server address is read from the notif_server_url string preference on
                    // each run, so a change to that preference applies to the next check.
                    HttpRequest checkRequest = new HttpRequest(settings.getStringPref(getApplicationContext(), "notif_server_url"));
                    // Tells the server the last id this device has stored, for example last=17.
                    checkRequest.addParam("last", String.valueOf(lastId));
                    checkRequest.addParam("versioncode", applicationVersionCode);
                    try {
                        // A network or HTTP error is printed and the task carries on; the body
                        // test below then decides whether anything is kept.
                        checkRequest.execute(HttpRequest.HttpMethod.GET);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (checkRequest.getBody() != null) {
                        // The validity test runs on the text after doubleToSingleQuote, but the
                        // original body is what gets stored.
                        if (isJsonObject(settings.doubleToSingleQuote(checkRequest.getBody()))) {
                            // Left unchanged when the body is missing or is not a JSON object, so
                            // it stays null from the last reset.
                            serverResponse = checkRequest.getBody();
                        }
                    }
                }
                // True means only "not cancelled at start". Offline runs and failed requests also
                // return true, and handleNotification then receives null.
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean resultVal) {
            // Runs on the main thread. A false result skips handleNotification, so the timeout
            // timer stays armed until its own finish.
            if (resultVal) {
                // When serverResponse is null here, handleNotification only cancels the timeout
                // and clears the field.
                handleNotification(serverResponse);
            }
        }

    }

    /**
     * Takes one reply string and acts on the single message in it. Replies with no usable id, or
     * with an id already in notifStore, end early. Otherwise the id is stored before the version
     * test, so a message is recorded, and not acted on again later, even when its version bounds
     * keep it from acting now.
     */
    public void handleNotification(String response) {
        if (timeoutTimer != null) {
            // Stops the guard armed by the latest onPreExecute; this also happens when
            // messageHandler delivers a reply, which cancels the guard of any check still in
            // flight.
            timeoutTimer.cancel();
        }
        // Stays 0 if the lookup fails. That is below any minver of 1 or more, so such a failure
        // blocks every action below unless minver is "0".
        int versionCode = 0;
        PackageInfo pInfo;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (response != null) {
            // The same quote-converted validity test as in doInBackground; a reply passed in
            // through messageHandler is checked here for the first time.
            if (isJsonObject(settings.doubleToSingleQuote(response))) {
                WeatherParser parser = new WeatherParser();
                // Each field is extracted separately by WeatherParser.parseAlert from the same
                // reply text, giving the id, type, title, content and the two version bounds as
                // strings.
                String id = parser.parseAlert(getApplicationContext(), response, "id");
                String notifType = parser.parseAlert(getApplicationContext(), response, "type");
                String notifTitle = parser.parseAlert(getApplicationContext(), response, "title");
                String notifContent = parser.parseAlert(getApplicationContext(), response, "content");
                String maxver = parser.parseAlert(getApplicationContext(), response, "maxver");
                String minver = parser.parseAlert(getApplicationContext(), response, "minver");
                // Skip notifications without an id or ones that were already stored
                if (id != null) {
                    // The literal text "null" and the empty string count as no id, just like a
                    // Java null.
                    if (id.equals("null") || id.equals("")) {
                        serverResponse = null;
                        return;
                    } else if (!notifStore.contains(getApplicationContext(), id)) {
                        // The id is parsed to int here. A non-numeric id such as "abc" throws
                        // NumberFormatException, which this method does not catch, so nothing is
                        // stored and serverResponse is not reset on that path.
                        notifStore.addNotification(getApplicationContext(), Integer.parseInt(id), notifType, notifTitle, notifContent);
                    } else {
                        serverResponse = null;
                        return;
                    }
                } else {
                    serverResponse = null;
                    return;
                }
                // bounds that are not whole numbers hold no version
                if (maxver != null && minver != null && maxver.matches("\\d+") && minver.matches("\\d+") && !(versionCode > Integer.parseInt(maxver) || versionCode < Integer.parseInt(minver))) {
                    // The branches below are separate if statements keyed on the type string;
                    // since notifType holds one value, at most one of them matches. Each
                    // notification branch reuses channel my_channel_02 and posts under its own
                    // fixed id, so a new message of the same type replaces the one already shown.
                    if (notifType.equals("star")) {
                        try {
                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            // Channels exist from API 26 on. Creating a channel that already
                            // exists does not change its importance, so repeating this for each
                            // message keeps the first settings.
                            if (Build.VERSION.SDK_INT >= 26) {
                                String CHANNEL_ID = "my_channel_02";
                                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                                        "Havashenas Notification",
                                        NotificationManager.IMPORTANCE_HIGH);

                                notificationManager.createNotificationChannel(channel);
                            }
                            // Before API 26, NotificationCompat ignores the channel id passed
                            // here.
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_02");
                            Intent intentNotif = new Intent();
                            // Only this branch uses ACTION_EDIT; the other branches that open a
                            // URI use ACTION_VIEW.
                            intentNotif.setAction(Intent.ACTION_EDIT);
                            intentNotif.addCategory(Intent.CATEGORY_BROWSABLE);
                            // notifContent is appended as the package id of a store details URI; a
                            // null content becomes the text "null" in the URI.
                            intentNotif.setData(Uri.parse("bazaar://details?id=" + notifContent));
                            // With request code 0 and no update flag, an existing PendingIntent
                            // whose intent is equal in action, data, categories and component is
                            // reused as is, while a different URI gives a new one. For apps
                            // targeting API 31 and up, a mutability flag such as FLAG_IMMUTABLE is
                            // required.
                            PendingIntent pending = PendingIntent.getActivity(getApplicationContext(), 0,
                                    intentNotif, PendingIntent.FLAG_IMMUTABLE);
                            builder.setContentIntent(pending);
                            // Cancel the notification when clicked
                            builder.setAutoCancel(true);
                            builder.setTicker(notifTitle);
                            builder.setContentTitle(notifTitle);
                            builder.setContentText("کلیک کنید");
                            builder.setSmallIcon(R.drawable.ic_launcher);
                            Notification star = builder.build();
                            // Posted under id 12. Because each type has its own id, messages of
                            // different types can be shown at the same time.
                            notificationManager.notify(12, star);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Same store URI as the star branch, but with ACTION_VIEW, a fixed Persian
                    // text as title and the message title as body; posted under id 1.
                    if (notifType.equals("bazaar")) {
                        try {
                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            if (Build.VERSION.SDK_INT >= 26) {
                                String CHANNEL_ID = "my_channel_02";
                                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                                        "Havashenas Notification",
                                        NotificationManager.IMPORTANCE_HIGH);

                                notificationManager.createNotificationChannel(channel);
                            }
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_02");
                            Intent intentNotif = new Intent();
                            intentNotif.setAction(Intent.ACTION_VIEW);
                            intentNotif.addCategory(Intent.CATEGORY_BROWSABLE);
                            intentNotif.setData(Uri.parse("bazaar://details?id=" + notifContent));
                            PendingIntent pending = PendingIntent.getActivity(getApplicationContext(), 0,
                                    intentNotif, PendingIntent.FLAG_IMMUTABLE);
                            builder.setContentIntent(pending);
                            // Cancel the notification when clicked
                            builder.setAutoCancel(true);
                            builder.setTicker("دانلود نرم افزار جدید");
                            builder.setContentTitle("دانلود نرم افزار جدید");
                            builder.setContentText(notifTitle);
                            builder.setSmallIcon(R.drawable.ic_launcher);
                            Notification bazaar = builder.build();
                            notificationManager.notify(1, bazaar);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Like the bazaar branch, but with the market scheme URI and the bazaar
                    // drawable as icon; posted under id 9.
                    if (notifType.equals("gp")) {
                        try {
                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            if (Build.VERSION.SDK_INT >= 26) {
                                String CHANNEL_ID = "my_channel_02";
                                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                                        "Havashenas Notification",
                                        NotificationManager.IMPORTANCE_HIGH);

                                notificationManager.createNotificationChannel(channel);
                            }
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_02");
                            Intent intentNotif = new Intent();
                            intentNotif.setAction(Intent.ACTION_VIEW);
                            intentNotif.addCategory(Intent.CATEGORY_BROWSABLE);
                            intentNotif.setData(Uri.parse("market://details?id=" + notifContent));
                            PendingIntent pending = PendingIntent.getActivity(getApplicationContext(), 0,
                                    intentNotif, PendingIntent.FLAG_IMMUTABLE);
                            builder.setContentIntent(pending);
                            // Cancel the notification when clicked
                            builder.setAutoCancel(true);
                            builder.setTicker("دانلود نرم افزار جدید");
                            builder.setContentTitle("دانلود نرم افزار جدید");
                            builder.setContentText(notifTitle);
                            builder.setSmallIcon(R.drawable.bazaar);
                            Notification gp = builder.build();
                            notificationManager.notify(9, gp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Same URI and texts as the bazaar branch but posted under id 10, so it does
                    // not replace a bazaar notification.
                    if (notifType.equals("bazaar3")) {
                        try {
                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            if (Build.VERSION.SDK_INT >= 26) {
                                String CHANNEL_ID = "my_channel_02";
                                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                                        "Havashenas Notification",
                                        NotificationManager.IMPORTANCE_HIGH);

                                notificationManager.createNotificationChannel(channel);
                            }
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_02");
                            Intent intentNotif = new Intent();
                            intentNotif.setAction(Intent.ACTION_VIEW);
                            intentNotif.addCategory(Intent.CATEGORY_BROWSABLE);
                            intentNotif.setData(Uri.parse("bazaar://details?id=" + notifContent));
                            PendingIntent pending = PendingIntent.getActivity(getApplicationContext(), 0,
                                    intentNotif, PendingIntent.FLAG_IMMUTABLE);
                            builder.setContentIntent(pending);
                            // Cancel the notification when clicked
                            builder.setAutoCancel(true);
                            builder.setTicker("دانلود نرم افزار جدید");
                            builder.setContentTitle("دانلود نرم افزار جدید");
                            builder.setContentText(notifTitle);
                            builder.setSmallIcon(R.drawable.ic_launcher);
                            Notification bazaar3 = builder.build();
                            notificationManager.notify(10, bazaar3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Here the content is a complete URI opened as given. Uri.parse does not
                    // validate its input, so whether a tap opens anything depends on the apps
                    // installed that can handle that URI.
                    if (notifType.equals("telegram")) {
                        try {
                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            if (Build.VERSION.SDK_INT >= 26) {
                                String CHANNEL_ID = "my_channel_02";
                                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                                        "Havashenas Notification",
                                        NotificationManager.IMPORTANCE_HIGH);

                                notificationManager.createNotificationChannel(channel);
                            }
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_02");
                            Intent intentNotif = new Intent();
                            intentNotif.setAction(Intent.ACTION_VIEW);
                            intentNotif.addCategory(Intent.CATEGORY_BROWSABLE);
                            intentNotif.setData(Uri.parse(notifContent));
                            PendingIntent pending = PendingIntent.getActivity(getApplicationContext(), 0,
                                    intentNotif, PendingIntent.FLAG_IMMUTABLE);
                            builder.setContentIntent(pending);
                            // Cancel the notification when clicked
                            builder.setAutoCancel(true);
                            builder.setTicker(notifTitle);
                            builder.setContentTitle(notifTitle);
                            builder.setContentText("برای مشاهده کلیک کنید");
                            builder.setSmallIcon(R.drawable.telegram);
                            Notification telegram = builder.build();
                            notificationManager.notify(11, telegram);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Like the telegram branch, but the fixed text is the title and the message
                    // title is the body; posted under id 2.
                    if (notifType.equals("app")) {
                        try {
                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            if (Build.VERSION.SDK_INT >= 26) {
                                String CHANNEL_ID = "my_channel_02";
                                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                                        "Havashenas Notification",
                                        NotificationManager.IMPORTANCE_HIGH);

                                notificationManager.createNotificationChannel(channel);
                            }
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_02");
                            Intent intentNotif = new Intent();
                            intentNotif.setAction(Intent.ACTION_VIEW);
                            intentNotif.addCategory(Intent.CATEGORY_BROWSABLE);
                            intentNotif.setData(Uri.parse(notifContent));
                            PendingIntent pending = PendingIntent.getActivity(getApplicationContext(), 0,
                                    intentNotif, PendingIntent.FLAG_IMMUTABLE);
                            builder.setContentIntent(pending);
                            // Cancel the notification when clicked
                            builder.setAutoCancel(true);
                            builder.setTicker("برای مشاهده کلیک کنید");
                            builder.setContentTitle("برای مشاهده کلیک کنید");
                            builder.setContentText(notifTitle);
                            builder.setSmallIcon(R.drawable.ic_launcher);
                            Notification app = builder.build();
                            notificationManager.notify(2, app);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Opens the content as a URI through a TaskStackBuilder holding that single
                    // intent, without the BROWSABLE category the branches above add; posted under
                    // id 3.
                    if (notifType.equals("link")) {
                        try {
                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            if (Build.VERSION.SDK_INT >= 26) {
                                String CHANNEL_ID = "my_channel_02";
                                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                                        "Havashenas Notification",
                                        NotificationManager.IMPORTANCE_HIGH);

                                notificationManager.createNotificationChannel(channel);
                            }
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_02");
                            Intent intentNotif = new Intent();
                            intentNotif.setAction(Intent.ACTION_VIEW);
                            intentNotif.setData(Uri.parse(notifContent));
                            // With one intent added, that intent becomes the root of the stack,
                            // and TaskStackBuilder starts it as a new task when the notification
                            // is tapped.
                            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
                            stackBuilder.addNextIntent(intentNotif);
                            PendingIntent pending = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE);
                            builder.setContentIntent(pending);
                            builder.setAutoCancel(true);
                            builder.setTicker(notifTitle);
                            builder.setContentTitle(notifTitle);
                            builder.setContentText("برای مشاهده کلیک کنید");
                            builder.setSmallIcon(R.drawable.ic_launcher);
                            Notification link = builder.build();
                            notificationManager.notify(3, link);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (notifType.equals("text")) {
                        try {
                            // The message id goes into settings because the intent built below
                            // carries no extras, so NotifContentActivity cannot receive it any
                            // other way. The parse cannot fail here, since the same id was already
                            // parsed when it was stored.
                            settings.setCurrentNotif(getApplicationContext(), Integer.parseInt(id));
                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            if (Build.VERSION.SDK_INT >= 26) {
                                String CHANNEL_ID = "my_channel_02";
                                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                                        "Havashenas Notification",
                                        NotificationManager.IMPORTANCE_HIGH);

                                notificationManager.createNotificationChannel(channel);
                            }
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_02");
                            Intent intentNotif = new Intent(getApplicationContext(), NotifContentActivity.class);
                            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
                            // addParentStack adds the parent declared for NotifContentActivity in
                            // the manifest, if there is one, so Back from the message leads to
                            // that parent.
                            stackBuilder.addParentStack(NotifContentActivity.class);
                            stackBuilder.addNextIntent(intentNotif);
                            PendingIntent pending = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE);
                            builder.setContentIntent(pending);
                            builder.setAutoCancel(true);
                            builder.setTicker(notifTitle);
                            builder.setContentTitle(notifTitle);
                            builder.setContentText("برای مشاهده کلیک کنید");
                            builder.setSmallIcon(R.drawable.ic_launcher);
                            Notification text = builder.build();
                            notificationManager.notify(4, text);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Opens AirActivity directly, with the message title and a fixed text; posted
                    // under id 13.
                    if (notifType.equals("air")) {
                        try {
                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            if (Build.VERSION.SDK_INT >= 26) {
                                String CHANNEL_ID = "my_channel_02";
                                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                                        "Havashenas Notification",
                                        NotificationManager.IMPORTANCE_HIGH);

                                notificationManager.createNotificationChannel(channel);
                            }
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_02");
                            Intent intentNotif = new Intent(getApplicationContext(), AirActivity.class);
                            PendingIntent pending = PendingIntent.getActivity(getApplicationContext(), 0,
                                    intentNotif, PendingIntent.FLAG_IMMUTABLE);
                            builder.setContentIntent(pending);
                            builder.setAutoCancel(true);
                            builder.setTicker(notifTitle);
                            builder.setContentTitle(notifTitle);
                            builder.setContentText("برای مشاهده کلیک کنید");
                            builder.setSmallIcon(R.drawable.ic_launcher);
                            Notification airn = builder.build();
                            notificationManager.notify(13, airn);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The content is a JSON array in which element 0 supplies the link and each
                    // later element describes one preference change.
                    if (notifType.equals("webviewv2")) {
                        try {
                            String webviewLink = null;
                            if (notifContent != null) {
                                // Same quote-converted test as elsewhere; content that is not an
                                // array posts nothing and changes no setting.
                                if (isJsonArray(settings.doubleToSingleQuote(notifContent))) {
                                    JSONArray array = new JSONArray(notifContent);
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        if (i == 0) {
                                            if (object.length() == 3) {
                                                webviewLink = object.getString("value");
                                            }
                                        } else {
                                            // A fresh list for each element, so each later element
                                            // is applied on its own by applyPrefItems.
                                            ArrayList dataItems = new ArrayList<>();
                                            Iterator<String> keys = object.keys();
                                            // Elements with any other key count are skipped.
                                            // getString turns numbers and booleans into their
                                            // text, so 5 becomes "5".
                                            if (object.length() == 3) {
                                                while (keys.hasNext()) {
                                                    String key = keys.next();
                                                    String value = object.getString(key);
                                                    if (key != null && value != null && key.getClass().getName().equals("java.lang.String") && value.getClass().getName().equals("java.lang.String")) {
                                                        PlaceInfo item = new PlaceInfo();
                                                        item.key = key;
                                                        item.value = value;
                                                        dataItems.add(item);
                                                    }
                                                }
                                                // Receives the element's key/value pairs, the same
                                                // type, name and value shape that restart_service
                                                // builds below.
                                                settings.applyPrefItems(getApplicationContext(), dataItems);
                                            }
                                        }
                                    }
                                }
                            }
                            // An empty or missing link posts nothing, but preference changes from
                            // the later elements have already been applied by this point.
                            if (webviewLink != null && !webviewLink.equals("")) {
                                // The link reaches LinkActivity through settings, since the intent
                                // carries no extras; posted under id 6.
                                settings.setWebLink(getApplicationContext(), webviewLink);
                                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                if (Build.VERSION.SDK_INT >= 26) {
                                    String CHANNEL_ID = "my_channel_02";
                                    NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                                            "Havashenas Notification",
                                            NotificationManager.IMPORTANCE_HIGH);

                                    notificationManager.createNotificationChannel(channel);
                                }
                                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_02");
                                Intent intentNotif = new Intent(getApplicationContext(), LinkActivity.class);
                                TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
                                stackBuilder.addParentStack(LinkActivity.class);
                                stackBuilder.addNextIntent(intentNotif);
                                PendingIntent pending = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE);
                                builder.setContentIntent(pending);
                                builder.setAutoCancel(true);
                                builder.setTicker(notifTitle);
                                builder.setContentTitle(notifTitle);
                                builder.setContentText("برای مشاهده کلیک کنید");
                                builder.setSmallIcon(R.drawable.ic_launcher);
                                Notification link = builder.build();
                                notificationManager.notify(6, link);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // notifContent must be a fully qualified class name. Class.forName loads it,
                    // and the intent targets it as an activity in this app's package. A name that
                    // does not resolve throws ClassNotFoundException, which is caught below, and
                    // nothing is posted.
                    if (notifType.equals("activity")) {
                        try {
                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            if (Build.VERSION.SDK_INT >= 26) {
                                String CHANNEL_ID = "my_channel_02";
                                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                                        "Havashenas Notification",
                                        NotificationManager.IMPORTANCE_HIGH);

                                notificationManager.createNotificationChannel(channel);
                            }
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_02");
                            Intent intentNotif = new Intent(getApplicationContext(), Class.forName(notifContent));
                            PendingIntent pending = PendingIntent.getActivity(getApplicationContext(), 0,
                                    intentNotif, PendingIntent.FLAG_IMMUTABLE);
                            builder.setContentIntent(pending);
                            builder.setAutoCancel(true);
                            builder.setTicker(notifTitle);
                            builder.setContentTitle(notifTitle);
                            builder.setContentText("برای مشاهده کلیک کنید");
                            builder.setSmallIcon(R.drawable.ic_launcher);
                            Notification link = builder.build();
                            notificationManager.notify(17, link);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The title selects one setting and the content is its new value. mainad and
                    // geocode need integer content, and a non-integer value is caught below with
                    // the setting left unchanged; the link and server titles take text, where
                    // String.valueOf turns a null content into "null".
                    if (notifType.equals("sys")) {
                        try {
                            if (notifTitle.equals("mainad")) {
                                settings.setShowMainAd(getApplicationContext(), Integer.parseInt(notifContent));
                            }
                            if (notifTitle.equals("geocode")) {
                                settings.setGeocode(getApplicationContext(), Integer.parseInt(notifContent));
                            }
                            if (notifTitle.equals("airlink")) {
                                settings.setAirLink(getApplicationContext(), String.valueOf(notifContent));
                            }
                            if (notifTitle.equals("maplink")) {
                                settings.setMapLink(getApplicationContext(), String.valueOf(notifContent));
                            }
                            if (notifTitle.equals("notifserver")) {
                                settings.setNotifServer(getApplicationContext(), String.valueOf(notifContent));
                            }
                            if (notifTitle.equals("updateserver")) {
                                settings.setUpdateServer(getApplicationContext(), String.valueOf(notifContent));
                            }
                            if (notifTitle.equals("forceupdate")) {
                            }
                            if (notifTitle.equals("clickyabdisable")) {
                                try {
                                    Integer.parseInt(notifContent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Every key/value pair in every object of the array becomes an integer
                    // preference. Values are parsed one at a time, so pairs handled before a
                    // non-integer value stay saved, and the catch below drops all the rest.
                    if (notifType.equals("setting")) {
                        if (notifContent != null) {
                            try {
                                if (isJsonArray(settings.doubleToSingleQuote(notifContent))) {
                                    JSONArray array = new JSONArray(notifContent);
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        Iterator<String> keys = object.keys();
                                        while (keys.hasNext()) {
                                            String key = keys.next();
                                            String value = object.getString(key);
                                            if (key != null && value != null) {
                                                settings.saveIntPref(getApplicationContext(), key, Integer.parseInt(value));
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The same walk as the setting branch, but values are stored as strings, so
                    // non-numeric text is kept as given.
                    if (notifType.equals("setting_string")) {
                        if (notifContent != null) {
                            try {
                                if (isJsonArray(settings.doubleToSingleQuote(notifContent))) {
                                    JSONArray array = new JSONArray(notifContent);
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        Iterator<String> keys = object.keys();
                                        while (keys.hasNext()) {
                                            String key = keys.next();
                                            String value = object.getString(key);
                                            if (key != null && value != null) {
                                                settings.saveStringPref(getApplicationContext(), key, value);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Each element with exactly three keys becomes one applyPrefItems call, and
                    // elements with any other count are skipped while the loop goes on. An error
                    // ends the loop, leaving earlier elements applied.
                    if (notifType.equals("settingv2")) {
                        if (notifContent != null) {
                            try {
                                if (isJsonArray(settings.doubleToSingleQuote(notifContent))) {
                                    JSONArray array = new JSONArray(notifContent);
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        ArrayList dataItems = new ArrayList<>();
                                        Iterator<String> keys = object.keys();
                                        if (object.length() == 3) {
                                            while (keys.hasNext()) {
                                                String key = keys.next();
                                                String value = object.getString(key);
                                                if (key != null && value != null && key.getClass().getName().equals("java.lang.String") && value.getClass().getName().equals("java.lang.String")) {
                                                    PlaceInfo item = new PlaceInfo();
                                                    item.key = key;
                                                    item.value = value;
                                                    dataItems.add(item);
                                                }
                                            }
                                            settings.applyPrefItems(getApplicationContext(), dataItems);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The content is a new timer period in milliseconds, accepted only above
                    // 1800000 (30 minutes). For example, "3600000" sets a one-hour period, while
                    // "1800000" or "600000" do nothing. Text that is not an integer throws and is
                    // caught below.
                    if (notifType.equals("restart_service")) {
                        if (notifContent != null) {
                            try {
                                if (!notifContent.equals("") && Integer.parseInt(notifContent) > 1800000) {
                                    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                                    // getRunningServices is used to check that this service is
                                    // listed as running; from API 26 it reports only the caller's
                                    // own services, which still includes this one.
                                    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                                        if (apiService.class.getName().equals(service.service.getClassName())) {
                                            // The three entries have the same type/name/value
                                            // shape as a settingv2 element and name
                                            // v2_service_update_time, the preference
                                            // onStartCommand reads as its period.
                                            ArrayList dataItems = new ArrayList<>();
                                            PlaceInfo type = new PlaceInfo();
                                            type.key = "type";
                                            type.value = "int";
                                            dataItems.add(type);

                                            PlaceInfo name = new PlaceInfo();
                                            name.key = "name";
                                            name.value = "v2_service_update_time";
                                            dataItems.add(name);

                                            PlaceInfo value = new PlaceInfo();
                                            value.key = "value";
                                            value.value = notifContent;
                                            dataItems.add(value);

                                            settings.applyPrefItems(getApplicationContext(), dataItems);

                                            // The current timer is stopped so that ticks at the
                                            // old period end; the restarted onStartCommand creates
                                            // the new one.
                                            timer.cancel();
                                            timer.purge();
                                            // Stopping and then starting the service makes
                                            // onStartCommand run again, which schedules a timer at
                                            // the newly stored period.
                                            stopService(new Intent(apiService.this, apiService.class));
                                            startService(new Intent(apiService.this, apiService.class));
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Works like webviewv2 with a ready link: the content is stored via setWebLink
                    // without any format check, and the LinkActivity notification is posted under
                    // id 7.
                    if (notifType.equals("ad1")) {
                        try {
                            settings.setWebLink(getApplicationContext(), notifContent);

                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            if (Build.VERSION.SDK_INT >= 26) {
                                String CHANNEL_ID = "my_channel_02";
                                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                                        "Havashenas Notification",
                                        NotificationManager.IMPORTANCE_HIGH);

                                notificationManager.createNotificationChannel(channel);
                            }
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_02");
                            Intent intentNotif = new Intent(getApplicationContext(), LinkActivity.class);
                            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
                            stackBuilder.addParentStack(LinkActivity.class);
                            stackBuilder.addNextIntent(intentNotif);
                            PendingIntent pending = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE);
                            builder.setContentIntent(pending);
                            builder.setAutoCancel(true);
                            builder.setTicker(notifTitle);
                            builder.setContentTitle(notifTitle);
                            builder.setContentText("برای مشاهده کلیک کنید");
                            builder.setSmallIcon(R.drawable.ic_launcher);
                            Notification link = builder.build();
                            notificationManager.notify(7, link);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Cleared on every path that reaches here so a later call cannot reuse this reply; the
        // early returns above clear it themselves.
        serverResponse = null;
    }

    /**
     * Builds both static handlers on the calling thread's Looper, which is the main thread when
     * called from onStartCommand; each call replaces the previous pair.
     */
    public final void initHandlers() {
        checkHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null) {
                    // Only what == 1 starts a check; other message codes are ignored.
                    if (msg.what == 1) {
                        startUpdateCheck();
                    }
                }
            }
        };
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Any object is accepted and turned into text with String.valueOf; text equal to
                // "null" or empty is dropped. A reply sent this way does not go through
                // UpdateCheckTask's online test or its timeout.
                if (msg.obj != null) {
                    String response = String.valueOf(msg.obj);
                    if (!String.valueOf(msg.obj).equals("null") && !String.valueOf(msg.obj).equals("")) {
                        handleNotification(response);
                    }
                }
            }
        };
    }

    /**
     * Returns true when the text parses as a JSON array and false on JSONException; for example,
     * "[1,2]" gives true and "{}" gives false. The parsed value is discarded.
     */
    public boolean isJsonArray(String test) {
        boolean valid = true;
        try {
            JSONArray json = new JSONArray(test);
        } catch (JSONException ex) {
            valid = false;
        }
        return valid;
    }

    /**
     * The object counterpart of isJsonArray: "{}" gives true and "[1,2]" gives false, and the
     * parsed value is likewise discarded.
     */
    public boolean isJsonObject(String test) {
        boolean valid = true;
        try {
            JSONObject json = new JSONObject(test);
        } catch (JSONException ex) {
            valid = false;
        }
        return valid;
    }

}
