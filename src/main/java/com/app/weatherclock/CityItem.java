package com.app.weatherclock;

/** A place found by the geocoder: its address and coordinates, as the server sends them. */
public class CityItem {
    private String name;
    private String lat;
    private String lng;

    /**
     * All three fields are replaced together; before the first call the getters return null.
     */
    public void set(String name, String lat, String lng) {
        this.name = name;
        this.lat = lat;
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public String getLat() {
        // Latitude and longitude stay as strings; they are joined into a saved city's key as text.
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
