/*
 * Timetable contract: its value list plus queries on which transport types, stops and lines
 * appear.
 */
package com.pelnolia.api_ptv3.model;

import java.util.List;
import java.util.Set;

public interface IPTVTimetable {
	public List<PTVTimetableValue> getTimeTableValues();

	public boolean hasRider();

	public boolean hasTram();

	public boolean hasBus();

	/**
	 * Generic counterpart of the per-mode checks, taking a transport type code.
	 */
	public boolean hasTransportType(int transportType);

	public boolean hasMetro();

	public boolean hasVline();

	public Set<PTVStop> getUniqueStops();

	public Set<PTVLine> getUniqueLines();

	public boolean containsStop(PTVStop stops);

	public boolean containsLine(PTVLine lines);
}
