package com.pelnolia.geo;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Geographic helpers shared by the model classes.
 */
public class GeoService {

    public static boolean inBounds(final GeoCoord coord, final LatLngBounds bounds) {
        return bounds.contains(new LatLng(coord.latitude, coord.longitude));
    }

    /**
     * The distance in metres from the location to the coordinate.
     */
    public static double distanceTo(final Location location, final GeoCoord coord) {
        return coord.distance(new GeoLocation(location));
    }
}
