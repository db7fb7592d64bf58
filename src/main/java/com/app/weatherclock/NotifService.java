/*
 * Runs as a foreground service whose notification is rebuilt from stored data: build reads the
 * current city's summary and hourly entry through WeatherRepository and formats them with
 * UnitConverter. Refreshes are driven from outside through the static notifHandler, which is set
 * in onCreate and cleared in onDestroy. A refresh or a start checks the notification setting and
 * stops the service when it is 0.
 */
package com.app.weatherclock;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Keeps an ongoing notification with the current city's weather now. Message 1 to notifHandler
 * refreshes it after the delay that setNotifDelay stored; with notifications off it stops.
 */
public class NotifService extends Service {
    public static Handler notifHandler;
    public static final int NOTIFICATION_ID = 20;
    public static final String CHANNEL_ID = "my_channel_01";
    public WeatherPrefs pref = new WeatherPrefs();

    @Override
    public void onCreate() {
        super.onCreate();
        notifHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // One message schedules one refresh, and refresh does not schedule another, so
                // later updates need new messages. The stored delay is taken as milliseconds.
                if (msg.what == 1) postDelayed(NotifService.this::refresh, pref.getIntPref(NotifService.this, "notif_delay"));
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A service started with startForegroundService must go to the foreground at once.
        startForeground(NOTIFICATION_ID, build());
        // Checked only after startForeground, so a disabled start still shows the notification
        // before stopping.
        if (pref.getNotifEnabled(this) == 0) stopSelf();
        return START_STICKY;
    }

    public void refresh() {
        if (pref.getNotifEnabled(this) == 0) {
            stopSelf();
            return;
        }
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, build());
    }

    /** City name as title; temperature in the chosen unit and the hour's status as text. */
    public Notification build() {
        String city = pref.getCurrentCity(this);
        String text = "";
        ArrayList now = new WeatherRepository().loadSummary(this, city);
        if (now != null && !now.isEmpty()) {
            String temp = String.valueOf(now.get(0));
            UnitConverter cnv = new UnitConverter();
            // Unit setting 1 sends the stored value through fahrenheitToCelsius, any other through
            // roundFahrenheit, and a degree sign is appended.
            text = (pref.getTempUnit(this) == 1 ? cnv.fahrenheitToCelsius(temp, this) : cnv.roundFahrenheit(temp, this)) + "°";
            SimpleDateFormat hour = new SimpleDateFormat("HH");
            hour.setTimeZone(TimeZone.getTimeZone(pref.getCurrentTimezone(this)));
            // The hour, 00 to 23, is taken in the current city's time zone rather than the
            // device's, then parsed to pick the hourly entry.
            ArrayList info = new WeatherRepository().loadHourlyPrecip(this, city, Integer.parseInt(hour.format(new Date())));
            // Index 3 of that entry is the status; with fewer than four fields only the
            // temperature is shown.
            if (info != null && info.size() > 3) text += " " + WeekActivity.getStatus(String.valueOf(info.get(3)));
        }
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26)
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Havashenas Weather", NotificationManager.IMPORTANCE_LOW));
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, HelloActivity.class), PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(new UnitConverter().extractCityName(new CityDatabase().getCityName(this, city)))
                .setContentText(text)
                .setContentIntent(open)
                .setOngoing(true)
                .build();
    }

    @Override
    public void onDestroy() {
        notifHandler = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
