/* Stand-in for Google Maps' marker options (see com.google.android.gms.maps.SupportMapFragment). */
package com.google.android.gms.maps.model;

/**
 * Keeps the marker fields the app sets, but anchor ignores its arguments in this stub, unlike
 * Google Maps, which sets the icon's anchor point.
 */
public class MarkerOptions {
    public String title;
    public String snippet;
    public LatLng position;
    public BitmapDescriptor icon;

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }
}
