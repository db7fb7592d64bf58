/*
 * Loads a city's stored weather JSON through CityDatabase and hands it to WeatherParser to get a
 * summary, hourly and daily forecasts, and precipitation. Each of these loads returns null when no
 * JSON is stored. JSON reads go through one static lock shared by every instance. The class also
 * lists provinces, saves a new city and then starts its download through WeatherFetcher, and lists
 * saved city keys from HistoryStore.
 */
package com.app.weatherclock;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class WeatherRepository {

    /**
     * Static and non-fair, so the JSON reads of every repository instance run one at a time.
     */
    public static Lock lock = new ReentrantLock(false);
    /**
     * Holds the last JSON loaded by any load method of this instance.
     */
    public String hresponse;

    public ArrayList cache = new ArrayList();
    public ArrayList stateList = new ArrayList();

    /**
     * Returns whatever getLocationJson produced, including null.
     */
    public String loadCityJson(Context context, String key)
    {
        lock.lock();
        try
        {
            hresponse = new CityDatabase().getLocationJson(context, key);
        }
        finally {
            lock.unlock();
        }
        return hresponse;
    }

    public ArrayList loadSummary(Context context, String key)
    {
        hresponse = loadCityJson(context, key);
        // Missing JSON gives null rather than an empty list, so callers must check for it; the
        // same holds for the other JSON-based load methods below.
        if (hresponse != null)
            return new WeatherParser().parseSummary(context, hresponse);
        return null;
    }

    public ArrayList loadHourlyForecasts(Context context, String key, int hour)
    {
        hresponse = loadCityJson(context, key);
        if (hresponse != null)
            return new WeatherParser().parseHourlyForecasts(context, hresponse, hour);
        return null;
    }

    public ArrayList loadDailyForecasts(Context context, String key, int day)
    {
        hresponse = loadCityJson(context, key);
        if (hresponse != null)
            return new WeatherParser().parseDailyForecasts(context, hresponse, day);
        return null;
    }

    public ArrayList loadHourlyPrecip(Context context, String key, int hour)
    {
        hresponse = loadCityJson(context, key);
        if (hresponse != null)
            return new WeatherParser().parseHourlyPrecip(context, hresponse, hour);
        return null;
    }

    public ArrayList loadStates(Context context)
    {
        // Replaces the stateList field as well as returning the list.
        stateList = new CityDatabase().getStates(context);
        return stateList;
    }

    public ArrayList loadDailyPrecip(Context context, String key, int day)
    {
        hresponse = loadCityJson(context, key);
        if (hresponse != null)
            return new WeatherParser().parseDailyPrecip(context, hresponse, day);
        return null;
    }

    public void startCityLoad(Context context, String key, int unique)
    {
        new WeatherFetcher().startCityLoad(context, key, unique);
    }

    /** Saves a catalogue city under its title, then fetches its weather. */
    public void addCity(Context context, String id, int unique)
    {
        CityDatabase db = new CityDatabase();
        // The title is looked up by id and stored with it, and the weather load starts after this
        // insert call returns.
        db.addCity(context, id, db.getCityTitle(context, id));
        startCityLoad(context, id, unique);
    }

    /** Keys of the saved cities. */
    public ArrayList getLocations(Context context)
    {
        return new HistoryStore().getHistory(context);
    }
}
