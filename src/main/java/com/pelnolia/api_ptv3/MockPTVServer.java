/*
 * Answers requests with fixed data built once when the class loads, without any network access.
 * The static block creates one fake stop, a nearby result that wraps it, and a one-entry departure
 * timetable whose departure is ten minutes after class load. The handlers that reply pass these
 * shared objects straight to the callback, on the caller's thread, before returning.
 */
package com.pelnolia.api_ptv3;

import android.content.Context;

import com.pelnolia.api_ptv3.callbacks.PTVDepartureCallback;
import com.pelnolia.api_ptv3.callbacks.PTVDepartureResult;
import com.pelnolia.api_ptv3.callbacks.PTVDisruptionCallback;
import com.pelnolia.api_ptv3.callbacks.PTVNearbyCallback;
import com.pelnolia.api_ptv3.callbacks.PTVSearchCallback;
import com.pelnolia.api_ptv3.callbacks.PTVStoppingCallback;
import com.pelnolia.api_ptv3.callbacks.PTVStopsOnLineCallback;
import com.pelnolia.api_ptv3.model.PTVDirection;
import com.pelnolia.api_ptv3.model.PTVLine;
import com.pelnolia.api_ptv3.model.PTVPlatform;
import com.pelnolia.api_ptv3.model.PTVRun;
import com.pelnolia.api_ptv3.model.PTVStop;
import com.pelnolia.api_ptv3.model.PTVStopArray;
import com.pelnolia.api_ptv3.model.PTVTimetableArray;
import com.pelnolia.api_ptv3.model.PTVTimetableRoute;
import com.pelnolia.api_ptv3.model.PTVTimetableValue;
import com.pelnolia.debug.DummyData;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class MockPTVServer extends PTVServer {
    private static final PTVNearbyResult FAKE_RESULT;
    private static final PTVNearbyRequest FAKE_NEARBY_REQUEST;
    private static final PTVDepartureResult FAKE_DEPARTURE;
    static {
        FAKE_NEARBY_REQUEST = new PTVNearbyRequest(DummyData.MELB.getLatitude(), DummyData.MELB.getLongitude());
        List<PTVStop> stops = new ArrayList<>();
        // A single stop whose coordinates lie close to the request point taken from
        // DummyData.MELB.
        PTVStop fakeStop = new PTVStop("Fake Suburb", 0, 92, "Some Station", -37.814538, 144.962062);
        stops.add(fakeStop);
        // The creation time is 0, so any age check on this result sees it as created at the epoch.
        FAKE_RESULT = new PTVNearbyResult(0, new PTVStopArray(stops), FAKE_NEARBY_REQUEST);

        // The departure is 10*60*1000 = 600000 ms after class load and stays fixed afterwards, so
        // as the app keeps running it moves into the past.
        PTVTimetableValue[] valueArray = new PTVTimetableValue[] {
                new PTVTimetableValue(new PTVPlatform(0, fakeStop, new PTVDirection(9, 7, "my Direction", new PTVLine(9, "Line Name", "LineNum", 0))), new PTVRun(0, 0, 0, 0, "Dest"), new DateTime(System.currentTimeMillis() + 10 * 60 * 1000), "0", null)
        };

        // Built with a limit of 0.
        FAKE_DEPARTURE = new PTVDepartureResult(new PTVTimetableArray(valueArray), 0);
    }

    /**
     * The context is ignored, since no queue or network access is needed.
     */
    MockPTVServer(Context context) {}

    @Override
    protected void handleBroadRequest(PTVDepartureBroadRequest broadRequest, PTVDepartureCallback departureCallback) {
        // Broad, spec and connection requests all receive this same shared result instance,
        // whatever they asked for.
        departureCallback.onDepartureCallback(FAKE_DEPARTURE);
    }

    @Override
    protected void handleSpecRequest(PTVDepartureSpecRequest specRequest, PTVDepartureCallback departureCallback) {
        departureCallback.onDepartureCallback(FAKE_DEPARTURE);
    }

    @Override
    protected void handleNearbyRequest(PTVNearbyRequest nearbyRequest, PTVNearbyCallback nearbyCallback) {
        nearbyCallback.onPTVNearbyResult(FAKE_RESULT);
    }

    @Override
    protected void handleDisruptionRequest(PTVDisruptionRequest disruptRequest, PTVDisruptionCallback disruptCallback) {
        //TODO CONSTRUCT DISRUPTION
    }

    @Override
    protected void handleConnectionRequest(PTVConnectionRequest connectionRequest, PTVDepartureCallback departureCallback) {
        departureCallback.onDepartureCallback(FAKE_DEPARTURE);
    }

    @Override
    protected void handleStoppingRequest(PTVStoppingRequest stoppingRequest, PTVStoppingCallback stoppingCallback) {
        // The result carries a request built from the first fake departure, whatever
        // stoppingRequest held, and the caller's request code.
        stoppingCallback.onStoppingResult(
                new PTVStoppingResult(new PTVTimetableRoute(FAKE_DEPARTURE.timetableArray), new PTVStoppingRequest(FAKE_DEPARTURE.timetableArray.get(0), 0)),
                stoppingRequest.requestCode
        );
    }

    @Override
    protected void handleSearchRequest(String query, PTVSearchCallback searchCallback) {
        //TODO FAKE SEARCH RESULTS
    }

    @Override
    protected void handleStopsOnLineRequest(PTVLine line, PTVStopsOnLineCallback callback) {
        //TODO FAKE STOPS ON LINE QUERY
    }
}
