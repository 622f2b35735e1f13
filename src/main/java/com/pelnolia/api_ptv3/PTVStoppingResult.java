package com.pelnolia.api_ptv3;

import com.pelnolia.api_ptv3.model.PTVTimetableRoute;
import com.pelnolia.api_ptv3.model.PTVTimetableValue;

/**
 * Represents all stops of a timetable route for a run. The stop of the route
 * matching the requested stop ID is available in
 * <code>initRequestedStop</code>, or <code>null</code> if the route does not
 * contain it.
 */
public class PTVStoppingResult extends PTVResult {
    public final PTVTimetableRoute timetableRoute;
    public final PTVTimetableValue initRequestedStop;
    public final int requestedStopID;

    public PTVStoppingResult(PTVTimetableRoute timetableRoute, PTVStoppingRequest stoppingRequest) {
        // The creation time is always 0 for this result.
        super(0);
        this.timetableRoute = timetableRoute;
        this.requestedStopID = stoppingRequest.stopID;
        // Null when the route does not contain the requested stop.
        initRequestedStop = findRequestedStop(timetableRoute, requestedStopID);
    }

    /**
     * Linear scan. If the stop ID appears more than once, the first match is returned.
     */
    private PTVTimetableValue findRequestedStop(PTVTimetableRoute timetableRoute, int requestedStopID) {
        for (int i = 0; i < timetableRoute.size(); i++) {
            if (timetableRoute.get(i).getStopID() == requestedStopID) {
                return timetableRoute.get(i);
            }
        }
        return null;
    }
}
