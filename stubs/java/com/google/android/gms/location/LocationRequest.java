// Stand-in for Google Play services' LocationRequest; the fused stand-in maps it onto
// LocationManager's minTime (fastest interval, else interval) and minDistance.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private long interval;
    private long fastestInterval = -1;
    private float smallestDisplacement;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        smallestDisplacement = meters;
        return this;
    }

    /** Accepted and ignored: the platform providers take no priority. */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    /** The interval set with setFastestInterval, or the interval when none was set. */
    public long getFastestInterval() {
        return fastestInterval >= 0 ? fastestInterval : interval;
    }

    public float getSmallestDisplacement() {
        return smallestDisplacement;
    }
}
