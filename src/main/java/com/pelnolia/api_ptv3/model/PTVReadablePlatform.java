/*
 * A platform reads as both a stop and a direction, plus a realtime id.
 */
package com.pelnolia.api_ptv3.model;

public interface PTVReadablePlatform extends PTVReadableStop, PTVReadableDirection
{
    int getRealtimeID();
}
