/*
 * Listener for broad departure requests, handed either the parsed timetable or the failed request.
 */
package com.pelnolia.api_ptv3.callbacks;

import com.pelnolia.api_ptv3.PTVDepartureBroadRequest;
import com.pelnolia.api_ptv3.model.PTVTimetableArray;

public interface PTVBroadCallback {
	public void onBroadError(PTVDepartureBroadRequest req);
	public void onBroadResult(PTVTimetableArray table, int request_id, int routeType);
}
