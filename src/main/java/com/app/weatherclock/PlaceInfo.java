package com.app.weatherclock;

/**
 * Plain holder for a name and key pair, or a key and value pair.
 */
public class PlaceInfo {
    public String name;
    public String key;
    public String value;

}
