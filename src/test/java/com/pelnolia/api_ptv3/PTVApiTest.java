/*
 * Exercises PTVApiClient through the static PTVApi calls against the HTTP server that PTVStandIn
 * starts, covering nearby stops, broad and specific departures, stopping patterns, disruptions,
 * search, stops on a line, connections and error answers. The test class itself implements every
 * callback: each result or error is added to got, and take runs the main looper until an entry
 * arrives and then removes the oldest. A fresh client connects before each test and disconnects
 * after it, so a test sees only the replies to its own requests, in arrival order.
 */
package com.pelnolia.api_ptv3;

import android.location.Location;

import com.pelnolia.PTVStandIn;
import com.pelnolia.api_ptv3.callbacks.PTVConnectionCallbacks;
import com.pelnolia.api_ptv3.callbacks.PTVDepartureCallback;
import com.pelnolia.api_ptv3.callbacks.PTVDepartureResult;
import com.pelnolia.api_ptv3.callbacks.PTVDisruptionCallback;
import com.pelnolia.api_ptv3.callbacks.PTVNearbyCallback;
import com.pelnolia.api_ptv3.callbacks.PTVSearchCallback;
import com.pelnolia.api_ptv3.callbacks.PTVStoppingCallback;
import com.pelnolia.api_ptv3.callbacks.PTVStopsOnLineCallback;
import com.pelnolia.api_ptv3.model.PTVDirection;
import com.pelnolia.api_ptv3.model.PTVDisruptInfo;
import com.pelnolia.api_ptv3.model.PTVLine;
import com.pelnolia.api_ptv3.model.PTVPlatform;
import com.pelnolia.api_ptv3.model.PTVRun;
import com.pelnolia.api_ptv3.model.PTVStop;
import com.pelnolia.api_ptv3.model.PTVStopArray;
import com.pelnolia.api_ptv3.model.PTVTimetableArray;
import com.pelnolia.api_ptv3.model.PTVTimetableValue;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.*;

