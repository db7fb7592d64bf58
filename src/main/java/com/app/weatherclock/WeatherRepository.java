package com.app.weatherclock;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class WeatherRepository {

    /**
     * The lock is static, so fetches from every instance run one at a time. Passing false asks for
     * a non-fair lock.
     */
    public static Lock lock = new ReentrantLock(false);
    public String hresponse;

    public ArrayList cache = new ArrayList();
    public ArrayList stateList = new ArrayList();

    /**
     * Returns whatever fetchUrl produced, including null.
     */
    public String fetchRaw(Context context, String strurl)
    {
        lock.lock();
        try
        {
            hresponse = new CityDatabase().fetchUrl(context, strurl);
        }
        finally {
            lock.unlock();
        }
        return hresponse;
    }

    /**
     * Every load method returns null, not an empty list, when the fetch gives null, so callers
     * must check.
     */
    public ArrayList loadQuakes(Context context, String strurl)
    {
        hresponse = fetchRaw(context, strurl);
        if (hresponse != null)
            return new WeatherParser().parseSummary(context, hresponse);
        return null;
    }

    public ArrayList loadFiltered(Context context, String strurl, int minutely)
    {
        hresponse = fetchRaw(context, strurl);
        if (hresponse != null)
            return new WeatherParser().parseHourlyForecasts(context, hresponse, minutely);
        return null;
    }

    public ArrayList loadRange(Context context, String strurl, int daily)
    {
        hresponse = fetchRaw(context, strurl);
        if (hresponse != null)
            return new WeatherParser().parseDailyForecasts(context, hresponse, daily);
        return null;
    }

    public ArrayList loadPeriod(Context context, String strurl, int minutely)
    {
        hresponse = fetchRaw(context, strurl);
        if (hresponse != null)
            return new WeatherParser().parseHourlyPrecip(context, hresponse, minutely);
        return null;
    }

    /**
     * Reads the states from CityDatabase without taking the lock or fetching anything.
     */
    public ArrayList loadSettings(Context context)
    {
        stateList = new CityDatabase().getStates(context);
        return stateList;
    }

    public ArrayList loadLimited(Context context, String strurl, int daily)
    {
        hresponse = fetchRaw(context, strurl);
        if (hresponse != null)
            return new WeatherParser().parseDailyPrecip(context, hresponse, daily);
        return null;
    }

    public void scheduleAlert(Context context, String strurl, int minutely)
    {
        new WeatherFetcher().startCityLoad(context, strurl, minutely);
    }

    /** Saves a catalogue city under its title, then fetches its weather. */
    public void addCity(Context context, String id, int unique)
    {
        CityDatabase db = new CityDatabase();
        db.addCity(context, id, db.getCityTitle(context, id));
        scheduleAlert(context, id, unique);
    }

    /** Keys of the saved cities. */
    public ArrayList getLocations(Context context)
    {
        return new HistoryStore().getHistory(context);
    }
}
