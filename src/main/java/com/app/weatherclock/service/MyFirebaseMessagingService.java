/*
 * Receives Firebase Cloud Messaging pushes and token refreshes and turns them into tray
 * notifications, in-app broadcasts or a device registration POST. onMessageReceived shows any
 * notification body and passes the data map to handleData, which branches on "is_system". Ordinary
 * messages become a local broadcast when the app is in front, or a plain or image tray
 * notification otherwise. System messages go to alert, activity, URL or process-exit handlers
 * according to flags in their payload. onNewToken, only when Google Play Services report success,
 * subscribes to the "all" topic, saves the token and starts RegisterTask, which POSTs device
 * details read from WeatherPrefs.
 */
package com.app.weatherclock.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.weatherclock.HttpRequest;
import com.app.weatherclock.MainActivity;
import com.app.weatherclock.R;
import com.app.weatherclock.WeatherPrefs;
import com.app.weatherclock.apiService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import notification.NotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Runs the registration request off the main thread; the Boolean result is passed to
     * handleResult, which does nothing with it.
     */
    public class RegisterTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Sends nothing when prefs.isOnline is false, and returns true in every case, so the
         * result never reflects whether the POST worked.
         */
        public Boolean sendRegistration(Void... voids) {
            if (prefs.isOnline(getApplicationContext())) {
                // Stays null if the package lookup below fails, and is still added as the
                // "versioncode" parameter.
                String versionCode = null;
                try {
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    versionCode = String.valueOf(pInfo.versionCode);
                }  catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Any exception from reading preferences or executing the request is printed here,
                // so a failed registration leaves no other trace.
                try {
                    String regId = prefs.getStringPref(getApplicationContext(), "regId");
                    String devOsVersion = String.valueOf(Build.VERSION.SDK_INT);
                    String url = prefs.getStringPref(getApplicationContext(), "push_token_url");
                    HttpRequest httpRequest = new HttpRequest(url);
                    httpRequest.addParam("versioncode", versionCode);
                    httpRequest.addParam("osversion", devOsVersion);
                    // The "regid" parameter is sent only when a non-empty id was read from
                    // WeatherPrefs.
                    if (!regId.equals("")) {
                        httpRequest.addParam("regid", regId);
                    }
                    if (!prefs.getEmail(getApplicationContext()).equals("") && prefs.getEmail(getApplicationContext()) != null) {
                        httpRequest.addParam("registeredmail", prefs.getEmail(getApplicationContext()));
                    }
                    if (!prefs.getPhone(getApplicationContext()).equals("") && prefs.getPhone(getApplicationContext()) != null) {
                        httpRequest.addParam("registeredphone", prefs.getPhone(getApplicationContext()));
                    }
                    // The raw Play Services status code is reported, so the server also sees the
                    // failure codes, not just success.
                    int googlePlayResultCode = apiAvailability.isGooglePlayServicesAvailable(getApplicationContext());
                    httpRequest.addParam("googleplaystatus", String.valueOf(googlePlayResultCode));

                    String androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    httpRequest.addParam("androidid", androidId);

                    httpRequest.execute(HttpRequest.HttpMethod.POST);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        /**
         * Left empty; the task's outcome is not used by any caller.
         */
        public void handleResult(Boolean success) {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        public Boolean doInBackground(Void... params) {
            return sendRegistration();
        }

        @Override
        public void onPostExecute(Boolean result) {
            handleResult(result);
        }

    }

    /**
     * Reassigned by each show*Notification call, so it holds only the helper built last.
     */
    public NotificationHelper helper;
    public static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Shared by onNewToken and RegisterTask to query Play Services status.
     */
    public GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
    public final int playServicesRequestCode = 9000;
    /**
     * Single WeatherPrefs instance used for online checks, stored values and the Google error
     * flag.
     */
    public WeatherPrefs prefs = new WeatherPrefs();

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        if (message == null)
            return;
        // A notification body is shown independently of the data handling below, so one message
        // can produce both a notification and a data action.
        if (message.getNotification() != null && message.getNotification().getBody() != null ) {
            NotificationHelper helper = new NotificationHelper(getApplicationContext());
            helper.showNotificationBody(message.getNotification().getBody());
        }
        if (message.getData().size() > 0) {
            try {
                // The data map's string form is parsed as JSON; handleData then expects a nested
                // "data" object inside it, and a parse or lookup failure is only logged.
                JSONObject jsonObject = new JSONObject(message.getData().toString());
                handleData(jsonObject);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        int googlePlayResultCode = apiAvailability.isGooglePlayServicesAvailable(getApplicationContext());

        // Topic subscription, token storage and registration run only on SUCCESS; an exception
        // from any of them stops the rest of the sequence.
        if (googlePlayResultCode == ConnectionResult.SUCCESS) {
            try {
                FirebaseMessaging.getInstance().subscribeToTopic("all");
                storeToken(token);
                registerDevice(token);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Remember that Google Play Services are not usable
            prefs.setGoogleError(getApplicationContext(), 1);
        }
    }

    public final void registerDevice(String token) {
        // Uses the thread pool executor so this task does not wait behind other AsyncTasks on the
        // default serial executor.
        new RegisterTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    public final void handleData(JSONObject json) {
        try {
            JSONObject data = json.getJSONObject("data");
            // Messages without "is_system" must carry all of title, message, is_background, image,
            // timestamp and payload; any missing key throws JSONException, which is logged and
            // nothing is shown.
            if (!data.has("is_system")) {
                String title = data.getString("title");
                String message = data.getString("message");
                boolean isBackground = data.getBoolean("is_background");
                String imageUrl = data.getString("image");
                String timestamp = data.getString("timestamp");
                JSONObject payload = data.getJSONObject("payload");

                // In the foreground, the message goes out only as a local broadcast plus a
                // foreground cue, and no tray notification is built. MainActivity registers for
                // the "pushNotification" action while it is shown.
                if (!NotificationHelper.isAppInBackground(getApplicationContext())) {
                    // app is in foreground, broadcast the push message
                    Intent pushNotification = new Intent("pushNotification");
                    pushNotification.putExtra("message", message);
                    LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(pushNotification);
                    NotificationHelper notificationHelper = new NotificationHelper(getApplicationContext());
                    notificationHelper.notifyInForeground();
                } else {
                    // app is in background, show the notification in notification tray
                    Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
                    resultIntent.putExtra("message", message);
                    // An empty or missing-as-empty image string selects the plain notification;
                    // any other value is handed to the image variant as a URL.
                    if (TextUtils.isEmpty(imageUrl)) {
                        showPlainNotification(getApplicationContext(), title, message, timestamp, resultIntent);
                    } else {
                        showImageNotification(getApplicationContext(), title, message, timestamp, resultIntent, imageUrl);
                    }
                }
            } else {
                // System messages are dropped entirely while apiService.messageHandler is null.
                if(apiService.messageHandler == null) return;
                JSONObject payload = data.getJSONObject("payload");
                if(payload == null) return;

                // Flags are checked in a fixed order and the first match returns, so a payload
                // with both "isairalert" and "iseqalert" shows only the air alert.
                if(payload.has("isairalert"))
                {
                    // stationId becomes the notification id; a non-numeric value throws
                    // NumberFormatException, which the outer catch logs.
                    showAirAlert(getApplicationContext(),
                            String.valueOf(payload.get("stationName")),
                            String.valueOf(payload.get("stateName")),
                            Integer.parseInt(String.valueOf(payload.get("stationId"))));
                    return;
                }

                if(payload.has("iseqalert"))
                {
                    showEarthquakeAlert(getApplicationContext(),
                            String.valueOf(payload.get("state_name")),
                            String.valueOf(payload.get("loc_name")),
                            String.valueOf(payload.get("mag")));
                    return;
                }

                if(payload.has("isActivity"))
                {
                    showActivityNotification(getApplicationContext(),
                            String.valueOf(payload.get("activityName")),
                            String.valueOf(payload.get("notifTitle")),
                            String.valueOf(payload.get("notifDesc")));
                    return;
                }

                if(payload.has("isURL"))
                {
                    showUrlNotification(getApplicationContext(),
                            String.valueOf(payload.get("urlName")),
                            String.valueOf(payload.get("notifTitle")),
                            String.valueOf(payload.get("notifDesc")));
                    return;
                }

                // Ends the whole app process with status 0 on request.
                if(payload.has("isStopApp"))
                {
                    try {
                        Log.e("Notiff", "stop app");
                        System.exit(0);

                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    return;
                }

            }

        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    public final void showPlainNotification(Context applicationContext, String title, String message, String timestamp, Intent resultIntent) {
        helper = new NotificationHelper(applicationContext);
        // NEW_TASK is required to start an activity from this service context, and CLEAR_TASK
        // replaces any existing task with MainActivity.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        helper.showNotificationMessage(title, message, timestamp, resultIntent);
    }

    public final void showImageNotification(Context applicationContext, String title, String message, String timestamp, Intent resultIntent, String imageUrl) {
        helper = new NotificationHelper(applicationContext);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        helper.showImageNotificationMessage(title, message, timestamp, resultIntent, imageUrl);
    }

    public final void storeToken(String token) {
        // Token is written under "regId" in the private "ah_firebase" preferences file.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("regId", token);
        // commit writes synchronously before returning, so the token is on disk before
        // registerDevice is called.
        editor.commit();
    }



    /**
     * Shows nothing when any of the three fields is null or empty; the magnitude is checked but
     * not placed in the text.
     */
    public final void showEarthquakeAlert(Context context, String stateName, String locName, String magnitude)
    {
        if(stateName == null || stateName.equals("")) return;
        if(locName == null || locName.equals("")) return;
        if(magnitude == null || magnitude.equals("")) return;

        NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O; creating one with an existing id does not duplicate
        // it, so repeating this on each alert is harmless.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel notificationChannel  = new NotificationChannel("my_channel_03", "Havashenas Notification", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_03");

        // Tapping opens EqActivity as a launcher-style main intent; CLEAR_TOP brings an existing
        // instance forward instead of stacking another.
        Intent resultIntent = new Intent(getApplicationContext(), com.app.weatherclock.EqActivity.class);


        resultIntent.setAction(Intent.ACTION_MAIN);
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Keeps the low 28 bits of the clock so the id is a non-negative int; for example
        // 0x12345678ABC ms gives 0x5678ABC, and each earthquake alert gets its own tray entry.
        int notif_id = (int)(System.currentTimeMillis() & 0xfffffff);
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(getApplicationContext(), notif_id, resultIntent,
                        PendingIntent.FLAG_IMMUTABLE);

        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setAutoCancel(true);
        String NOTIFICATION_TICKER = "هشدار زلزله";
        String NOTIFICATION_TITLE = "هشدار زلزله";
        String NOTIFICATION_TEXT = "زلزله «" + locName + "» را در " + stateName + " لرزاند، برای مشاهده کلیک کنید";
        mBuilder.setTicker(NOTIFICATION_TICKER);
        mBuilder.setContentTitle(NOTIFICATION_TITLE);
        mBuilder.setContentText(NOTIFICATION_TEXT);
        mBuilder.setSmallIcon(R.drawable.ic_eq_notif);
        mNotificationManager.notify(notif_id, mBuilder.build());
    }



    /**
     * Posts under the station's id, so a newer alert for the same station replaces the earlier one
     * while other stations stay listed.
     */
    public final void showAirAlert(Context context, String stationName, String stateName, int notif_id)
    {
        if(stationName == null || stationName.equals("")) return;
        if(stateName == null || stateName.equals("")) return;

        NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel notificationChannel  = new NotificationChannel("my_channel_03", "Havashenas Notification", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_03");

        Intent resultIntent = new Intent(getApplicationContext(), com.app.weatherclock.AirActivity.class);
        // The state name is passed to AirActivity as the "statename" extra.
        resultIntent.putExtra("statename", stateName);

        resultIntent.setAction(Intent.ACTION_MAIN);
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The request code is time based; the notification itself uses the station's id
        int requestCode = (int)(System.currentTimeMillis() & 0xfffffff);
        // FLAG_IMMUTABLE keeps the intent and its extra fixed, and it is required for
        // PendingIntents on recent Android versions.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(getApplicationContext(), requestCode, resultIntent,
                        PendingIntent.FLAG_IMMUTABLE);

        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setAutoCancel(true);
        String NOTIFICATION_TICKER = "هشدار آلودگی هوا";
        String NOTIFICATION_TITLE = "هشدار آلودگی هوا";
        String NOTIFICATION_TEXT = "هوای ایستگاه " + stationName + " در استان " + stateName + " آلوده است. کلیک کنید...";
        mBuilder.setTicker(NOTIFICATION_TICKER);
        mBuilder.setContentTitle(NOTIFICATION_TITLE);
        mBuilder.setContentText(NOTIFICATION_TEXT);
        mBuilder.setSmallIcon(R.drawable.ic_alert_notif);
        mNotificationManager.notify(notif_id, mBuilder.build());
    }

    /**
     * activityName must be a fully qualified class name; an unknown name raises
     * ClassNotFoundException, which is printed and no notification appears.
     */
    public final void showActivityNotification(Context context, String activityName, String notifTitle, String notifDesc)
    {
        if(activityName == null || activityName.equals("")) return;
        if(notifTitle == null || notifTitle.equals("")) return;
        if(notifDesc == null || notifDesc.equals("")) return;
        try {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("my_channel_03", "Havashenas Notification", NotificationManager.IMPORTANCE_HIGH);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_03");

            // Class.forName resolves the name at run time, so the push payload chooses which
            // activity opens.
            Intent resultIntent = new Intent(getApplicationContext(), Class.forName(activityName));

            int notif_id = (int) (System.currentTimeMillis() & 0xfffffff);
            PendingIntent resultPendingIntent =
                    PendingIntent.getActivity(getApplicationContext(), notif_id, resultIntent,
                            PendingIntent.FLAG_IMMUTABLE);

            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.setAutoCancel(true);
            mBuilder.setTicker(notifTitle);
            mBuilder.setContentTitle(notifTitle);
            mBuilder.setContentText(notifDesc);
            mBuilder.setSmallIcon(R.drawable.ic_launcher);
            // A fixed id 239 means each new activity notification replaces the previous one.
            mNotificationManager.notify(239, mBuilder.build());
        }
        catch (ClassNotFoundException ex)
        {
            ex.printStackTrace();
        }

    }

    public final void showUrlNotification(Context context, String urlName, String notifTitle, String notifDesc)
    {
        if(urlName == null || urlName.equals("")) return;
        if(notifTitle == null || notifTitle.equals("")) return;
        if(notifDesc == null || notifDesc.equals("")) return;
        try {
            // Uses the service's own context rather than the context argument, which is only
            // null-checked through urlName.
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("my_channel_03", "Havashenas Notification", NotificationManager.IMPORTANCE_HIGH);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_03");

            Intent resultIntent = new Intent();
            resultIntent.setAction(android.content.Intent.ACTION_VIEW);
            // The URL string is parsed as is; ACTION_VIEW lets whichever app handles that scheme
            // open it.
            resultIntent.setData(Uri.parse(urlName));

            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getApplicationContext());
            taskStackBuilder.addNextIntent(resultIntent);
            // Request code 0 is shared by all URL notifications; intents with different URLs still
            // differ in data and so get separate PendingIntents.
            PendingIntent resultPendingIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE);

            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.setAutoCancel(true);
            mBuilder.setTicker(notifTitle);
            mBuilder.setContentTitle(notifTitle);
            mBuilder.setContentText(notifDesc);
            mBuilder.setSmallIcon(R.drawable.ic_launcher);
            // A fixed id 312 makes each URL notification replace the previous one.
            mNotificationManager.notify(312, mBuilder.build());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

}
