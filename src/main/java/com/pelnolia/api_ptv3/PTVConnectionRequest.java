package com.pelnolia.api_ptv3;

import com.pelnolia.api_ptv3.callbacks.PTVDepartureCallback;
import com.pelnolia.api_ptv3.callbacks.PTVDepartureResult;
import com.pelnolia.api_ptv3.callbacks.PTVNearbyCallback;
import com.pelnolia.api_ptv3.model.PTVStop;
import com.pelnolia.api_ptv3.model.PTVTimetableArray;
import com.pelnolia.api_ptv3.model.PTVTimetableValue;
import com.pelnolia.api_ptv3.utils.PTVUtility;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Represents a request to the PTV API to find connections to this stop. Such a
 * request uses other API calls to find possible connection stops nearby.
 */
public class PTVConnectionRequest extends PTVRequest implements PTVNearbyCallback, PTVDepartureCallback {

    /**
     * Stops whose getDistance() exceeds this are not queried. It is package-visible and not final,
     * so it can be tuned before call().
     */
    double connectionDistance = 200;
    final PTVTimetableValue connection;
    private final boolean metro;
    private final boolean vline;
    private final boolean tram;
    private final boolean bus;
    private final boolean rider;

    private final PTVApiClient apiClient;
    final PTVDepartureCallback departureCallback;
    /**
     * Line-direction IDs already sent as spec requests. It is never cleared, so each line
     * direction is queried at most once per request object.
     */
    private final Set<Integer> queriedLineDirs = new HashSet<Integer>();
    /**
     * Creates a new <code>PTVConnectionRequest</code>.
     * 
     * @param connection
     *            the departure whose position and time the connections are searched for.
     * @param apiClient
     *            the API client this request will use for querying the PTV API.
     * @param departureCallback
     *            the callback the results of this request will be delivered to.
     * @param metroAllowed
     *            indicates that direct connections using metro trains are allowed.
     * @param vlineAllowed
     *            indicates that direct connections using VLine are allowed.
     * @param tramAllowed
     *            indicates that direct connections using trams are allowed.
     * @param busAllowed
     *            indicates that direct connections using busses are allowed.
     * @param riderAllowed
     *            indicates that connections of the rider transport type are allowed.
     */
    public PTVConnectionRequest(PTVTimetableValue connection, PTVApiClient apiClient, PTVDepartureCallback departureCallback,
                                boolean metroAllowed, boolean vlineAllowed, boolean tramAllowed, boolean busAllowed, boolean riderAllowed) {
        this.apiClient = apiClient;
        this.connection = connection;
        this.departureCallback = departureCallback;
        this.metro = metroAllowed;
        this.vline = vlineAllowed;
        this.tram = tramAllowed;
        this.bus = busAllowed;
        this.rider = riderAllowed;
    }

    @Override
    public void onPTVNearbyResult(PTVNearbyResult ptvNearby) {
        // Sorting first means departure queries go out nearest stop first.
        ptvNearby.result.sortByLocation(ptvNearby.requestedLocation);
        for (int j = 0; j < ptvNearby.result.size(); j++) {
            PTVStop stop = ptvNearby.result.get(j);

            // Transport types: 0 metro, 1 tram, 2 bus, 3 vline, 4 rider
            switch (stop.getTransportType()) {
                case PTVUtility.METRO:
                    // Inside the switch, continue moves on to the next stop and break only leaves
                    // the switch. Unknown transport types are always kept.
                    if (!metro) continue;
                    break;
                case PTVUtility.TRAM:
                    if (!tram) continue;
                    break;
                case PTVUtility.BUS:
                    if (!bus) continue;
                    break;
                case PTVUtility.VLINE:
                    if (!vline) continue;
                    break;
                case PTVUtility.RIDER:
                    if (!rider) continue;
                    break;
                default:
                    break;
            }

            if (stop.getDistance() > connectionDistance) continue;

            // Each stop within range gets one departure, and the answer comes back to this object.
            PTVDepartureBroadRequest broadReq = new PTVDepartureBroadRequest(stop, 1);
            apiClient.handleBroadRequest(broadReq, this);
        }
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Ends the timer's thread once the task has run.
                timer.cancel();
            }
        };
        timer.schedule(task, 5000);
    }

    @Override
    public void onPTVNearbyError(PTVNearbyRequest failedRequest) {

    }

    @Override
    public void onDepartureCallback(PTVDepartureResult result) {
        PTVTimetableArray timetableArray = result.timetableArray;

        for (int i = 0; i < timetableArray.size(); i++) {
            PTVTimetableValue nextValue = timetableArray.get(i);
            PTVDepartureSpecRequest specRequest = new PTVDepartureSpecRequest(nextValue, 1);
            // Departures on a line direction already seen are skipped. For example, three
            // departures on two line directions produce two spec requests.
            if (!queriedLineDirs.contains(nextValue.getLineDirID())) {
                queriedLineDirs.add(nextValue.getLineDirID());
                // Query departures around the departure time of the connection
                specRequest.setForLocalTime(connection.getDepartTime());
                // Results go straight to the caller's callback, not back to this object.
                apiClient.handleSpecRequest(specRequest, this.departureCallback);
            }
        }
    }

    @Override
    public void onDepartureBroadError(PTVDepartureBroadRequest broadReq) {

    }

    @Override
    public void onDepartureSpecError(PTVDepartureSpecRequest specReq) {

    }

    /**
     * Executes the request on the specified API client.
     */
    public void call() {
        // Starts the chain: nearby stops, then one departure per stop, then a timed query per line
        // direction.
        PTVNearbyRequest nearbyRequest = new PTVNearbyRequest(this.connection.getPosition().latitude, this.connection.getPosition().longitude);
        apiClient.handleNearbyRequest(nearbyRequest, this);
    }

}
