package com.app.weatherclock;

/**
 * Five public string fields with no defaults, so each is null until assigned.
 */
public class StationRecord {
    public String code;
    public String label;
    public String value;
    public String name;
    public String url;
}
