// Stand-in for Google Maps' GoogleMap: renders nothing, but keeps the markers it was given so a run
// can read where each one was put.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final List<Marker> markers = new ArrayList<>();

    GoogleMap() {
    }

    /** No tiles are drawn, so the type has no effect. */
    public void setMapType(int type) {
    }

    /** No location layer is drawn. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        return marker;
    }

    /** The markers added so far, in order (not part of the real API). */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }
}
