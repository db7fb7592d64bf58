package com.app.weatherclock;

/**
 * One row of the route weather. The first step holds the route's total distance and duration;
 * in the others distance is the place's name and duration its time from the start.
 */
public class RouteStep {
    public int id;
    /**
     * Which meaning this holds depends on the step's place in the list, as the class note says.
     */
    public String distance;
    public String duration;
    public String end_lat;
    public String end_lon;
    public String human_time;
    public boolean isUpdated;
    public String summary;
    public String icon;
    public String temperature;
    public String humidity;
    public String windSpeed;
}
