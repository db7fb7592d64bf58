/*
 * Splash screen that chooses where a launch goes. If the city database has not been built yet, it
 * shows a spinner and starts HelpRedirectTask, which builds the database in the background and
 * then opens HelpActivity. Otherwise it runs one-time schema steps in v4Init and then does one of
 * three things: opens help on a first run, goes straight to MainActivity, or, when the last update
 * is older than a stored threshold, stays on screen. In that last case it starts a city fetch and
 * waits for message 1 on the static mHandler before moving on to MainActivity.
 */
package com.app.weatherclock;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class HelloActivity extends AppCompatActivity {
	final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	public ArrayList<String> locations = new ArrayList<String>();
	private static final String TAG = MainActivity.class.getSimpleName();
	public int firstrun;
	public int database;
	GoogleApiAvailability api;
	TextView txt_last_title;
	TextView txt_last_date;
	TextView txt_update;
	TextView txt_hello;
	RelativeLayout img_hello;
	public WeatherPrefs pref = new WeatherPrefs();
	/**
	 * Created anew on each onCreate and set to null whenever the screen moves on; updateAll only
	 * signals apiService while it is non-null.
	 */
	public static Handler mHandler;
	public ImageView img_update;
	public ImageView loading_img;
	private BroadcastReceiver mRegistrationBroadcastReceiver;
	RelativeLayout l_bar;
	LinearLayout l_update;
	LinearLayout l_last_update;
	LinearLayout hello_relative;


	public HelloActivity() {

		this.api = GoogleApiAvailability.getInstance();
	}

	/**
	 * On message 1 it opens MainActivity with the "isFromHello" extra, clears the handler, stops
	 * both spinners and finishes. Other message codes are ignored.
	 */
	private void initHandler() {
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				try {
					if (msg.what == 1) {
						Bundle args = new Bundle();
						args.putBoolean("isFromHello", true);
						Intent setintent = new Intent(HelloActivity.this, MainActivity.class);
						setintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						setintent.putExtras(args);
						startActivityForResult(setintent, 0);
						mHandler = null;
						img_update.clearAnimation();
						loading_img.clearAnimation();
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Compares each running service's class name with apiService; any exception counts as not
	 * running.
	 */
	private boolean isApiServiceRunning() {
		try {
			ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
				if (apiService.class.getName().equals(service.service.getClassName())) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Does the same as handler message 1 but stops only loading_img, because the update spinner is
	 * not running on the paths that call it.
	 */
	public void goToMainActivity() {
		loading_img.clearAnimation();
		Bundle args = new Bundle();
		args.putBoolean("isFromHello", true);
		Intent setintent = new Intent(HelloActivity.this, MainActivity.class);
		setintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		setintent.putExtras(args);
		startActivityForResult(setintent, 0);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hello);
		initHandler();
		loading_img = findViewById(R.id.loading_img);
		img_update = findViewById(R.id.img_update);
		img_hello = findViewById(R.id.img_hello);
		hello_relative = findViewById(R.id.hello_relative);
		l_bar = findViewById(R.id.l_bar);
		l_update = findViewById(R.id.l_update);
		txt_update = findViewById(R.id.txt_update);
		l_last_update = findViewById(R.id.l_last_update);
		txt_last_title = findViewById(R.id.txt_last_title);
		txt_last_date = findViewById(R.id.txt_last_date);
		txt_hello = findViewById(R.id.txt_hello);
		txt_update.setText("\u062f\u0631 \u062d\u0627\u0644 \u0628\u0647\u200c\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc\u060c \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f...");
		txt_hello.setText("\u0633\u0644\u0627\u0645!");
		Typeface typeface = Typeface.createFromAsset(getAssets(), "yekan.ttf");
		txt_update.setTypeface(typeface);
		txt_last_title.setTypeface(typeface);
		txt_last_date.setTypeface(typeface);
		txt_hello.setTypeface(typeface);
		// A database value of 0 means the city database has not been built; HelpRedirectTask
		// stores 1 after a successful build.
		firstrun = pref.getFirstRun(this);
		database = pref.getDatabase(this);
		if (database == 0) {
			getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.AppBlue));
			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.AppBlue));
			try {
				loading_img.setVisibility(View.VISIBLE);
				img_hello.setVisibility(View.VISIBLE);
				l_bar.setVisibility(View.VISIBLE);
				// Spins 20000 degrees (about 55.6 turns) over 300000 ms around the view's centre;
				// fillAfter keeps the final angle.
				RotateAnimation anim = new RotateAnimation(0f, 20000f,
						Animation.RELATIVE_TO_SELF,
						0.5f, Animation.RELATIVE_TO_SELF,
						0.5f);
				anim.setInterpolator(new DecelerateInterpolator());
				anim.setInterpolator(new AccelerateDecelerateInterpolator());
				anim.setInterpolator(new DecelerateInterpolator());
				anim.setDuration(300000);
				anim.setFillAfter(true);
				loading_img.startAnimation(anim);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The task finishes this activity itself after opening help, so this branch does not
			// call finish here.
			new HelpRedirectTask(this).execute();
		} else {
			try {
				// Runs before the first-run check, so the schema steps happen even when help is
				// shown.
				v4Init();
				// On a first run, help is opened and the finish call further down closes the
				// splash screen.
				if (firstrun == 0) {
					pref.setVersionCode(this, 7);
					Intent intent = new Intent(this, HelpActivity.class);
					startActivityForResult(intent, 0);
					mHandler = null;
				} else {
					getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.AppBlue));
					// A stored value of 0 means no update has ever been recorded, so there is
					// nothing to compare and the app goes straight to the main screen.
					if (pref.getLastUpdateUnix(this) == 0) {
						hello_relative.setBackgroundColor(Color.parseColor("#ffffff"));
						goToMainActivity();
						mHandler = null;
					} else {
						hello_relative.setBackgroundColor(Color.parseColor("#ffffff"));
						// Epoch milliseconds do not depend on the time zone, so this is the
						// current time in seconds. For example, with now = 1,000,000 and a last
						// update of 996,000, result = 4000; with a threshold of 3600, the update
						// screen is shown.
						Calendar update = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
						long unixtime = update.getTimeInMillis() / 1000;
						long lastupdate = pref.getLastUpdateUnix(this);
						long result = unixtime - lastupdate;
						// The threshold comes from the int preference "v2_startup_update_time" and
						// is compared with the elapsed seconds.
						if (result > pref.getIntPref(HelloActivity.this, "v2_startup_update_time")) {
							l_update.setVisibility(View.VISIBLE);
							l_last_update.setVisibility(View.VISIBLE);
							RotateAnimation anim = new RotateAnimation(0f, 20000f,
									Animation.RELATIVE_TO_SELF,
									0.5f, Animation.RELATIVE_TO_SELF,
									0.5f);
							anim.setInterpolator(new DecelerateInterpolator());
							anim.setInterpolator(new AccelerateDecelerateInterpolator());
							anim.setInterpolator(new DecelerateInterpolator());
							anim.setDuration(300000);
							anim.setFillAfter(true);
							img_update.startAnimation(anim);
							String lastupdateDate = pref.getLastUpdate(this);
							if (lastupdateDate != null) {
								txt_last_title.setText("\u0622\u062e\u0631\u06cc\u0646 \u0632\u0645\u0627\u0646 \u0628\u0647\u200c\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u0634\u062f\u0647:");
								txt_last_date.setText(lastupdateDate);
							}
							// Either starts the fetch and leaves this screen waiting for the
							// handler, or calls goToMainActivity itself when updates are off or no
							// locations are stored.
							updateAll();
							// stay on this screen until the update finishes
							return;
						} else {
							goToMainActivity();
							mHandler = null;
						}
					}
				}
				// Reached on the first-run and no-update-needed paths; goToMainActivity has
				// already called finish on the latter.
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resets the shared counter on every resume of the splash screen.
		Havashenas.runningCounter = 0;
	}

	/**
	 * Inner class so subclasses can reach HelloActivity.this. runLoad returns false when database
	 * creation throws.
	 */
	public abstract class BackgroundTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Runs on a worker thread; the Boolean goes to onPostExecute in the subclass.
		 */
		protected Boolean doInBackground(Void... args) {
			return runLoad(args);
		}

		public Boolean runLoad(Void... args) {
			try {
				// Uses the enclosing activity as the context; the result is true only when this
				// returns without throwing.
				new CityDatabase().createDatabase(HelloActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
	}


	/**
	 * Joins the stored location ids with commas, for example ["12","7","30"] becomes "12,7,30",
	 * and passes the string to startCityFetch. A null or empty list, or disabled updates, go
	 * straight to the main screen.
	 */
	public void updateAll() {
		if (pref.isUpdateEnabled(this)) {
			WeatherRepository weatherRepository = new WeatherRepository();
			locations = weatherRepository.getLocations(this);
			if (locations != null) {
				int ln = locations.size();
				if (!locations.isEmpty()) {
					StringBuilder w = new StringBuilder();
					for (int id = 0; id < ln; id++) {
						w.append(locations.get(id));
						if (id != ln - 1) {
							w.append(",");
						}
					}
					String wid = w.toString();
					new WeatherFetcher().startCityFetch(this, wid);
					// Signals apiService only when that service is running and both handlers
					// exist; each step catches its own exception so a failed signal never ends the
					// method.
					if (isApiServiceRunning() && pref != null) {
						try {
							if (HelloActivity.mHandler != null && apiService.checkHandler != null) {
								try {
									apiService.checkHandler.sendEmptyMessage(1);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					goToMainActivity();
				}
			} else {
				goToMainActivity();
			}
		} else {
			goToMainActivity();
		}
	}


	/**
	 * The airalert table is created at most once; the V4Init flag is set in finally, so it is
	 * recorded even when execSQL throws.
	 */
	public void v4Init() {
		int v4i = pref.getV4Init(this);
		if (v4i == 0) {
			SQLiteDatabase dbv4 = openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
			try {
				String createAirTable = "CREATE TABLE IF NOT EXISTS airalert(stationid int);";
				dbv4.execSQL(createAirTable);
			} finally {
				dbv4.close();
				pref.setV4Init(this, 1);
			}
		}
		int eqi = pref.getEqDatabase(this);
		// Repeats on every launch while the stored value stays 0, because this method does not
		// change that preference.
		if (eqi == 0) {
			SQLiteDatabase db_eq = openOrCreateDatabase("weatherdb", Context.MODE_PRIVATE, null);
			new CityDatabase().createEqDatabase(this, db_eq);
		}
	}
}
