/*
 * Callback interface through which a query string is handed to its implementer.
 */
package com.pelnolia.melbournevictransit.Fragments;

public interface OnQueryText{
    void onQueryText(String text);
}