/** The PTV client's jobs against the stand-in server, called as the fragments call them. */
@RunWith(RobolectricTestRunner.class)
public class PTVApiTest implements PTVConnectionCallbacks, PTVDepartureCallback, PTVNearbyCallback,
        PTVDisruptionCallback, PTVSearchCallback, PTVStoppingCallback, PTVStopsOnLineCallback {
    /**
     * Flinders Street, stop 1071, is the stop every departure built by departure() leaves from.
     */
    private static final PTVStop FLINDERS = new PTVStop("Melbourne City", 0, 1071, "Flinders Street Station", -37.8183, 144.9671);
    /**
     * Line id 6; its line directions are 61 and 62, as built in departure().
     */
    private static final PTVLine SANDRINGHAM = new PTVLine(6, "Sandringham Line", "Sandringham", 0);
    private static final long MINUTE = 60000;

    /**
     * Callback payloads in arrival order; take removes from the front, so the order of take calls
     * must follow the order of replies.
     */
    private final List<Object> got = new ArrayList<>();
    private PTVApiClient client;
    /**
     * Set only by onStoppingResult, to the code that was passed to requestStopping.
     */
    private int requestCode = -1;

    @BeforeClass
    public static void standIn() throws Exception {
        // Runs once per class; start returns the recorded URL if the server is already up in this
        // JVM.
        PTVStandIn.start();
    }

    @Before
    public void connect() {
        client = new PTVApiClient(RuntimeEnvironment.getApplication(), this);
        client.connect();
    }

    @After
    public void disconnect() {
        client.disconnect();
    }

    @Test
    public void nearbyStopsComeInTheStandInsOrderOfDistance() throws Exception {
        Location here = location(-37.8183, 144.9671);
        // The call returns true here, where no earlier location is given, and false below, where
        // the move is under the threshold.
        assertTrue(PTVApi.requestNearby(client, here, this));
        PTVNearbyResult result = take();
        assertEquals(Arrays.asList(1071, 2001, 2002, 2003, 3003, 3002, 2004, 4001, 3001), ids(result.result));
        // NearbyFragment asks again only after a move of 250 m or more (this one is about 80 m)
        assertFalse(PTVApi.requestNearby(client, location(-37.8190, 144.9671), result.requestedLocation, 250.0, this));

        // On a device whose language writes a decimal comma, the path still has decimal points.
        Locale locale = Locale.getDefault();
        // The default locale is global, so it is restored in finally even if an assertion fails,
        // which keeps other tests unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertTrue(PTVApi.requestNearby(client, location(-37.8240, 144.9902), this));
            assertTrue(take() instanceof PTVNearbyResult);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void broadDeparturesOfAStopAreTheNextTwoPerDirectionOrTheWholeDay() throws Exception {
        // One second before now, so a departure at the current moment still passes the check
        // below.
        long before = System.currentTimeMillis() - 1000;
        PTVApi.requestBroadNext(client, new PTVDepartureBroadRequest(FLINDERS, 2), this);
        PTVTimetableArray next = this.<PTVDepartureResult>take().timetableArray;
        Map<Integer, Integer> perLineDir = new HashMap<>();
        for (PTVTimetableValue v : next.getList()) {
            assertEquals(1071, v.getStopID());
            assertTrue(v.getDepartTime().getMillis() >= before);
            // Counts departures per line direction; with a limit of 2, both Sandringham
            // directions, 61 and 62, must appear exactly twice.
            perLineDir.merge(v.getLineDirID(), 1, Integer::sum);
        }
        assertEquals(Map.of(61, 2, 62, 2), perLineDir);

        PTVApi.requestBroadNext(client, new PTVDepartureBroadRequest(FLINDERS, 0), this);
        PTVDepartureResult day = take();
        assertEquals(0, day.departLimit);
        // 144 is 24 hours times 6 departures an hour, for each of the two directions.
        assertEquals(2 * 144, day.timetableArray.size()); // every 10 min each way, past ones included
        // Shows that the whole-day answer is not cut off at now.
        assertTrue(day.timetableArray.getList().stream().anyMatch(v -> v.getDepartTime().getMillis() < before));
    }

    @Test
    public void specificDeparturesAreTheNextFiveOfALineDirectionFromNowOrAGivenTime() throws Exception {
        long before = System.currentTimeMillis() - 1000;
        // departure(1, ...) gives line direction 61, so all five results must be city-bound
        // departures from 1071.
        PTVApi.requestSpecNext(client, new PTVDepartureSpecRequest(departure(1, 0, DateTime.now()), 5), this);
        assertNextFive(this.<PTVDepartureResult>take().timetableArray, before);

        DateTime at = DateTime.now().plusDays(1).withMillisOfSecond(0);
        // setForLocalTime moves the start of the window to tomorrow, so the first result must fall
        // in the ten minutes after at.
        PTVApi.requestSpecNext(client, new PTVDepartureSpecRequest(departure(1, 0, DateTime.now()), 5).setForLocalTime(at), this);
        assertNextFive(this.<PTVDepartureResult>take().timetableArray, at.getMillis());
    }

    @Test
    public void stoppingPatternOfARunListsItsStopsFromTheDeparture() throws Exception {
        PTVApi.requestSpecNext(client, new PTVDepartureSpecRequest(departure(2, 0, DateTime.now()), 1), this);
        PTVTimetableValue dep = this.<PTVDepartureResult>take().timetableArray.get(0);
        // 7 is a request code that the client hands back in onStoppingResult.
        PTVApi.requestStopping(dep, client, this, 7);
        PTVStoppingResult result = take();
        assertEquals(7, requestCode);
        List<PTVTimetableValue> route = result.timetableRoute.getList();
        // The outbound run goes from Flinders Street through five more stops to 1105, the final
        // stop set in departure().
        assertEquals(Arrays.asList(1071, 1101, 1102, 1103, 1104, 1105),
                route.stream().map(PTVTimetableValue::getStopID).collect(Collectors.toList()));
        assertEquals(dep.getDepartTime(), result.initRequestedStop.getDepartTime());
        // The sixth stop is reached 14 minutes after the departure time at the requested stop.
        assertEquals(dep.getDepartTime().plusMinutes(14), route.get(5).getDepartTime());
    }

    @Test
    public void allDisruptionsArriveAndAreThenServedFromTheCache() throws Exception {
        PTVApi.requestAllDisruptions(client, this);
        PTVDisruptionResult result = take();
        Map<Integer, Integer> statusById = new HashMap<>();
        for (PTVDisruptInfo info : result.result.getAll()) statusById.put(info.getDisruptionID(), info.getStatus());
        // 1 = Current, 2 = Planned
        assertEquals(Map.of(9001, 2, 9002, 1, 9003, 1, 9004, 2, 9005, 1, 9006, 1), statusById);
        PTVApi.requestAllDisruptions(client, this);
        assertSame(result, got.remove(0)); // within two minutes: no new request
    }

    @Test
    public void searchFindsALineByNameAndAStopByANameWithASpace() throws Exception {
        // onSearchResult adds the stops and then the lines, so each search needs two takes in that
        // order.
        PTVApi.requestSearch(client, "Sandringham", this);
        assertEquals(0, this.<PTVStopArray>take().size());
        assertEquals(Arrays.asList(6), this.<List<PTVLine>>take().stream().map(PTVLine::getLineID).collect(Collectors.toList()));

        PTVApi.requestSearch(client, "South Yarra", this);
        // A query containing a space still matches stop 1102, and no line.
        assertEquals(Arrays.asList(1102), ids(take()));
        assertTrue(this.<List<PTVLine>>take().isEmpty());
    }

    @Test
    public void stopsOnALineComeInLineOrder() throws Exception {
        PTVApi.requestStopsOnLine(SANDRINGHAM, client, this);
        assertEquals(Arrays.asList(1071, 1101, 1102, 1103, 1104, 1105), ids(take()));
    }

    @Test
    public void connectionsAreDeparturesAtStopsWithin200mAfterTheDeparture() throws Exception {
        // The departure is three hours ahead, so each connection found must leave at or after that
        // time.
        DateTime time = DateTime.now().plusHours(3).withMillisOfSecond(0);
        new PTVConnectionRequest(departure(2, 6 * 2000 + 2 * 300 + 1, time), client, this, true, true, true, true, true).call();
        Map<Integer, Integer> stopByLineDir = new HashMap<>();
        // Each connection arrives as its own departure result; four are expected, one per line
        // direction.
        for (int i = 0; i < 4; i++) {
            PTVTimetableValue v = this.<PTVDepartureResult>take().timetableArray.get(0);
            assertFalse(v.getDepartTime().isBefore(time));
            stopByLineDir.put(v.getLineDirID(), v.getStopID());
        }
        // Flinders Street station (0 m) and the tram stop at Swanston St (136 m), both directions
        assertEquals(Map.of(61, 1071, 62, 1071, 7223, 2001, 7224, 2001), stopByLineDir);
        // Lets any late replies arrive, then checks that none came beyond the four taken.
        PTVStandIn.waitForReplies();
        assertEquals(Arrays.asList(), got);
    }

    @Test
    public void errorAnswersReachTheRequestsErrorCallback() throws Exception {
        PTVDepartureBroadRequest broad = new PTVDepartureBroadRequest(0, -1, 2); // 404: no such path
        PTVApi.requestBroadNext(client, broad, this);
        // Error callbacks hand back the very request object, so assertSame proves the error
        // reached the callback for the request that failed.
        assertSame(broad, take());

        PTVDepartureSpecRequest spec = new PTVDepartureSpecRequest(0, -6, 1071, 1, 5);
        PTVApi.requestSpecNext(client, spec, this);
        assertSame(spec, take());

        PTVApi.requestStopping(departure(2, 1, DateTime.now()), client, this, 0); // 404: unknown run
        // requestStopping takes a departure rather than a request object, so only the type of the
        // returned request is checked.
        assertTrue(take() instanceof PTVStoppingRequest);

        PTVLine noLine = new PTVLine(-6, "None", "0", 0);
        PTVApi.requestStopsOnLine(noLine, client, this);
        assertSame(noLine, take());

        PTVNearbyRequest nowhere = new PTVNearbyRequest(Double.POSITIVE_INFINITY, 0); // 400
        PTVApi.requestNearby(client, nowhere, this);
        assertSame(nowhere, take());
    }

    private static void assertNextFive(PTVTimetableArray next, long from) {
        assertEquals(5, next.size());
        long first = next.get(0).getDepartTime().getMillis();
        // Example: with from at T, the first departure must lie in [T, T + 605000 ms), and each
        // next one follows exactly 10 minutes later.
        assertTrue(first >= from && first < from + 10 * MINUTE + 5000); // every 10 min; 5 s slack for "now"
        for (int i = 0; i < 5; i++) {
            PTVTimetableValue v = next.get(i);
            assertEquals(61, v.getLineDirID());
            assertEquals(1071, v.getStopID());
            assertEquals(first + i * 10 * MINUTE, v.getDepartTime().getMillis());
        }
    }

    /** A Sandringham Line departure at Flinders Street: direction 1 city-bound, 2 outbound. */
    private static PTVTimetableValue departure(int dir, int runId, DateTime time) {
        // Direction ids are 60 plus dir, giving the 61 and 62 asserted above; the run ends at 1071
        // when city-bound and at 1105 when outbound.
        PTVDirection direction = new PTVDirection(60 + dir, dir, dir == 1 ? "Melbourne City" : "Balaclava", SANDRINGHAM);
        return new PTVTimetableValue(new PTVPlatform(0, FLINDERS, direction),
                new PTVRun(0, runId, 0, dir == 1 ? 1071 : 1105, direction.getDirName()), time, "", null);
    }

    private static Location location(double lat, double lon) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    private static List<Integer> ids(PTVStopArray stops) {
        return stops.getAllStops().stream().map(PTVStop::getStopID).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private <T> T take() throws InterruptedException {
        PTVStandIn.await(() -> !got.isEmpty());
        // The unchecked cast fails with ClassCastException only where the caller uses the result
        // as the wrong type.
        return (T) got.remove(0);
    }


    /**
     * Each result and error callback only records its payload; the assertions run in the tests
     * after take.
     */
    @Override public void onDepartureCallback(PTVDepartureResult r) { got.add(r); }
    @Override public void onDepartureBroadError(PTVDepartureBroadRequest r) { got.add(r); }
    @Override public void onDepartureSpecError(PTVDepartureSpecRequest r) { got.add(r); }
    @Override public void onPTVNearbyResult(PTVNearbyResult r) { got.add(r); }
    @Override public void onPTVNearbyError(PTVNearbyRequest r) { got.add(r); }
    @Override public void onDisruptionResult(PTVDisruptionResult r) { got.add(r); }
    @Override public void onDisruptionError(PTVDisruptionRequest r) { got.add(r); }
    @Override public void onSearchResult(PTVStopArray stops, List<PTVLine> lines) { got.add(stops); got.add(lines); }
    @Override public void onSearchError(String query) { got.add(query); }
    @Override public void onStoppingResult(PTVStoppingResult r, int code) { got.add(r); requestCode = code; }
    @Override public void onStoppingError(PTVStoppingRequest r) { got.add(r); }
    @Override public void onPTVStopsOnLine(PTVStopArray r) { got.add(r); }
    @Override public void onPTVLineError(PTVLine line) { got.add(line); }
    /**
     * Connection state changes are not recorded, so they never appear in got.
     */
    @Override public void onPTVClientConnected() {}
    @Override public void onPTVClientDisconnected() {}
    @Override public void onPTVClientReconnected(boolean wasConnected) {}
}
