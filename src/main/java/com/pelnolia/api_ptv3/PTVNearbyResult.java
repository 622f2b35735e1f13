/*
 * Pairs a nearby-stop array with the request that produced it and with the requested point as a
 * Location.
 */
package com.pelnolia.api_ptv3;

import android.location.Location;

import com.pelnolia.api_ptv3.model.PTVStopArray;

public class PTVNearbyResult extends PTVResult {
    public final PTVStopArray result;
    public final Location requestedLocation;
    public final PTVNearbyRequest issuedRequest;

    PTVNearbyResult(long timeCreated, PTVStopArray result,
                    PTVNearbyRequest nearbyRequest) {
        super(timeCreated);
        this.result = result;
        // Built from the request's lat and lon so that callers such as PTVConnectionRequest can
        // sort stops by their distance from it.
        requestedLocation = new Location("gps");
        requestedLocation.setLongitude(nearbyRequest.lon);
        requestedLocation.setLatitude(nearbyRequest.lat);
        issuedRequest = nearbyRequest;
    }

}
