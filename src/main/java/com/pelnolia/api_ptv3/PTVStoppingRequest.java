/*
 * Takes the transport type, run and stop from a timetable value, plus a departure time and a
 * caller-supplied request code, to request the stops of that run.
 */
package com.pelnolia.api_ptv3;

import com.pelnolia.api_ptv3.model.PTVTimetableValue;

import org.joda.time.DateTime;

/**
 * Represents a request to get all stops on a specific route started by a
 * specific departure.
 */
public class PTVStoppingRequest {
    final int transportType;
    final int runID;
    final int stopID;
    final DateTime requestedDepartureTime;
    public final int requestCode;

    public PTVStoppingRequest(PTVTimetableValue departure, DateTime departuringAt, int requestCode) {
        this.transportType = departure.getTransportType();
        this.runID = departure.getRunID();
        this.stopID = departure.getStopID();
        requestedDepartureTime = departuringAt;
        this.requestCode = requestCode;
    }

    /**
     * Uses the departure's own departure time, so only the three-argument form can ask about
     * another time.
     */
    public PTVStoppingRequest(PTVTimetableValue departure, int requestCode) {
        this(departure, departure.getDepartTime(), requestCode);
    }
}
