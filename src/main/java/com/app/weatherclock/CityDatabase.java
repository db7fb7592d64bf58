/*
 * Wraps one SQLite file that is opened per call: open creates any missing table, and the helpers
 * close the handle before returning, so no connection is held between calls. single, column and
 * exec are the shared query helpers that the public methods and other classes call with ?
 * placeholders. createDatabase fills the catalogue from tab-separated asset rows inside one
 * transaction, then hands the same handle to createEqDatabase, which closes it. Saved cities,
 * messages, quake topics and air stations live in their own tables, keyed by city key, message id,
 * topic and station id.
 */
package com.app.weatherclock;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The local database "weatherdb": the province and city catalogue (built from assets/cities.tsv),
 * the saved cities with their stored weather, the server's messages, and the quake and air-quality
 * alert states.
 */
public class CityDatabase {
    public static final String NAME = "weatherdb";

    /**
     * Every CREATE TABLE IF NOT EXISTS runs on each open, so a missing table is built on first use
     * and existing data is left alone; callers must close the returned handle.
     */
    static SQLiteDatabase open(Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase(NAME, Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS provinces(id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS catalogue(id TEXT PRIMARY KEY, province INTEGER, name TEXT, lat TEXT, lng TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS cities(key TEXT PRIMARY KEY, name TEXT, data TEXT, isdefault INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS messages(id INTEGER PRIMARY KEY, type TEXT, title TEXT, content TEXT, read INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS eqalert(topic TEXT PRIMARY KEY, name TEXT, enabled INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS airalert(stationid int)");
        return db;
    }

    /** The first column of the first row, or null; a null argument matches no row. */
    static String single(Context context, String sql, String... args) {
        // A null argument returns null without opening the database, which lets deleteCity pass a
        // null key and get false.
        if (Arrays.asList(args).contains(null)) return null;
        SQLiteDatabase db = open(context);
        try (Cursor c = db.rawQuery(sql, args)) {
            // Only the first row is read, and an empty result and a SQL NULL both give null.
            // Example: SELECT MAX(id) on an empty messages table returns one row holding NULL, so
            // this returns null and getLastId turns it into 0.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }

    /** The first column of every row. */
    static ArrayList<String> column(Context context, String sql, String... args) {
        ArrayList<String> list = new ArrayList<>();
        SQLiteDatabase db = open(context);
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) list.add(c.getString(0));
        } finally {
            db.close();
        }
        return list;
    }

    static void exec(Context context, String sql, Object... args) {
        SQLiteDatabase db = open(context);
        try {
            db.execSQL(sql, args);
        } finally {
            db.close();
        }
    }

    /**
     * Returns one String array per data line, cut at tabs, skipping blank lines and lines starting
     * with #. String.split drops trailing empty fields, so a line ending in empty columns yields a
     * shorter array.
     */
    static ArrayList<String[]> readAsset(Context context, String file) throws IOException {
        ArrayList<String[]> rows = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(file), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null; )
                if (!line.startsWith("#") && !line.trim().isEmpty()) rows.add(line.split("\t"));
        }
        return rows;
    }

    /** Builds the province and city catalogue, then the quake-alert states. */
    public void createDatabase(Context context) throws IOException {
        SQLiteDatabase db = open(context);
        db.beginTransaction();
        try {
            // Each row is province id, province name, city id, city name, lat, lng; the province
            // pair repeats on every city of that province, and INSERT OR IGNORE keeps the first
            // copy.
            for (String[] row : readAsset(context, "cities.tsv")) {
                db.execSQL("INSERT OR IGNORE INTO provinces(id, name) VALUES (?, ?)", new Object[]{row[0], row[1]});
                db.execSQL("INSERT OR IGNORE INTO catalogue(id, province, name, lat, lng) VALUES (?, ?, ?, ?, ?)",
                        new Object[]{row[2], row[0], row[3], row[4], row[5]});
            }
            // Without this call endTransaction rolls back, so an exception while reading or
            // inserting leaves none of these rows written.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // The handle is still open here; createEqDatabase closes it, so db must not be used after
        // this call.
        createEqDatabase(context, db);
    }

    /**
     * One alert state per topic eq_state_1 to eq_state_38, named after its province or region, all
     * off. Closes the database it is given.
     */
    public void createEqDatabase(Context context, SQLiteDatabase db) {
        try {
            ArrayList<String[]> regions = readAsset(context, "cities.tsv");
            // Province rows come first, so their topics use province ids and get the lowest
            // rowids; the region file's rows follow, which is the order getStates returns.
            regions.addAll(readAsset(context, "quake_regions.tsv"));
            for (String[] row : regions)
                db.execSQL("INSERT OR IGNORE INTO eqalert(topic, name) VALUES (?, ?)", new Object[]{"eq_state_" + row[0], row[1]});
            // Written only after every insert succeeded; an IOException skips it.
            new WeatherPrefs().saveIntPref(context, "eq_database", 1);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /** Province ids in id order. */
    public ArrayList<String> getProvinces(Context context) {
        return column(context, "SELECT id FROM provinces ORDER BY id");
    }

    public String getProvinceName(Context context, String id) {
        return single(context, "SELECT name FROM provinces WHERE id = ?", id);
    }

    public String getCityTitle(Context context, String id) {
        return single(context, "SELECT name FROM catalogue WHERE id = ?", id);
    }

    public boolean isCityAdded(Context context, String key) {
        return single(context, "SELECT key FROM cities WHERE key = ?", key) != null;
    }

    /** Saves a city; the first one saved is the default city, which can't be deleted. */
    public void addCity(Context context, String key, String name) {
        // isdefault is worked out inside the insert: NOT EXISTS gives 1 when the table is empty
        // and 0 otherwise. Saving a key already present is ignored, so its name and default flag
        // stay as they were.
        exec(context, "INSERT OR IGNORE INTO cities(key, name, isdefault) SELECT ?, ?, NOT EXISTS (SELECT 1 FROM cities)", key, name);
    }

    /** False, and nothing deleted, for the default city and for the city on show. */
    public boolean deleteCity(Context context, String key) {
        // An unknown key also fails the first query and returns false; a null key stops there too,
        // before equals is reached.
        if (single(context, "SELECT key FROM cities WHERE key = ? AND isdefault = 0", key) == null
                || key.equals(new WeatherPrefs().getCurrentCity(context))) return false;
        exec(context, "DELETE FROM cities WHERE key = ?", key);
        return true;
    }

    public String getCityName(Context context, String key) {
        return single(context, "SELECT name FROM cities WHERE key = ?", key);
    }

    /** The stored weather JSON of a saved city, or null. */
    public String getLocationJson(Context context, String key) {
        return single(context, "SELECT data FROM cities WHERE key = ?", key);
    }

    /** Ids of the text messages, newest first. */
    public ArrayList<String> getMessages(Context context) {
        return column(context, "SELECT id FROM messages WHERE type = 'text' ORDER BY id DESC");
    }

    public String getNotifTitle(Context context, int id) {
        return single(context, "SELECT title FROM messages WHERE id = ?", String.valueOf(id));
    }

    public String getNotifContent(Context context, int id) {
        return single(context, "SELECT content FROM messages WHERE id = ?", String.valueOf(id));
    }

    public boolean isRead(Context context, int id) {
        // read is stored as an integer and comes back from getString as text, so "1" means read; a
        // missing id gives null and so false.
        return "1".equals(single(context, "SELECT read FROM messages WHERE id = ?", String.valueOf(id)));
    }

    public void markRead(Context context, int id) {
        exec(context, "UPDATE messages SET read = 1 WHERE id = ?", id);
    }

    /** The quake-alert states as Province items: text is the topic, value the region's name. */
    public ArrayList<Province> getStates(Context context) {
        ArrayList<Province> list = new ArrayList<>();
        SQLiteDatabase db = open(context);
        try (Cursor c = db.rawQuery("SELECT topic, name FROM eqalert ORDER BY rowid", null)) {
            while (c.moveToNext()) {
                Province p = new Province();
                p.text = c.getString(0);
                p.value = c.getString(1);
                list.add(p);
            }
        } finally {
            db.close();
        }
        return list;
    }

    public boolean isAlertEnabled(Context context, String topic) {
        return "1".equals(single(context, "SELECT enabled FROM eqalert WHERE topic = ?", topic));
    }

    public void enableAlert(Context context, String topic) {
        exec(context, "UPDATE eqalert SET enabled = 1 WHERE topic = ?", topic);
    }

    public void disableAlert(Context context, String topic) {
        exec(context, "UPDATE eqalert SET enabled = 0 WHERE topic = ?", topic);
    }

    public boolean isAlertStation(Context context, String id) {
        return single(context, "SELECT stationid FROM airalert WHERE stationid = ?", id) != null;
    }

    public void addAlertStation(Context context, String id) {
        // The table has no key, so adding one station twice stores two rows, and
        // removeAlertStation's DELETE removes every matching row.
        exec(context, "INSERT INTO airalert(stationid) VALUES (?)", id);
    }

    public void removeAlertStation(Context context, String id) {
        exec(context, "DELETE FROM airalert WHERE stationid = ?", id);
    }
}
