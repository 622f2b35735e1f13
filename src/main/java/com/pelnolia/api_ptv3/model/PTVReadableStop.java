/*
 * Read access to a stop's location, ids, distance, PTVStop and flags, on top of transport type and
 * GeoPosition.
 */
package com.pelnolia.api_ptv3.model;

import com.pelnolia.geo.GeoPosition;

public interface PTVReadableStop extends PTVReadableTransportType, GeoPosition
{
    String getSuburb();

    String getUniqueStopID();

    int getStopID();

    String getLocationName();

    float getDistance();

    PTVStop getStop();

    boolean isHomeStop();

    boolean isFavoriteStop();

    boolean inCity();
}
