/*
 * Runs the work each hourly alarm delivers: it starts the notification service when that service
 * is not already running and the notification setting is non-zero, then books the next alarm.
 * AlarmReceiver.onReceive passes its intent to enqueueWork, which queues it under one fixed job
 * id. onHandleWork then checks the running services, starts NotifService, and calls
 * AlarmReceiver.scheduleAlarm(false, ...) so the chain continues an hour later.
 */
package com.app.weatherclock;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

public class AlarmJobIntentService extends JobIntentService {



    public WeatherPrefs pref = new WeatherPrefs();


    private static final int JOB_ID = 1000;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, AlarmJobIntentService.class, JOB_ID, work);
    }


    /**
     * Scans the running services for NotifService by class name. Any exception is swallowed and
     * reported as false, so the caller then tries to start the service.
     */
    private boolean isNotifServiceRunning() {
        try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (NotifService.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {

        if (!isNotifServiceRunning()){

            // Zero in the notification setting means notifications are off, so the service
            // is not started.
            if (pref.getNotifEnabled(this)!=0) {
                try {
                    Intent intent_notif = new Intent(this, NotifService.class);


                    // From Android O on, a start from the background must go through
                    // startForegroundService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent_notif);
                    } else {
                        startService(intent_notif);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }



        }


        // Runs whether or not the service was started, so the hourly chain keeps going even when
        // notifications are off.
        try {
            // Schedule the next run one hour from now
            AlarmReceiver.scheduleAlarm(false,this);
            stopSelf();
        }catch (Exception e){
            e.printStackTrace();
        }




    }


}
