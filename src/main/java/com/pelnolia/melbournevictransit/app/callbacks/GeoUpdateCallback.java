/*
 * Single-method callback through which a new Location is passed to its implementer.
 */
package com.pelnolia.melbournevictransit.app.callbacks;

import android.location.Location;

public interface GeoUpdateCallback {
    void updateLocation(Location location);
}
