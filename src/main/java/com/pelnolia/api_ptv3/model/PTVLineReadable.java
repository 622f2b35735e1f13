/*
 * Read access to a line's id, number, name and PTVLine.
 */
package com.pelnolia.api_ptv3.model;

public interface PTVLineReadable
{
    int getLineID();

    String getLineNumber();

    String getLineName();

    PTVLine getLine();
}
