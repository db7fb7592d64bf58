/*
 * Keeps a single exact alarm chain alive. scheduleAlarm cancels any pending alarm, then sets an
 * exact wake-up alarm, allowed while idle, whose broadcast comes back to this receiver. onReceive
 * then hands that intent to AlarmJobIntentService.
 */
package com.app.weatherclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
    public AlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        AlarmJobIntentService.enqueueWork(context,intent);
    }




    public static void  cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(getAlarmPendingIntent(context));
    }


    /**
     * Builds the same intent, action and request code 0 each time, so cancelAlarm matches the
     * alarm that scheduleAlarm set.
     */
    public static PendingIntent getAlarmPendingIntent(Context context){
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("android.intent.action.ALARM");
        return PendingIntent.getBroadcast(context, 0, intent,PendingIntent.FLAG_IMMUTABLE);
    }



    public static void scheduleAlarm(boolean firstTime,Context context) {
        // Cancelling first means repeated calls leave one pending alarm, not several.
        cancelAlarm(context);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long time = System.currentTimeMillis();

        // Fire immediately the first time, otherwise one hour later
        if(!firstTime)
        time += 60*60*1000;
        // 60*60*1000 = 3,600,000 ms is added to the current wall-clock time; RTC_WAKEUP wakes the
        // device at that time.
        alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, getAlarmPendingIntent(context));

    }


}
