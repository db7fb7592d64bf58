/*
 * Fetches weather JSON for one or more comma separated city ids from a URL prefix kept in
 * preferences, stores each city's entry through CityStore, and tells the open screens the outcome
 * through their static Handlers. Each of the three start methods sets the shared fields and runs
 * one AsyncTask on the thread pool. In each task, onPreExecute records the task and starts a 60
 * second timeout, doInBackground does the GET and keeps a valid body in responseJson, and
 * onPostExecute parses and saves it on the UI thread. All tasks of one instance share cityIds,
 * context, responseJson and timeoutTimer, so a second fetch started on the same instance
 * overwrites the first one's values.
 */
package com.app.weatherclock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherFetcher {
    /**
     * Static, so it is replaced by every new instance's constructor; message 1 cancels the
     * weatherTask of the instance that built it last. Send it only after that instance's
     * startCityLoad has run, because weatherTask is assigned in WeatherLoadTask.onPreExecute and
     * is null until then.
     */
    public static Handler handler;
    /**
     * Non-fair lock shared by all instances; CityLoadTask and WeatherLoadTask hold it while
     * writing city data and release it in a finally block, so a JSONException cannot leave it
     * held.
     */
    public static Lock lock = new ReentrantLock(false);
    /**
     * Key used by WeatherLoadTask to clear, save and select the city; only startCityLoad sets it.
     */
    public String cityKey;
    // city ids are separated by commas, in the same order as the entries of the response array
    public String cityIds;
    public Context context;
    /**
     * Each task field is null until its task's onPreExecute assigns it, and its doInBackground
     * reads it to see whether the task was cancelled before the request.
     */
    public AsyncTask weatherTask = null;
    public AsyncTask cityTask = null;
    public AsyncTask updateTask = null;
    /**
     * Filled with the stored history only in mode 1 of WeatherLoadTask, after the city has been
     * cleared.
     */
    public ArrayList results = new ArrayList();
    /**
     * 1 makes WeatherLoadTask clear the city's stored data and check the history before saving;
     * any other value only saves.
     */
    public int mode;

    /**
     * Besides giving the timezone and the update-time setters, its sequence field is set to 1
     * while a CityLoadTask or UpdateTask runs and back to 0 when it ends.
     */
    public WeatherPrefs prefs = new WeatherPrefs();
    public String timeText;
    public String summaryText;
    /**
     * doInBackground writes it only when the body, after doubleToSingleQuote, parses as a JSON
     * array; otherwise it keeps its earlier value. onPostExecute reuses it for each converted
     * entry, so after a save it holds the last entry written, not the raw array.
     */
    public String responseJson;
    /**
     * One timer per instance; each task's onPreExecute replaces it, and each success or failure
     * path cancels it so its onFinish does not also run.
     */
    public CountDownTimer timeoutTimer;

    /**
     Loads the weather of a single city; with unique == 1 the city's stored data is replaced
     **/

    public void startCityLoad(Context context, String city, int unique) {
        // cityKey and cityIds get the same value, so the request asks for just this one city and
        // the single result is saved under it.
        cityKey = city;
        cityIds = city;
        this.context = context;
        mode = unique;
        // start loading
        WeatherLoadTask wfetch = new WeatherLoadTask();
        // The thread pool executor lets this request run alongside other AsyncTasks instead of
        // waiting in the default serial queue.
        wfetch.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }




    /**
     * Handler() with no arguments binds to the Looper of the calling thread, so the constructor
     * must run on a thread that has one, such as the main thread.
     */
    public final void initHandler () {
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // cancel(true) also interrupts the background thread if the request is under way.
                if (msg.what == 1){weatherTask.cancel(true);}
            }
        };
    }

    /**
     * True when org.json can parse the whole string as an object; any JSONException gives false.
     */
    public boolean isJsonObject(String test) {
        boolean valid;
        try {
            new JSONObject(test);
            valid = true;
        } catch (JSONException e) {
            valid = false;
        }
        return valid;

    }

    /**
     * Same test as isJsonObject, for a JSON array; callers run it on the doubleToSingleQuote form
     * of the text.
     */
    public boolean isJsonArray(String test) {
        boolean valid;
        try {
            new JSONArray(test);
            valid = true;
        } catch (JSONException e) {
            valid = false;
        }
        return valid;

    }

    // store the last update time, as text and as unix seconds
    public void saveLocalWeather() {
        // The GMT calendar only supplies the current instant; both formatters below move it into
        // the zone from prefs, so the stored date and time are local to that zone.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // This yyyy/MM/dd text is the input to all four PersianCalendar calls, so they all read
        // the same local date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        sdf.setTimeZone(TimeZone.getTimeZone(prefs.getCurrentTimezone(context)));
        String currentDateandTime = sdf.format(c.getTime());
        String day = String.valueOf(PersianCalendar.getPersianWeekday(currentDateandTime));
        String date = PersianCalendar.getPersianDay(currentDateandTime);
        String month = PersianCalendar.getPersianMonthName(currentDateandTime);
        String year = PersianCalendar.getPersianYear(currentDateandTime);
        SimpleDateFormat sdff = new SimpleDateFormat("HH:mm:ss");
        sdff.setTimeZone(TimeZone.getTimeZone(prefs.getCurrentTimezone(context)));
        timeText = sdff.format(c.getTime());
        // Joined as weekday, day, month and year separated by spaces, then a fixed label, ": " and
        // the HH:mm:ss time.
        summaryText = day + " " + date + " " + month + " " + year  + " " + "ساعت" + ": " + timeText;
        prefs.setLastUpdate(context, summaryText);
        Calendar c2 = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // store the update time in seconds
        prefs.setLastUpdateUnix(context, c2.getTimeInMillis()/1000);

    }
    /**
     * Running initHandler here points the static handler at the newest instance.
     */
    public WeatherFetcher() {
        initHandler();
    }



    /**
     Loads the weather of the given comma separated cities and reports to the main and hello screens
    **/

    public void startCityFetch(Context context, String city) {
        // Leaves cityKey and mode unchanged; only cityIds and context are used by CityLoadTask.
        cityIds = city;
        this.context = context;
        // start loading
        CityLoadTask wfetch = new CityLoadTask();
        wfetch.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     Updates the weather of the given comma separated cities without any user feedback
    **/

    public void startUpdateFetch(Context context, String city) {
        // Sets the same fields as startCityFetch; UpdateTask shows no toast and sends no handler
        // message in any outcome.
        cityIds = city;
        this.context = context;
        // start loading
        UpdateTask ufetch = new UpdateTask();
        ufetch.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     Async task to request city from the server and parse it
    **/

    public class CityLoadTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Returns true even when offline or when the request fails; onPostExecute then decides by
         * responseJson. False means the task was already cancelled before the request.
         */
        protected Boolean doInBackground(Void... params) {

            if (!cityTask.isCancelled()) {
                WeatherPrefs wP = new WeatherPrefs();
                // check if we have network access
                if (wP.isOnline(context)) {
                    // get versionCode
                    String versionCode = null;
                    try {
                        // If the lookup fails versionCode stays null, and string concatenation
                        // then puts the text "null" into the URL.
                        final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        versionCode = String.valueOf(info.versionCode);
                    } catch (final PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // make a get request to the api
                    final HttpRequest req = new HttpRequest(wP.getStringPref(context, "weather_data_url") + "cityid" + "=" + cityIds + "&versioncode=" + versionCode);
                    try {
                        // Any exception is only logged; the body checks below then leave
                        // responseJson unchanged.
                        req.execute(HttpRequest.HttpMethod.GET);
                    } catch (Exception p) {
                        p.printStackTrace();
                    }

                    // The body is tested after doubleToSingleQuote, but the raw body is stored;
                    // onPostExecute converts it again, once for each entry.
                    if (req.getBody() != null && !req.getBody().trim().equals("")
                            && isJsonArray(wP.doubleToSingleQuote(req.getBody()))) {
                        responseJson = req.getBody();

                    }

                }

                return true;
            }
            else {
                return false;
            }
        }

        // parse and store the loaded json
        protected void onPostExecute(Boolean result) {
            // With a JSON array it saves and reports success; with no usable response it reports a
            // problem. Both paths reset sequence, stop the timer and notify MainActivity and
            // HelloActivity.
            if (result) {
                if (responseJson != null && !responseJson.trim().equals("")) {
                    if (isJsonArray(prefs.doubleToSingleQuote(responseJson))) {
                        // Stopping the timer first keeps onFinish from showing the timeout toast
                        // and sending a second round of messages after this result.
                        timeoutTimer.cancel();

                        if (!cityTask.isCancelled()) {
                            cityTask.cancel(true);
                        }

                        // The lock covers parsing, every save and saveLocalWeather, so store
                        // writes from another instance's task cannot mix with these.
                        lock.lock();

                        try {
                            CityStore cStore = new CityStore();
                            WeatherPrefs wP = new WeatherPrefs();
                            JSONArray j = new JSONArray(responseJson);
                            // Entries are matched to ids by position. With "12,34" and [{a},{b}],
                            // {a} is saved under "12" and {b} under "34". An entry that is not an
                            // object is skipped but keeps its index, so later entries still pair
                            // with their own ids.
                            String ids[] = cityIds.split(",");
                            // An empty array saves no city, yet saveLocalWeather below still runs
                            // and records the update time.
                            if (ids != null && j.length() > 0) {

                                for (int i = 0; i < j.length(); i++) {

                                    if (isJsonObject(wP.doubleToSingleQuote(String.valueOf(j.get(i))))) {
                                        responseJson = wP.doubleToSingleQuote(String.valueOf(j.get(i)));
                                        cStore.saveCityData(context, ids[i], responseJson);


                                    }
                                }

                            }

                            // record the update time
                            saveLocalWeather();

                        } catch (JSONException e) {

                                if (!cityTask.isCancelled()) {
                                    cityTask.cancel(true);
                                }

                            e.printStackTrace();
                        } finally {

                            lock.unlock();
                        }
                        // After the save, MainActivity gets messages 3 and 4, and HelloActivity
                        // gets 1, the message it also gets on failure and timeout.
                        prefs.sequence = 0;
                        Toast.makeText(context, "دریافت اطلاعات هواشناسی با موفقیت انجام شد", Toast.LENGTH_LONG).show();
                        // let the main activity know to update the configs
                        if (MainActivity.mHandler != null) {
                            MainActivity.mHandler.sendEmptyMessage(3);
                            MainActivity.mHandler.sendEmptyMessage(4);
                        }

                        if (HelloActivity.mHandler != null) {
                            HelloActivity.mHandler.sendEmptyMessage(1);
                        }
                    } else {
                        // This path and the empty-response path below do the same things: reset
                        // sequence, stop the timer, cancel the task, show the failure toast, and
                        // send 3 to MainActivity and 1 to HelloActivity.
                        prefs.sequence = 0;

                        if (timeoutTimer != null) {
                            timeoutTimer.cancel();
                        }

                        if (!cityTask.isCancelled()) {
                            cityTask.cancel(true);
                        }
                        Toast.makeText(context, "مشکلی پیش آمده است", Toast.LENGTH_LONG).show();
                        if (MainActivity.mHandler != null) {
                            MainActivity.mHandler.sendEmptyMessage(3);
                        }

                        if (HelloActivity.mHandler != null) {
                            HelloActivity.mHandler.sendEmptyMessage(1);
                        }
                    }
                } else {
                    prefs.sequence = 0;

                    if (timeoutTimer != null) {
                        timeoutTimer.cancel();
                    }
                    if (!cityTask.isCancelled()) {
                        cityTask.cancel(true);
                    }
                    Toast.makeText(context, "مشکلی پیش آمده است", Toast.LENGTH_LONG).show();
                    if (MainActivity.mHandler != null) {
                        MainActivity.mHandler.sendEmptyMessage(3);
                    }
                    if (HelloActivity.mHandler != null) {
                        HelloActivity.mHandler.sendEmptyMessage(1);
                    }
                }
            } else {
                // A false result means the task was cancelled before the request; only
                // HelloActivity is told, and sequence and the timer are left as they are.
                if (HelloActivity.mHandler != null) {
                    HelloActivity.mHandler.sendEmptyMessage(1);
                }
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Marks a fetch in progress; every outcome of onPostExecute with a true result, and
            // the timeout, set it back to 0.
            prefs.sequence = 1;
            // Assigned before doInBackground starts, since doInBackground reads cityTask.
            cityTask = this;
            // Runs for 60000 ms, ticking every 1000 ms with ticks ignored; only onFinish acts,
            // unless a result cancels the timer first.
            timeoutTimer = new CountDownTimer(60000, 1000) {


                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    Toast.makeText(context, "دریافت اطلاعات زیاد طول کشید! لطفا اتصال اینترنت خود را بررسی نمایید", Toast.LENGTH_LONG).show();

                    if (MainActivity.mHandler != null) {
                        MainActivity.mHandler.sendEmptyMessage(3);
                    }

                    if (HelloActivity.mHandler != null) {
                        HelloActivity.mHandler.sendEmptyMessage(1);
                    }
                    // Cancelling with an interrupt means AsyncTask will not call onPostExecute for
                    // this task, so a late response is neither saved nor reported.
                    if (!cityTask.isCancelled()) {
                        cityTask.cancel(true);
                    }
                    prefs.sequence = 0;
                }
            };

            timeoutTimer.start();
        }
    }

    /**
     Async task to request city from the server and parse it
     This time it provides a new city to be added
     **/

    public class WeatherLoadTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Same request as CityLoadTask, but cityIds holds the single id that startCityLoad also
         * put in cityKey.
         */
        protected Boolean doInBackground(Void... params) {

            if (!weatherTask.isCancelled()) {
                WeatherPrefs wP = new WeatherPrefs();
                // check if we have network access
                if (wP.isOnline(context)) {
                    // get versionCode
                    String versionCode = null;
                    try {
                        final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        versionCode = String.valueOf(info.versionCode);
                    } catch (final PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // make a get request to the api
                    final HttpRequest req = new HttpRequest(wP.getStringPref(context, "weather_data_url") + "cityid" + "=" + cityIds + "&versioncode=" + versionCode);
                    try {
                        req.execute(HttpRequest.HttpMethod.GET);
                    } catch (Exception p) {
                        p.printStackTrace();
                    }

                    if (req.getBody() != null && !req.getBody().trim().equals("")
                            && isJsonArray(wP.doubleToSingleQuote(req.getBody()))) {
                        responseJson = req.getBody();

                    }

                }

                return true;
            }
            else {
                return false;
            }
        }

        // parse and store the loaded json
        protected void onPostExecute(Boolean result) {
            // Unlike CityLoadTask, this task never touches sequence and does not call
            // saveLocalWeather.
            if (result) {
                if (responseJson != null && !responseJson.trim().equals("")) {
                    // An empty array holds no city, so it fails like any other bad answer and
                    // the city's stored data is kept.
                    if (isJsonArray(prefs.doubleToSingleQuote(responseJson)) && !responseJson.replaceAll("\\s", "").equals("[]")) {

                        // CityStore is created outside the lock, so in mode 1 the clear below
                        // happens before the lock is taken.
                        CityStore cStore = new CityStore();
                        if (mode == 1) {
                            // clear the stored data of this city
                            cStore.clearCity(context, cityKey);
                            HistoryStore hStore = new HistoryStore();
                            // if this is the only city in the history, make it the current one
                            results = hStore.getHistory(context);
                            // The history is read after the clear; the test counts its entries and
                            // does not check whether cityKey is among them.
                            if (results.size() == 1) {
                                prefs.setCurrentCity(context, cityKey);
                                prefs.setFirstRun(context, 1);

                            }
                        }

                        lock.lock();

                        try {


                            WeatherPrefs wP = new WeatherPrefs();
                            // The array was checked above to be non-empty, so get(0) does not
                            // throw; the first entry is saved even if it is not an object.
                            JSONArray j = new JSONArray(responseJson);
                            // only the first entry belongs to the loaded city
                            responseJson = wP.doubleToSingleQuote(String.valueOf(j.get(0)));
                            cStore.saveCityData(context, String.valueOf(cityKey), responseJson);

                        } catch (JSONException e) {

                            e.printStackTrace();
                        } finally {

                            lock.unlock();
                        }

                        // cancel the timer
                        if (timeoutTimer != null) {
                            timeoutTimer.cancel();
                        }

                        // let the main activity know to update the configs

                        if (NatCityActivity.mHandler != null) {
                            // Message 3 goes only to NatCityActivity here, and only after the data
                            // has been stored.
                            NatCityActivity.mHandler.sendEmptyMessage(3);
                        }

                        // Runs in every mode, so the loaded city always becomes the current one
                        // before MainActivity opens.
                        prefs.setCurrentCity(context, cityKey);

                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isFromHello", true);
                        Intent intent = new Intent(context, MainActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity;
                        // CLEAR_TOP reuses a MainActivity already in the task and drops the
                        // screens above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtras(bundle);
                        context.startActivity(intent);


                    } else {

                        // Failure path: stop the timeout and send message 1 to the pickers and lists.
                        // Exceptions are logged so a failing handler cannot stop the rest.
                        try {
                            if (timeoutTimer != null) {
                                timeoutTimer.cancel();
                            }
                            if (NatCityActivity.mHandler != null) {
                                NatCityActivity.mHandler.sendEmptyMessage(1);
                            }
                            if (PlaceListAdapter.handler != null) {
                                PlaceListAdapter.handler.sendEmptyMessage(1);
                            }
                            if (CityActivity.messageHandler != null) {
                                CityActivity.messageHandler.sendEmptyMessage(1);
                            }
                            if (CityAdapter.handler != null) {
                                CityAdapter.handler.sendEmptyMessage(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {

                    // No usable response: the same timer stop and message 1 broadcast as the
                    // failure path above, with no toast.
                    try {
                        if (timeoutTimer != null) {
                            timeoutTimer.cancel();
                        }
                        if (NatCityActivity.mHandler != null) {
                            NatCityActivity.mHandler.sendEmptyMessage(1);
                        }
                        if (PlaceListAdapter.handler != null) {
                            PlaceListAdapter.handler.sendEmptyMessage(1);
                        }
                        if (CityActivity.messageHandler != null) {
                            CityActivity.messageHandler.sendEmptyMessage(1);
                        }
                        if (CityAdapter.handler != null) {
                            CityAdapter.handler.sendEmptyMessage(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        /**
         * weatherTask is set before doInBackground reads it and before the static handler can
         * cancel it.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            weatherTask = this;
            timeoutTimer = new CountDownTimer(60000, 1000) {


                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    Toast.makeText(context, "دریافت اطلاعات زیاد طول کشید! لطفا اتصال اینترنت خود را بررسی نمایید", Toast.LENGTH_LONG).show();
                    // On timeout NatCityActivity gets message 3, the same message as on success,
                    // CityActivity 3 (hide the overlay), and the lists 1.
                    if (!weatherTask.isCancelled()) {
                        // After this cancel, onPostExecute is not called, so the messages below
                        // are the only ones sent for this load.
                        weatherTask.cancel(true);
                    }


                    // let the main activity know to update the configs
                    if (NatCityActivity.mHandler != null) {
                        NatCityActivity.mHandler.sendEmptyMessage(3);
                    }
                    if (PlaceListAdapter.handler != null) {
                        PlaceListAdapter.handler.sendEmptyMessage(1);
                    }
                    if (CityActivity.messageHandler != null) {
                        CityActivity.messageHandler.sendEmptyMessage(3);
                    }
                    if (CityAdapter.handler != null) {
                        CityAdapter.handler.sendEmptyMessage(1);
                    }

                }
            };

            timeoutTimer.start();

        }
    }

    /**
     Async task to update the given cities quietly
     **/

    public class UpdateTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Same fetch as the other tasks, checked against updateTask; all outcomes stay silent and
         * only store data and reset sequence.
         */
        protected Boolean doInBackground(Void... params) {

            if (!updateTask.isCancelled()) {
                WeatherPrefs wP = new WeatherPrefs();
                // check if we have network access
                if (wP.isOnline(context)) {
                    // get versionCode
                    String versionCode = null;
                    try {
                        final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        versionCode = String.valueOf(info.versionCode);
                    } catch (final PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // make a get request to the api
                    final HttpRequest req = new HttpRequest(wP.getStringPref(context, "weather_data_url") + "cityid" + "=" + cityIds + "&versioncode=" + versionCode );
                    try {
                        req.execute(HttpRequest.HttpMethod.GET);
                    } catch (Exception p) {
                        p.printStackTrace();
                    }

                    if (req.getBody() != null && !req.getBody().trim().equals("")
                            && isJsonArray(wP.doubleToSingleQuote(req.getBody()))) {
                        responseJson = req.getBody();

                    }

                }

                return true;
            }
            else {
                return false;
            }
        }

        // parse and store the loaded json
        protected void onPostExecute(Boolean result) {
            if (result) {
                // Like CityLoadTask.onPostExecute, but with no toast and no handler messages.
                if (responseJson != null && !responseJson.trim().equals("")) {
                    if (isJsonArray(prefs.doubleToSingleQuote(responseJson))) {

                        // Cancelling here keeps onFinish from later cancelling the task and
                        // resetting sequence a second time.
                        timeoutTimer.cancel();

                        if (!updateTask.isCancelled()) {
                            updateTask.cancel(true);
                        }
                        try {
                            CityStore cStore = new CityStore();
                            WeatherPrefs wP = new WeatherPrefs();
                            JSONArray j = new JSONArray(responseJson);
                            // Same positional pairing as CityLoadTask: entry i is saved under
                            // ids[i], and entries that are not objects are skipped.
                            String ids[] = cityIds.split(",");
                            if (ids != null && j.length() > 0) {

                                for (int i = 0; i < j.length(); i++) {

                                    if (isJsonObject(wP.doubleToSingleQuote(String.valueOf(j.get(i))))) {
                                        responseJson = wP.doubleToSingleQuote(String.valueOf(j.get(i)));
                                        cStore.saveCityData(context, ids[i], responseJson);


                                    }
                                }

                            }

                            // record the update time
                            saveLocalWeather();

                        } catch (JSONException e) {

                            if (!updateTask.isCancelled()) {
                                updateTask.cancel(true);
                            }

                            e.printStackTrace();
                        }

                        // Cleared only after the save, so sequence stays 1 for the whole time the
                        // data is being written.
                        prefs.sequence = 0;
                    } else {

                        // A body that is not an array ends the run quietly, with only the flag,
                        // timer and task reset.
                        prefs.sequence = 0;

                        if (timeoutTimer != null) {
                            timeoutTimer.cancel();
                        }
                        if (!updateTask.isCancelled()) {
                            updateTask.cancel(true);
                        }

                    }
                } else {

                    // No stored response, for example when offline or when the request failed:
                    // same quiet reset as the path above.
                    prefs.sequence = 0;

                    if (timeoutTimer != null) {
                        timeoutTimer.cancel();
                    }
                    if (!updateTask.isCancelled()) {
                        updateTask.cancel(true);
                    }

                }
            }
        }

        /**
         * Sets sequence to 1 and records the task like CityLoadTask, but its timer's onFinish only
         * cancels the task and resets sequence, with no toast.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            prefs.sequence = 1;
            updateTask = this;
            timeoutTimer = new CountDownTimer(60000, 1000) {


                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {

                    if (!updateTask.isCancelled()) {
                        updateTask.cancel(true);
                    }
                    prefs.sequence = 0;
                }
            };

            timeoutTimer.start();

        }
    }
}
