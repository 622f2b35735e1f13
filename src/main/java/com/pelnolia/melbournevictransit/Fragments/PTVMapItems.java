/*
 * Holds stops and live services in two final lists created once and never replaced; only the
 * services list is exposed.
 */
package com.pelnolia.melbournevictransit.Fragments;

import com.pelnolia.api_ptv3.model.PTVStop;
import com.pelnolia.api_ptv3.model.PTVTimetableArray;

import java.util.ArrayList;
import java.util.List;

/**
 * holds a list of stops and live services
 */
public class PTVMapItems {
    private final List<PTVStop> ptvStops = new ArrayList<>();
    private final List<PTVTimetableArray> liveServices = new ArrayList<>();



    public List<PTVTimetableArray> getServices() {
        // Returns the held list itself, so changes made by callers are seen here.
        return liveServices;
    }
}
