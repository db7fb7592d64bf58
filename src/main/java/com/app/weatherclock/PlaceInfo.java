package com.app.weatherclock;

/**
 * Plain holder for a name and key pair.
 */
public class PlaceInfo {
    public String name;
    public String key;

}
