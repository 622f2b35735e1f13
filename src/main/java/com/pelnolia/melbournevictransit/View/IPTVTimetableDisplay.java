package com.pelnolia.melbournevictransit.View;

import com.pelnolia.api_ptv3.model.PTVTimetableValue;

import java.util.List;

/**
 * Provides the timetable values to be displayed.
 */
public interface IPTVTimetableDisplay
{
    List<PTVTimetableValue> getTimetableValues();
}
