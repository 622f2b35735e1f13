package com.pelnolia.api_ptv3;

import com.pelnolia.api_ptv3.model.PTVReadableStop;

/**
 * Represents a request to get the next departures for the specified stop.
 * The result will be called back asynchronously as the result of a REST call to the PTV API.
 */
public class PTVDepartureBroadRequest extends PTVRequest {
    public final int type;
    public final int stopID;
    /**
     * Passed on unchanged as the maximum number of departures.
     */
    public final int limit;

    public PTVDepartureBroadRequest(int type, int stopID, int limit) {
        this.type = type;
        this.stopID = stopID;
        this.limit = limit;
    }

    /**
     * Type and stop ID are copied now. Later changes to the stop do not affect this request.
     */
    public PTVDepartureBroadRequest(PTVReadableStop departureStop, int limit) {
        this.type = departureStop.getTransportType();
        this.stopID = departureStop.getStopID();
        this.limit = limit;
    }

}
