package com.pelnolia.api_ptv3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelnolia.api_ptv3.callbacks.PTVConnectionCallbacks;
import com.pelnolia.api_ptv3.callbacks.PTVDepartureCallback;
import com.pelnolia.api_ptv3.callbacks.PTVDisruptionCallback;
import com.pelnolia.api_ptv3.callbacks.PTVNearbyCallback;
import com.pelnolia.api_ptv3.callbacks.PTVSearchCallback;
import com.pelnolia.api_ptv3.callbacks.PTVStoppingCallback;
import com.pelnolia.api_ptv3.callbacks.PTVStopsOnLineCallback;
import com.pelnolia.api_ptv3.model.PTVLine;
import com.pelnolia.api_ptv3.utils.my;

/**
 * Central API class. This class takes requests for services the PTV API offers
 * and delegates these requests to the live <code>PTVServer</code>.
 * <p>
 * Requests are only forwarded while the client is connected. Results are
 * delivered through the callbacks passed with each request.
 */
public class PTVApiClient extends PTVServer {
    /**
     * Tag passed to my.log for the reconnection message.
     */
    private static final String TAG = "ptvApiClient";
    private static final IntentFilter intentFilter;
    static {
        // Shared by all instances. It only selects connectivity-change broadcasts and is never
        // modified.
        intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }
    private final Context context;
    private final PTVServer ptvServer;
    private final PTVConnectionCallbacks connectionCallbacks;
    private boolean isConnected;

    /**
     * Set when the device loses its network while this client is connected. Cleared once the
     * device is connected again, so the reconnected callback fires once per outage.
     */
    private boolean pendingReconnection;


    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isDeviceConnected = activeNetwork != null &&
                    activeNetwork.isConnected();

            boolean isDeviceConnecting = activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();

            // Outages are tracked only while the client is connected. A drop seen after
            // disconnect() is ignored.
            if (isConnected && !isDeviceConnected) {
                pendingReconnection = true;
            }

            // A connected network also counts as "connected or connecting". So on the broadcast
            // that restores the network, onPTVClientReconnected(false) fires first and
            // onPTVClientReconnected(true) follows right after.
            if (pendingReconnection && isDeviceConnecting) {
                // A reconnection is happening
                connectionCallbacks.onPTVClientReconnected(false);
            }

            if (pendingReconnection && isDeviceConnected) {
                // We are connected
                connectionCallbacks.onPTVClientReconnected(true);
                my.log(TAG,"PTVAPIClient reconnecting");
                pendingReconnection = false;
            }
        }
    };

    /**
     * Creates a new <code>PTVApiClient</code>. Requests shall only be issued between a call to <code>PTVApiClient.connect()</code> and <code>PTVApiClient.disconnect()</code>. If no call to <code>connect()</code> was made requests <strong>will be ignored</strong>!
     * 
     * @param context
     *            the Android context; its application context is kept.
     * @param connectionCallbacks
     *            defines callbacks that will be called during the lifecycle of
     *            the <code>PTVApiClient</code> as a result of method calls on
     *            this instance.
     */
    public PTVApiClient(Context context, final PTVConnectionCallbacks connectionCallbacks) {
        // The application context is kept so that registering the receiver does not hold on to a
        // short-lived context such as an Activity.
        this.context = context.getApplicationContext();
        // All clients share the one live server returned by the factory.
        this.ptvServer = PTVServerFactory.getLiveServer(context);
        this.connectionCallbacks = connectionCallbacks;
    }

    /**
     * Connects the client and starts listening for connectivity changes.
     */
    public void connect() {
        // The receiver is registered before the flag is set and the callback runs, so
        // onPTVClientConnected already sees isConnected() as true.
        context.registerReceiver(broadcastReceiver,intentFilter);
        isConnected = true;
        connectionCallbacks.onPTVClientConnected();
    }

    /**
     * Disconnects this instance and stops listening for connectivity changes.
     */
    public void disconnect() {
        // Android throws if the receiver is not registered, so this must follow a matching
        // connect().
        context.unregisterReceiver(broadcastReceiver);
        isConnected = false;
        connectionCallbacks.onPTVClientDisconnected();
    }

    public Context getContext() {
        return context;
    }

    @Override
    protected void handleBroadRequest(PTVDepartureBroadRequest broadRequest, PTVDepartureCallback callback) {
        // Every handler drops the request silently while disconnected. The callback is then never
        // invoked.
        if (!isConnected) return;
        ptvServer.handleBroadRequest(broadRequest, callback);
    }

    @Override
    protected void handleSpecRequest(PTVDepartureSpecRequest specRequest, PTVDepartureCallback callback) {
        if (!isConnected) return;
        ptvServer.handleSpecRequest(specRequest, callback);
    }

    @Override
    protected void handleNearbyRequest(PTVNearbyRequest nearbyRequest, PTVNearbyCallback callback) {
        if (!isConnected) return;
        ptvServer.handleNearbyRequest(nearbyRequest, callback);
    }

    public boolean isConnected() {
        return isConnected;
    }

    @Override
    protected void handleDisruptionRequest(PTVDisruptionRequest disruptRequest, PTVDisruptionCallback ptvDisruptionCallback) {
        if (!isConnected) return;
        ptvServer.handleDisruptionRequest(disruptRequest, ptvDisruptionCallback);
    }

    @Override
    protected void handleConnectionRequest(PTVConnectionRequest connectionRequest, PTVDepartureCallback departureCallback) {
        if (!isConnected) return;
        ptvServer.handleConnectionRequest(connectionRequest, departureCallback);
    }

    @Override
    protected void handleStoppingRequest(PTVStoppingRequest stoppingRequest, PTVStoppingCallback stoppingCallback) {
        if (!isConnected) return;
        ptvServer.handleStoppingRequest(stoppingRequest, stoppingCallback);
    }

    @Override
    protected void handleSearchRequest(String queryRequest, PTVSearchCallback callback) {
        if (!isConnected) return;
        ptvServer.handleSearchRequest(queryRequest, callback);
    }

    @Override
    protected void handleStopsOnLineRequest(PTVLine line, PTVStopsOnLineCallback callback) {
        if (!isConnected) return;
        ptvServer.handleStopsOnLineRequest(line, callback);
    }
}
