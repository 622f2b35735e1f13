package com.pelnolia.geo;

/**
 * Estimates where something travelling between two points is, assuming it moves at a constant
 * speed in a straight line.
 */
public class GeoInterpolator {

    /**
     * Returns null when now is before the departure or after the arrival. When both times are
     * equal the position is the departure point.
     */
    public static GeoSpaceTime interpolate(final long now, final GeoSpaceTime depart, final GeoSpaceTime arrive) {
        if (now < depart.getTime() || now > arrive.getTime())
            return null;

        final long span = arrive.getTime() - depart.getTime();
        final double fraction = span == 0 ? 0 : (double) (now - depart.getTime()) / span;
        final GeoCoord from = depart.getPosition();
        final GeoCoord to = arrive.getPosition();
        return new GeoSpaceTime(
            new GeoCoord(
                from.latitude + (to.latitude - from.latitude) * fraction,
                from.longitude + (to.longitude - from.longitude) * fraction),
            now);
    }
}
