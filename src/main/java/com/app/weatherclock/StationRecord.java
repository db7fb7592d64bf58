package com.app.weatherclock;

/**
 * One air-quality station on the map: its name, position, id and index, as the server sends
 * them; each field is null until assigned.
 */
public class StationRecord {
    public String name;
    public String lat;
    public String lng;
    public String id;
    public String aqi;
}
