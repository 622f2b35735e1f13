/*
 * Package-private interface of stop-collection operations that PTVStopArray implements: adding
 * stops, sorting by location, checking for transport modes and indexed access.
 */
package com.pelnolia.api_ptv3.model;

import android.location.Location;

import java.util.List;

/**
 * Used for extending the PTVStop objects.
 */
interface PTVStopMethods {
	
	public void add(final PTVStop object);
	
	public List<PTVStop> getAllStops();
	
	/**
	 * PTVStopArray sets each stop's distance from loc before sorting, and does nothing when loc is
	 * null.
	 */
	public void sortByLocationANDMode(final Location loc);

    public void sortByLocation(Location loc);

    public void clearStops();
	
	public boolean hasMetro();
	public boolean hasVline();
	public boolean hasRider();
	public boolean hasTram();
	public boolean hasBus();
	
	public int size();
	public PTVStop get(final int i);
}
