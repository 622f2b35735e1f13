/*
 * Static helpers that turn caller arguments into request objects and pass them, together with the
 * caller's callback, to the matching handler on a PTVApiClient. None of them keeps state of its
 * own, and results arrive through the callback rather than as return values. The nearby variant
 * that takes two locations sends a request only once the user has moved at least a given distance.
 */
package com.pelnolia.api_ptv3;

import android.location.Location;

import com.pelnolia.api_ptv3.callbacks.PTVDepartureCallback;
import com.pelnolia.api_ptv3.callbacks.PTVDisruptionCallback;
import com.pelnolia.api_ptv3.callbacks.PTVNearbyCallback;
import com.pelnolia.api_ptv3.callbacks.PTVSearchCallback;
import com.pelnolia.api_ptv3.callbacks.PTVStoppingCallback;
import com.pelnolia.api_ptv3.callbacks.PTVStopsOnLineCallback;
import com.pelnolia.api_ptv3.model.PTVLine;
import com.pelnolia.api_ptv3.model.PTVStop;
import com.pelnolia.api_ptv3.model.PTVTimetableValue;

import org.joda.time.DateTime;

/**
 * Entry point for requests to the PTV Api.
 *
 * Each request is handed to the given PTVApiClient, which forwards it
 * to the live or the mock server.
 */
public class PTVApi {
    /**
     * PTV Api: [BROADNEXT]
     */
    public static final void requestBroadNext(PTVApiClient apiClient, final PTVDepartureBroadRequest request, PTVDepartureCallback departureCallback) {
        apiClient.handleBroadRequest(request, departureCallback);
    }

    /**
     * PTV Api: [NEARME]
     */
    public static final boolean requestNearby(PTVApiClient apiClient, Location requestNearbyFromHere, PTVNearbyCallback nearbyCallback) {
        // The Location is reduced to latitude and longitude, and the method returns true whether
        // or not the request later succeeds.
        apiClient.handleNearbyRequest(new PTVNearbyRequest(requestNearbyFromHere.getLatitude(), requestNearbyFromHere.getLongitude()), nearbyCallback);
        return true;
    }

    /**
     * requestNearby decider function for NearbyQuerying
     */
    public static final boolean requestNearby(PTVApiClient apiClient, Location requestNearbyFromHere, Location fromLocation, double thresholdDistanceFromFromLocation, PTVNearbyCallback nearbyCallback) {
        // distanceTo measures in metres, so with a threshold of 250 a move of 300 m sends a
        // request and returns true, while a move of 100 m returns false and no callback fires.
        if(fromLocation.distanceTo(requestNearbyFromHere) >= thresholdDistanceFromFromLocation) {
            requestNearby(apiClient, requestNearbyFromHere, nearbyCallback);
            return true;
        } else return false;
    }

    /**
     * Disruptions
     */
    public static void requestAllDisruptions(PTVApiClient apiClient, PTVDisruptionCallback callback) {
        PTVDisruptionRequest request = new PTVDisruptionRequest(PTVDisruptionRequest.GENERAL);
        // The request is built as general and then widened with setAll before it is sent.
        request.setAll();
        apiClient.handleDisruptionRequest(request, callback);
    }

    /**
     * Favorites
     */
    public static boolean isFavorite(PTVStop stop) {
        //TODO Favorites
        return false;
    }

    /**
     * STOPPINGREQUESTS
     */
    public static void requestStopping(PTVTimetableValue value, PTVApiClient apiClient, PTVStoppingCallback callback, int requestCode) {
        // The requestCode travels inside the request and comes back in onStoppingResult.
        PTVStoppingRequest stoppingRequest = new PTVStoppingRequest(value, requestCode);
        apiClient.handleStoppingRequest(stoppingRequest, callback);
    }

    public static void requestStoppingForTime(PTVTimetableValue value, DateTime time, PTVApiClient apiClient, PTVStoppingCallback callback, int requestCode) {
        // The time becomes the for_utc query on the live server, after conversion to UTC.
        PTVStoppingRequest stoppingRequest = new PTVStoppingRequest(value, time, requestCode);
        apiClient.handleStoppingRequest(stoppingRequest, callback);
    }

    /**
     * Search
     */
    public static void requestSearch(PTVApiClient apiClient, String query, PTVSearchCallback callback) {
        // The query is passed on unchanged; the live server replaces its spaces with underscores.
        apiClient.handleSearchRequest(query, callback);
    }

    /**
     * Spec Next
     */
    public static void requestSpecNext(PTVApiClient apiCient, PTVDepartureSpecRequest specReq, PTVDepartureCallback departCallback) {
        apiCient.handleSpecRequest(specReq, departCallback);
    }

    /**
     * Connection
     */
    public static void requestConnection(PTVApiClient apiClient, PTVConnectionRequest conReq, PTVDepartureCallback departCallback) {
        apiClient.handleConnectionRequest(conReq, departCallback);
    }

    /**
     * Stops on Line
     */
    public static void requestStopsOnLine(PTVLine line, PTVApiClient apiClient, PTVStopsOnLineCallback callback) {
        apiClient.handleStopsOnLineRequest(line, callback);
    }
    //TODO Make documentation for all requests

    public static void requestNearby(PTVApiClient ptvApiClient, PTVNearbyRequest failedNearbyRequest, PTVNearbyCallback nearbyCallback) {
        // Sends an existing request object as it is, so one handed back through onPTVNearbyError
        // can be passed in here to retry.
        ptvApiClient.handleNearbyRequest(failedNearbyRequest, nearbyCallback);
    }

    public static void requestDisruptions(PTVApiClient ptvApiClient, PTVDisruptionRequest req, PTVDisruptionCallback callback) {
        // The caller's own disruption types are sent, though the live server may answer from its
        // shared two-minute cache regardless of them.
        ptvApiClient.handleDisruptionRequest(req, callback);
    }
}
