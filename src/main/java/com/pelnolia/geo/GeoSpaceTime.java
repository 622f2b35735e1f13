/*
 * Pairs a coordinate with a time and exposes the coordinate as its position; both fields stay
 * mutable through the setters.
 */
package com.pelnolia.geo;

/**
 * A coordinate at a time, in epoch milliseconds.
 */
public class GeoSpaceTime implements GeoPosition {
    private GeoCoord coord;
    private long time;

    /**
     * Leaves the coordinate null and the time 0 until the setters are called.
     */
    public GeoSpaceTime() {
    }

    public GeoSpaceTime(final GeoCoord coord, final long time) {
        this.coord = coord;
        this.time = time;
    }

    @Override
    public GeoCoord getPosition() {
        return coord;
    }

    public void setCoord(final GeoCoord coord) {
        this.coord = coord;
    }

    public long getTime() {
        return time;
    }

    public void setTime(final long time) {
        this.time = time;
    }
}
