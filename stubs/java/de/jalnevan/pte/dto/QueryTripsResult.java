// Stand-in for the journey-planner library's trip query answer: a status and, when OK, the trips.
package de.jalnevan.pte.dto;

import java.util.Collections;
import java.util.List;

public class QueryTripsResult {
    public enum Status {
        OK, UNKNOWN_FROM, UNKNOWN_TO, NO_TRIPS
    }

    public final Status status;
    public final List<Trip> trips;

    public QueryTripsResult(List<Trip> trips) {
        this.status = Status.OK;
        this.trips = trips;
    }

    public QueryTripsResult(Status status) {
        this.status = status;
        this.trips = Collections.emptyList();
    }
}
