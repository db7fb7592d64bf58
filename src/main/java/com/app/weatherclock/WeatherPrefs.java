/*
 * Keeps the app's settings in one private preferences file and returns a default for any key never
 * written. Integer reads fall back to INT_DEFAULTS or 0, and string reads fall back to baseUrl
 * plus a PATHS entry or to "". Most accessors are one-line wrappers that fix a key name, and some
 * of those names differ from the method name. The server can overwrite any key through
 * applyPrefItems. Two values skip the typed helpers: the last-update time is a long, and offline
 * access is read from a separate "purchases" file.
 */
package com.app.weatherclock;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's settings, one SharedPreferences key per setting. They share the file in which the
 * messaging service stores its token, so getStringPref(ctx, "regId") reads that token too. Server
 * URLs default to paths under baseUrl; the server can replace any setting later (apiService).
 */
public class WeatherPrefs {
    /**
     * Every value lives under this file name, so renaming it would make every setting read back as
     * its default.
     */
    public static final String FILE = "ah_firebase";
    /** Where the app's servers answer unless the server has sent other URLs. */
    public static String baseUrl = "http://127.0.0.1:8089/";
    /** 1 while a weather fetch runs. */
    public static int sequence = 0;

    /**
     * These defaults are used only while a key is absent, and a saved value always wins; any key
     * missing here reads as 0, as "geocode" does.
     */
    private static final Map<String, Integer> INT_DEFAULTS = new HashMap<>();
    private static final Map<String, String> PATHS = new HashMap<>();

    static {
        // With unit and speed_unit at 1, a fresh install shows Celsius and km/h. Both v2 switches
        // at 1 leave the main ad and updates on until the server stores another value. notif_delay
        // is in ms.
        INT_DEFAULTS.put("v2_service_update_time", 3600000);
        INT_DEFAULTS.put("v2_startup_update_time", 1800);
        INT_DEFAULTS.put("v2_show_main_ad", 1);
        INT_DEFAULTS.put("v2_update_enabled", 1);
        INT_DEFAULTS.put("unit", 1);
        INT_DEFAULTS.put("speed_unit", 1);
        INT_DEFAULTS.put("notif_delay", 1000);
        // Four geocoding keys share the same "geocode?" path until the server gives them separate
        // URLs.
        PATHS.put("weather_data_url", "weather?");
        PATHS.put("timemachine_url", "timemachine?");
        PATHS.put("natcity_gps_google_url", "geocode?");
        PATHS.put("natcity_gps_havashenas_url", "geocode?");
        PATHS.put("natcity_autocomplete_google_url", "geocode?");
        PATHS.put("natcity_autocomplete_url", "geocode?");
        PATHS.put("notif_server_url", "notif");
        PATHS.put("push_token_url", "push");
        PATHS.put("register_url", "register");
        PATHS.put("contact_url", "contact");
        PATHS.put("hava_ad_url", "page/ad");
        PATHS.put("air_link_url", "air");
        PATHS.put("eq_list_url", "eq");
        PATHS.put("route_link_url", "route");
        // Builds six keys, so "wind_speed" gives "map_link_wind_speed_url" mapped to
        // "map/wind_speed".
        for (String map : new String[]{"temp", "cloud", "forecast", "wind_speed", "ozone", "emoji"})
            PATHS.put("map_link_" + map + "_url", "map/" + map);
    }

    /**
     * Each accessor fetches the file again. Android caches the instance per name, so these calls
     * all see the same in-memory values.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * If the key was stored under another type, SharedPreferences throws ClassCastException. That
     * is why the long "last_update_unix" has its own methods.
     */
    public int getIntPref(Context context, String key) {
        Integer def = INT_DEFAULTS.get(key);
        return prefs(context).getInt(key, def == null ? 0 : def);
    }

    /**
     * A saved empty string is returned as it is and does not bring back the URL default. A key
     * that is in neither map, such as "regId" before any token, reads as "".
     */
    public String getStringPref(Context context, String key) {
        String path = PATHS.get(key);
        return prefs(context).getString(key, path == null ? "" : baseUrl + path);
    }

