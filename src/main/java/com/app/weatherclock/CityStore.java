package com.app.weatherclock;

import android.content.Context;

import java.util.ArrayList;

/**
 * Writes to the local database (CityDatabase): the catalogue by province, the weather stored per
 * saved city, and the server's notifications.
 */
public class CityStore {
    /** Catalogue city ids of one province. */
    public ArrayList<String> getCitiesForProvince(Context context, int province) {
        // Catalogue ids are TEXT, so ORDER BY id is text order: "10" comes before "2".
        return CityDatabase.column(context, "SELECT id FROM catalogue WHERE province = ? ORDER BY id", String.valueOf(province));
    }

    public boolean cityExists(Context context, String key) {
        return new CityDatabase().isCityAdded(context, key);
    }

    public void save(Context context, String key, String name) {
        new CityDatabase().addCity(context, key, name);
    }

    public String lookupCity(Context context, String key) {
        return new CityDatabase().getCityName(context, key);
    }

    public void clearCity(Context context, String key) {
        // The city stays saved; only its stored weather is dropped.
        CityDatabase.exec(context, "UPDATE cities SET data = NULL WHERE key = ?", key);
    }

    public void saveCityData(Context context, String key, String json) {
        // A key that isn't saved updates no row.
        CityDatabase.exec(context, "UPDATE cities SET data = ? WHERE key = ?", json, key);
    }

    /** The highest notification id stored, 0 when there is none. */
    public int getLastId(Context context) {
        String id = CityDatabase.single(context, "SELECT MAX(id) FROM messages");
        // MAX over an empty table gives one NULL row, which single returns as null.
        return id == null ? 0 : Integer.parseInt(id);
    }

    public boolean contains(Context context, String id) {
        return CityDatabase.single(context, "SELECT id FROM messages WHERE id = ?", id) != null;
    }

    public void addNotification(Context context, int id, String type, String title, String content) {
        // INSERT OR REPLACE overwrites a message with the same id, and the new row's read flag
        // falls back to its default 0.
        CityDatabase.exec(context, "INSERT OR REPLACE INTO messages(id, type, title, content) VALUES (?, ?, ?, ?)", id, type, title, content);
    }
}
