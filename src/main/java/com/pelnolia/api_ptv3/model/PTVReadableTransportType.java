/*
 * Anything that reports its transport type as an int id.
 */
package com.pelnolia.api_ptv3.model;

public interface PTVReadableTransportType
{
    int getTransportType();
}
