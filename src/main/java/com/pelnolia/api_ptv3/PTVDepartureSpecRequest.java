package com.pelnolia.api_ptv3;

import com.pelnolia.api_ptv3.model.PTVReadableTimetableValue;
import com.pelnolia.api_ptv3.utils.PTVDateTimeUtils;

import org.joda.time.DateTime;

/**
 * Represents a request to get the next departures for a specific line,
 * direction and stop.
 * <p>
 * The result will be called back asynchronously as the result of a REST call to
 * the PTV API.
 */
public class PTVDepartureSpecRequest {
    final int transportType;
    final int lineID;
    final int stopID;
    final int directionID;
    final int limit;
    /**
     * When null, schedules relate to the time the request is made. Passing null to setForLocalTime
     * restores that.
     */
    private DateTime optionalForLocalTime;

    /**
     * Constructs a new <code>PTVDepartureSpecRequest</code> from raw IDs.
     * 
     * @param transportType
     *            the transport type for the stop.
     * @param lineID
     *            the ID of the line for the stop.
     * @param stopID
     *            the ID of the stop to search the next departure.
     * @param directionID
     *            the ID of the direction the line is going.
     * @param limit
     *            the maximum number of responses the server will return.
     */
    public PTVDepartureSpecRequest(int transportType, int lineID, int stopID, int directionID, int limit) {
        this.transportType = transportType;
        this.lineID = lineID;
        this.stopID = stopID;
        this.limit = limit;
        this.directionID = directionID;
    }

    /**
     * Constructs a new <code>PTVDepartureSpecRequest</code> from a
     * <code>PTVReadableTimetableValue</code> object.
     * 
     * @param departureObject
     *            the timetable value to request departures for.
     * @param limit
     *            the maximum number of responses the server will return.
     */
    public PTVDepartureSpecRequest(PTVReadableTimetableValue departureObject, int limit) {
        this.transportType = departureObject.getTransportType();
        this.lineID = departureObject.getLineID();
        this.stopID = departureObject.getStopID();
        this.limit = limit;
        // Uses getDirID, the direction only, not the combined line-direction ID.
        directionID = departureObject.getDirID();
    }

    /**
     * The PTV API allows to filter by other times than the present. Setting
     * this property requests schedules relative to the given time instead of
     * the time the request was made.
     * 
     * @param time
     *            the local time the returned schedules relate to.
     * @return the modified <code>PTVDepartureSpecRequest</code> itself for
     *         use in a fluent syntax.
     */
    public PTVDepartureSpecRequest setForLocalTime(DateTime time) {
        this.optionalForLocalTime = time;
        return this;
    }

    /**
     * Returns null when no time is set, so callers must handle the missing query part. Otherwise
     * it returns "for_utc=" followed by the time converted to PTV UTC.
     */
    String getTimeQuery() {
        return optionalForLocalTime == null ? null : "for_utc=" + PTVDateTimeUtils.fromLocal2PTVUTC(optionalForLocalTime);
    }

    /**
     * Defines a string representation of this object. It
     * looks as follows: <code>%d,%d,%d,%d</code> where the first number is the
     * <code>transportType</code>, followed by the <code>lineID</code> and the
     * <code>stopID</code>. Finally the <code>directionID</code> is added.
     */
    @Override
    public String toString() {
        // Limit and time are left out, so two requests that differ only in those give the same
        // string.
        return String.format("%d,%d,%d,%d", transportType, lineID, stopID, directionID);
    }
}
