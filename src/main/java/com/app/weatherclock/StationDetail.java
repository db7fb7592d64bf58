package com.app.weatherclock;

/**
 * aqi is kept as text but parsed with Integer.valueOf, so it must hold a decimal integer.
 */
public class StationDetail {
    public String id;
    public String name;
    public String aqi;
    public String province;
    public String city;
    public String region;
    public Boolean alertOn;
}
