/*
 * Read access to a direction's ids and name, on top of its line.
 */
package com.pelnolia.api_ptv3.model;

public interface PTVReadableDirection extends PTVLineReadable
{
    int getLineDirID();

    int getDirID();

    String getDirName();

    PTVDirection getDirection();
}
