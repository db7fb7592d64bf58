/*
 * Stand-in for Google Maps' map fragment (play-services-maps, not served by any registry). It draws
 * no map: it hands its callback a GoogleMap that keeps the markers and camera the app sets.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
