/*
 * Abstract contract for handling PTV API requests, with one protected handler for each kind of
 * request. Each handler returns nothing and delivers its results through the callback passed with
 * it. PTVApiClient extends this class and, while connected, forwards each call to the live server
 * obtained from PTVServerFactory, so both share these signatures.
 */
package com.pelnolia.api_ptv3;

import com.pelnolia.api_ptv3.callbacks.PTVDepartureCallback;
import com.pelnolia.api_ptv3.callbacks.PTVDisruptionCallback;
import com.pelnolia.api_ptv3.callbacks.PTVNearbyCallback;
import com.pelnolia.api_ptv3.callbacks.PTVSearchCallback;
import com.pelnolia.api_ptv3.callbacks.PTVStoppingCallback;
import com.pelnolia.api_ptv3.callbacks.PTVStopsOnLineCallback;
import com.pelnolia.api_ptv3.model.PTVLine;

/**
 * Base class for everything that handles PTV API requests. It prescribes one
 * handler method for each kind of request.
 */
public abstract class PTVServer {

    protected abstract void handleBroadRequest(PTVDepartureBroadRequest broadRequest, PTVDepartureCallback callback);

    protected abstract void handleSpecRequest(PTVDepartureSpecRequest specRequest, PTVDepartureCallback callback);

    protected abstract void handleNearbyRequest(PTVNearbyRequest nearbyRequest, PTVNearbyCallback callback);

    protected abstract void handleDisruptionRequest(PTVDisruptionRequest disruptRequest, PTVDisruptionCallback ptvDisruptionCallback);

    /**
     * Results of a connection search come back through a departure callback, because
     * PTVConnectionRequest passes its caller's callback to the spec requests it issues.
     */
    protected abstract void handleConnectionRequest(PTVConnectionRequest connectionRequest, PTVDepartureCallback departureCallback);

    protected abstract void handleStoppingRequest(PTVStoppingRequest stoppingRequest, PTVStoppingCallback stoppingCallback);

    /**
     * Takes the raw query string rather than a PTVSearchRequest object.
     */
    protected abstract void handleSearchRequest(String queryRequest, PTVSearchCallback callback);

    protected abstract void handleStopsOnLineRequest(PTVLine line, PTVStopsOnLineCallback callback);

}
