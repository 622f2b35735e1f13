/*
 * Records the time of each nearby request, appending it in call order to a public list that starts
 * empty.
 */
package com.pelnolia.melbournevictransit.NewActivity;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class LocationLog {

    public List<DateTime> locationRequests;

    public LocationLog(){
        locationRequests = new ArrayList<>();
    }

    public void newNearbyRequest() {
        locationRequests.add(DateTime.now());
    }
}
