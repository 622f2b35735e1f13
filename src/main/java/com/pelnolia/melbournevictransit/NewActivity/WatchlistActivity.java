/*
 * Declares an empty class with no members or superclass.
 */
package com.pelnolia.melbournevictransit.NewActivity;

public class WatchlistActivity {}
