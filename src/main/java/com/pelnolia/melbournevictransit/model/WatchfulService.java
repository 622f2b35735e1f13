/*
 * Snapshot of a timetable departure: short, title and body texts, departure time, transport type,
 * stop id and stop name. It is built either from explicit values or by copying them from a
 * PTVTimetableValue. All of these fields are final. Only dbID can change, through setID.
 */
package com.pelnolia.melbournevictransit.model;

import com.pelnolia.api_ptv3.model.PTVTimetableValue;

import org.joda.time.DateTime;

public class WatchfulService  {
    public final String shortText;
    public final String titleText;
    public final String bodyText;
    public final DateTime departTime;
    public final int transportType;
    public final int stopID;
    public final String stopName;
    /**
     * Both constructors leave this at 0 until setID assigns it.
     */
    public long dbID;

    public WatchfulService(String shortT, String title, String body, DateTime depart, int transportType, int stopID, String stopName) {
        this.shortText = shortT;
        this.titleText = title;
        this.bodyText = body;
        this.transportType = transportType;
        this.stopID = stopID;
        this.stopName = stopName;
        this.departTime = depart;
    }

    public void setID(long id) {
        this.dbID = id;
    }

    public WatchfulService(PTVTimetableValue value) {
        this.shortText = value.getShortText();
        // The title comes from the value's direction name, not a separate title field.
        this.titleText = value.getDirName();
        this.bodyText = value.getBodyText();
        this.departTime = value.getDepartTime();
        this.transportType = value.getTransportType();
        this.stopID = value.getStopID();
        this.stopName = value.getLocationName();
    }
}
