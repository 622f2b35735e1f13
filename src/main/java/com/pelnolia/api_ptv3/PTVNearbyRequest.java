package com.pelnolia.api_ptv3;

/**
 * Represents a request for the stops nearest to a point.
 */
public class PTVNearbyRequest extends PTVRequest {
    final double lat;
    final double lon;

    public PTVNearbyRequest(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }
}
