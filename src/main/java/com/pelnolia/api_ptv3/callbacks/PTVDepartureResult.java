/*
 * Pairs a parsed timetable with its departure limit.
 */
package com.pelnolia.api_ptv3.callbacks;

import com.pelnolia.api_ptv3.model.PTVTimetableArray;

public class PTVDepartureResult {
	public final PTVTimetableArray timetableArray;
	public final int departLimit;
	/**
	 * The three timing fields are left at zero until a caller assigns them.
	 */
	public long parseTime;
	public long responseTime;
	public long beginTime;
	public PTVDepartureResult(PTVTimetableArray arr, int limit){
		timetableArray = arr;
		departLimit = limit;
	}
}
