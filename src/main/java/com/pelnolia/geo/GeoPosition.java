package com.pelnolia.geo;

/**
 * Anything that has a place on the map.
 */
public interface GeoPosition {

    GeoCoord getPosition();
}
