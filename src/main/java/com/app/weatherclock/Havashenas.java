/*
 * Keeps a static reference to the running application object and, when a stored preference flag
 * equals 1, starts the TapsellPlus ad SDK with an app key read from preferences. It also holds
 * static fields that activities read and write, such as the counter that HelloActivity resets on
 * each resume.
 */
package com.app.weatherclock;

import android.util.Log;

import androidx.multidex.MultiDexApplication;

import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusInitListener;
import ir.tapsell.plus.model.AdNetworkError;
import ir.tapsell.plus.model.AdNetworks;

public class Havashenas extends MultiDexApplication {
	 public static final String TAG = Havashenas.class.getSimpleName();
	 /**
	  * Set at the start of onCreate, so getInstance returns null until then.
	  */
	 private static Havashenas mInstance;

	 public static boolean mIsAppVisible;
	 public static int runningCounter = 0;
	 public WeatherPrefs pref = new WeatherPrefs();
	 @Override
	 public void onCreate() {
		 super.onCreate();
		 mInstance = this;
		 	try {
				// Only a stored value of exactly 1 starts the SDK; before starting it, the
				// separate "v2_tapsell_activation" preference is set to 0.
				if (pref.getIntPref(this, "v2_tapsell_plus_activation") == 1) {
					pref.saveIntPref(getApplicationContext(), "v2_tapsell_activation", 0);
					TapsellPlus.initialize(this, pref.getStringPref(getApplicationContext(), "tapsell_app_key"), new TapsellPlusInitListener() {
						@Override
						public void onInitializeSuccess(AdNetworks adNetworks) {
							TapsellPlus.setGDPRConsent(getApplicationContext(), true);
						}

						@Override
						public void onInitializeFailed(AdNetworks adNetworks, AdNetworkError adNetworkError) {
							Log.e("onInitializeFailed", "ad network: " + adNetworks.name() + ", error: " + adNetworkError.getErrorMessage());
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	 }

	 public static synchronized Havashenas getInstance() {
		  return mInstance;
	 }

}
