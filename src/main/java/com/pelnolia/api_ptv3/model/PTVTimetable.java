package com.pelnolia.api_ptv3.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Consists of an list of SimpletimeTableValues. This class
 * is used to get access to these values. This class implements the same
 * interface to allow usage of methods that should not discriminate against
 * this type of timetable. Simply put, this class and the following classes
 * should seem like single elements and act more like a group.
 */
public class PTVTimetable implements IPTVTimetable {
    protected List<PTVTimetableValue> timeValues;
    protected List<PTVTimetableValue> hidden;

    /**
     * Values are copied into a new ArrayList, so later changes to the array do not reach this
     * timetable. A null array throws NullPointerException.
     */
    PTVTimetable(final PTVTimetableValue[] values) {
        timeValues = new ArrayList<>();
        for( int i = 0; i < values.length; i++)
            timeValues.add(values[i]);
    }

    @Override
    public List<PTVTimetableValue> getTimeTableValues() {
        return timeValues;
    }

    @Override
    public Set<PTVStop> getUniqueStops() {
        return null;
    }

    @Override
    public Set<PTVLine> getUniqueLines() {
        return null;
    }

    @Override
    public boolean hasTransportType(final int type) {
        return false;
    }

    @Override
    public boolean hasMetro() {
        return false;
    }

    @Override
    public boolean hasVline() {
        return false;
    }

    @Override
    public boolean hasTram() {
        return false;
    }

    @Override
    public boolean hasBus() {
        return false;
    }

    @Override
    public boolean hasRider() {
        return false;
    }

    @Override
    public boolean containsStop(final PTVStop stop) {
        return false;
    }

    @Override
    public boolean containsLine(final PTVLine line) {
        return false;
    }

    /**
     * True only when exactly one value here has the given value's line ID. If that line does not
     * appear at all, the count is 0 and the result is false.
     */
    public boolean isTerminus(final PTVTimetableValue value) {
        final PTVLine theLine =
            value.getLine();

        int lineCount = 0;
        for( int i = 0; i < timeValues.size(); i++ ) {
            final PTVTimetableValue dep =
                timeValues.get(i);

            if(dep.getLineID() == theLine.getLineID()) {
                lineCount++;
            }
        }

        return (lineCount == 1) ? true : false;
    }
}
