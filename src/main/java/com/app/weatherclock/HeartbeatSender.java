/*
 * Broadcasts two intents with fixed heartbeat actions, but only when the keepalive preference read
 * at construction equals 1. Otherwise the intents stay null and sendHeartbeats does nothing, so
 * the preference is read just once per instance.
 */
package com.app.weatherclock;

import android.content.Context;
import android.content.Intent;

public class HeartbeatSender {
    public Intent gtalkHeartbeat;
    public Intent mcsHeartbeat;
    public Context context;
    
    public void sendHeartbeats() {
        // Both intents are created together in the constructor, so a null first intent means the
        // preference was off.
        if (gtalkHeartbeat == null) return;
        context.sendBroadcast(gtalkHeartbeat);
        context.sendBroadcast(mcsHeartbeat);
    }

    public HeartbeatSender(Context context) {
        this.context = context;
		WeatherPrefs prefs = new WeatherPrefs();
		if (prefs.getIntPref(context, "v3_keepalive_enabled") == 1) {
	        try {
	            gtalkHeartbeat = new Intent("com.google.android.intent.action.GTALK_HEARTBEAT");
	            mcsHeartbeat = new Intent("com.google.android.intent.action.MCS_HEARTBEAT");
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
		}
    }
}
