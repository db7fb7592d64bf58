package com.app.weatherclock;

/** One quake of the server's list; date is Gregorian yyyy/MM/dd, time as the server gives it. */
public class Earthquake {
    public String id;
    public String stateName;
    public String locationName;
    /**
     * This is boxed, so it is null until set.
     */
    public Double magnitude;
    public int depth;
    public String longitude;
    public String latitude;
    public String date;
    public String time;
    public String en_date;
    public String en_datetime;
    public String en_epoch;
}
