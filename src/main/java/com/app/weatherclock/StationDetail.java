/*
 * Plain holder for one station's values; every field except alertOn is text.
 */
package com.app.weatherclock;

public class StationDetail {
    public String id;
    public String name;
    public String aqi;
    public String date;
    public String lat;
    public String lng;
    public Boolean alertOn;
}