    /**
     * apply() updates memory at once and writes to disk in the background, so a read straight
     * after sees the new value.
     */
    public void saveIntPref(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public void saveStringPref(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Items are PlaceInfo key/value pairs "type" ("int" or "string"), "name" (the setting) and
     * "value".
     */
    public void applyPrefItems(Context context, ArrayList items) {
        // Flattens the pairs into a map, so if a key repeats, the last pair wins.
        Map<String, String> item = new HashMap<>();
        for (Object o : items) item.put(((PlaceInfo) o).key, ((PlaceInfo) o).value);
        String name = item.get("name"), value = item.get("value");
        // An item without a name or a value changes nothing.
        if (name == null || value == null) return;
        // For example, type "int", name "v2_show_main_ad" and value "0" turn off isHavaAdAllowed.
        // A value that is not numeric makes parseInt throw NumberFormatException, which this
        // method does not catch. A type other than "int" or "string" saves nothing.
        if ("int".equals(item.get("type"))) saveIntPref(context, name, Integer.parseInt(value));
        if ("string".equals(item.get("type"))) saveStringPref(context, name, value);
    }

    public boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network, the check ends as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The in-house web ad may show unless the server switched it off ("mainad"). */
    public boolean isHavaAdAllowed(Context context) {
        // Only exactly 1 allows the ad, so a stored 0 or 2 both switch it off.
        return getIntPref(context, "v2_show_main_ad") == 1;
    }

    public void setShowMainAd(Context context, int value) {
        saveIntPref(context, "v2_show_main_ad", value);
    }

    /** Server bodies may use single quotes for JSON strings; both forms parse alike. */
    public String doubleToSingleQuote(String text) {
        // The swap ignores JSON structure, so the quote characters inside values change too: He
        // said "hi" becomes He said 'hi'.
        return text == null ? null : text.replace('"', '\'');
    }

    /**
     * Each single quote, apostrophes included, becomes a double quote.
     */
    public String singleToDoubleQuote(String text) {
        return text == null ? null : text.replace('\'', '"');
    }

    public int getGeocode(Context context) {
        return getIntPref(context, "geocode");
    }

    public void setGeocode(Context context, int value) {
        saveIntPref(context, "geocode", value);
    }

    public void setAirLink(Context context, String value) {
        saveStringPref(context, "air_link_url", value);
    }

    public void setMapLink(Context context, String value) {
        // Writes only the temperature map key; the other five map links keep their own values.
        saveStringPref(context, "map_link_temp_url", value);
    }

    public void setNotifServer(Context context, String value) {
        saveStringPref(context, "notif_server_url", value);
    }

    public void setUpdateServer(Context context, String value) {
        // Overrides the weather fetch URL, which otherwise reads as baseUrl plus "weather?".
        saveStringPref(context, "weather_data_url", value);
    }

    public String getWebLink(Context context) {
        return getStringPref(context, "web_link");
    }

    public void setWebLink(Context context, String value) {
        saveStringPref(context, "web_link", value);
    }

    /** 0 adds a picked city, 1 hands it to the time machine, 2 to the market, 3 to offline SMS. */
    public int getCityAdd(Context context) {
        // This key has no entry in INT_DEFAULTS, so it defaults to 0, which adds the city.
        return getIntPref(context, "city_add");
    }

    public void setCityAdd(Context context, int value) {
        saveIntPref(context, "city_add", value);
    }

    public String getTimeCity(Context context) {
        return getStringPref(context, "time_city");
    }

    public void setTimeCity(Context context, String value) {
        saveStringPref(context, "time_city", value);
    }

    public String getTimeCityName(Context context) {
        return getStringPref(context, "time_city_name");
    }

    public void setTimeCityName(Context context, String value) {
        saveStringPref(context, "time_city_name", value);
    }

    public void setMarketCity(Context context, String value) {
        saveStringPref(context, "market_city", value);
    }

    public String getOfflineCity(Context context) {
        return getStringPref(context, "offline_city");
    }

    public void setOfflineCity(Context context, String value) {
        saveStringPref(context, "offline_city", value);
    }

    /**
     * 1 once the offline SMS package is bought. Only the store's purchase flow writes this store;
     * no setting reaches it.
     */
    public int getOfflineAccess(Context context) {
        // Reads another preferences file, so neither applyPrefItems nor saveIntPref can change it.
        // It is 0 until a purchase is recorded there.
        return context.getSharedPreferences("purchases", Context.MODE_PRIVATE).getInt("offline", 0);
    }

    public String getCurrentCity(Context context) {
        return getStringPref(context, "current_city");
    }

    public void setCurrentCity(Context context, String value) {
        saveStringPref(context, "current_city", value);
    }

    /** The city picked on the saved-cities screen, for MainActivity to switch to. */
    public String getPendingCity(Context context) {
        return getStringPref(context, "pending_city");
    }

    public void setPendingCity(Context context, String value) {
        saveStringPref(context, "pending_city", value);
    }

    public String getCurrentTimezone(Context context) {
        return getStringPref(context, "current_timezone");
    }

    public void setTimezone(Context context, String value) {
        saveStringPref(context, "current_timezone", value);
    }

    public int getSelectedProvince(Context context) {
        return getIntPref(context, "selected_province");
    }

    public void setSelectedProvince(Context context, int value) {
        saveIntPref(context, "selected_province", value);
    }

    /** 1 is Celsius, anything else Fahrenheit. */
    public int getTempUnit(Context context) {
        // Reads 1 until changed, from INT_DEFAULTS.
        return getIntPref(context, "unit");
    }

    public void setTempUnit(Context context, int value) {
        saveIntPref(context, "unit", value);
    }

    /** 1 is km/h, anything else mph. */
    public int getSpeedUnit(Context context) {
        return getIntPref(context, "speed_unit");
    }

    public void setSpeedUnit(Context context, int value) {
        saveIntPref(context, "speed_unit", value);
    }

    public int getGpsNotif(Context context) {
        return getIntPref(context, "gps_notif");
    }

    public void setGpsNotif(Context context, int value) {
        saveIntPref(context, "gps_notif", value);
    }

    public int getSearchNotif(Context context) {
        return getIntPref(context, "search_notif");
    }

    public void setSearchNotif(Context context, int value) {
        saveIntPref(context, "search_notif", value);
    }

    public int getHelpMachine(Context context) {
        return getIntPref(context, "help_machine");
    }

    public void setHelpMachine(Context context, int value) {
        saveIntPref(context, "help_machine", value);
    }

    public int getHelpOffline(Context context) {
        return getIntPref(context, "help_offline");
    }

    public void setHelpOffline(Context context, int value) {
        saveIntPref(context, "help_offline", value);
    }

    public void setGoogleError(Context context, int value) {
        saveIntPref(context, "google_error", value);
    }

    public int getGoogleCheck(Context context) {
        return getIntPref(context, "google_check");
    }

    public void setGoogleCheck(Context context, int value) {
        saveIntPref(context, "google_check", value);
    }

    public String getEmail(Context context) {
        return getStringPref(context, "email");
    }

    public void setEmail(Context context, String value) {
        saveStringPref(context, "email", value);
    }

    public String getPhone(Context context) {
        return getStringPref(context, "phone");
    }

    public void setPhone(Context context, String value) {
        saveStringPref(context, "phone", value);
    }

    /**
     * The messaging service's token, stored in the same file; "" until one is saved.
     */
    public String getRegId(Context context) {
        return getStringPref(context, "regId");
    }

    public String getAqiStation(Context context) {
        return getStringPref(context, "aqi_station");
    }

    public void setAqiStation(Context context, String value) {
        saveStringPref(context, "aqi_station", value);
    }

    public int getAirMapAnim(Context context) {
        return getIntPref(context, "air_map_anim");
    }

    public void setAirMapAnim(Context context, int value) {
        saveIntPref(context, "air_map_anim", value);
    }

    public int getMapOption(Context context) {
        return getIntPref(context, "map_option");
    }

    public void setMapOption(Context context, int value) {
        saveIntPref(context, "map_option", value);
    }

    public int getEqInitialAlerts(Context context) {
        return getIntPref(context, "eq_initial_alerts");
    }

    public void setEqInitialAlerts(Context context, int value) {
        saveIntPref(context, "eq_initial_alerts", value);
    }

    /** Set by the parsers: 1 when the stored weather no longer covers the present. */
    public void setUpdateNeeded(Context context, int value) {
        saveIntPref(context, "update_needed", value);
    }

    /** After the main screen loaded stale data, the next start refreshes every city. */
    public void updateLoadState(Context context) {
        // Setting the time to 1 makes the last update look as old as possible while keeping it
        // apart from the 0 that means no update yet. update_needed is not cleared here.
        if (getIntPref(context, "update_needed") == 1) setLastUpdateUnix(context, 1);
    }

    public boolean isUpdateEnabled(Context context) {
        // Reads true on a fresh install, because the default is 1.
        return getIntPref(context, "v2_update_enabled") == 1;
    }

    public String getLastUpdate(Context context) {
        return getStringPref(context, "last_update");
    }

    public void setLastUpdate(Context context, String value) {
        saveStringPref(context, "last_update", value);
    }

    /** Seconds since the epoch; 0 before the first update. */
    public long getLastUpdateUnix(Context context) {
        // Kept as a long with its own getter and setter, because getIntPref on this key would
        // throw.
        return prefs(context).getLong("last_update_unix", 0);
    }

    public void setLastUpdateUnix(Context context, long value) {
        prefs(context).edit().putLong("last_update_unix", value).apply();
    }

    public int getFirstRun(Context context) {
        return getIntPref(context, "first_run");
    }

    public void setFirstRun(Context context, int value) {
        saveIntPref(context, "first_run", value);
    }

    public void setReshapeMode(Context context, int value) {
        saveIntPref(context, "reshape_mode", value);
    }

    public int getDatabase(Context context) {
        return getIntPref(context, "database");
    }

    public void setDatabase(Context context, int value) {
        saveIntPref(context, "database", value);
    }

    public int getV4Init(Context context) {
        return getIntPref(context, "v4_init");
    }

    public void setV4Init(Context context, int value) {
        saveIntPref(context, "v4_init", value);
    }

    /** 1 once CityDatabase.createEqDatabase has filled the quake-alert states. */
    public int getEqDatabase(Context context) {
        return getIntPref(context, "eq_database");
    }

    public void setVersionCode(Context context, int value) {
        saveIntPref(context, "version_code", value);
    }

    /** The app version for which the help was last shown. */
    public int getHelpVersion(Context context) {
        return getIntPref(context, "help_version");
    }

    public void setHelpVersion(Context context, int value) {
        saveIntPref(context, "help_version", value);
    }

    /** 0 on the first run (continue adds a city), 1 when opened again (continue closes). */
    public int getHelpMode(Context context) {
        // With no default entry this is 0 on a fresh install, which gives the first-run behaviour.
        return getIntPref(context, "help_mode");
    }

    public void setHelpMode(Context context, int value) {
        saveIntPref(context, "help_mode", value);
    }

    public int getNotifEnabled(Context context) {
        // The key is "notif_status", not a name that matches the method, so it reads 0 until set.
        return getIntPref(context, "notif_status");
    }

    public void setNotifEnabled(Context context, int value) {
        saveIntPref(context, "notif_status", value);
    }

    /** How long NotifService waits before it refreshes its notification, in ms. */
    public void setNotifDelay(Context context, int value) {
        // NotifService waits 1000 ms until the server or this method stores another value.
        saveIntPref(context, "notif_delay", value);
    }

    /** Non-zero once the notification prompt was answered either way. */
    public int getNotifPromptState(Context context) {
        return getIntPref(context, "notif_prompt");
    }

    /** Accepting the prompt also switches the weather notification on. */
    public void setNotifAccepted(Context context, int value) {
        // Writes the prompt state and the notification switch as two separate edits with the same
        // value, so passing 1 both answers the prompt and turns notifications on.
        saveIntPref(context, "notif_prompt", value);
        setNotifEnabled(context, value);
    }

    public void setNotifDeclined(Context context, int value) {
        // Only the prompt key changes and the notification switch stays as it was. Passing 0 would
        // make the prompt read as unanswered again.
        saveIntPref(context, "notif_prompt", value);
    }

    public int getCurrentNotif(Context context) {
        // Defaults to 0, because "current_notif" has no entry in INT_DEFAULTS.
        return getIntPref(context, "current_notif");
    }

    public void setCurrentNotif(Context context, int value) {
        saveIntPref(context, "current_notif", value);
    }
}
