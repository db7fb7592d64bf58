package com.app.weatherclock;

import android.content.Context;

import java.util.ArrayList;

/** The saved cities, in the order they were added. */
public class HistoryStore {
    public ArrayList<String> getHistory(Context context) {
        // The default city is the first one added and can't be deleted, so it comes first in rowid
        // order.
        return CityDatabase.column(context, "SELECT key FROM cities ORDER BY rowid");
    }

    /** Fetches the weather of a city just saved; unique 1 replaces its stored data. */
    public void add(Context context, String key, int unique) {
        new WeatherFetcher().startCityLoad(context, key, unique);
    }
}
