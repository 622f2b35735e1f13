/*
 * Shows a Google map whose drawing is handed to a MapDrawer. The drawer draws once when the map is
 * ready and again on each minute time tick while the fragment is started. A timetable route passed
 * under "timetable_array", either at creation or later through onNewArgs, is added to the drawer.
 * onCreate builds the drawer before it reads the arguments and before it requests the map, so the
 * drawer exists for every later callback.
 */
package com.pelnolia.melbournevictransit.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.pelnolia.api_ptv3.model.PTVTimetableRoute;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

public class PTVMapFragment extends SupportMapFragment implements OnMapReadyCallback {
    private static final String TAG = "PTVMap";

    /**
     * Static filter for the system minute tick broadcast; the receiver is registered with it in
     * onStart and unregistered in onStop.
     */
    private static final IntentFilter intentFilter = new IntentFilter();
    private GoogleMap mGoogleMap;
    private MapDrawer mapDrawer;
    private boolean mapReady;
    static {
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
    }
    private BroadcastReceiver updateReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Redraws with the map that onMapReady stored.
            mapDrawer.tick(getContext(), mGoogleMap);
            Log.i(TAG, "mapOnTick()");
        }
    };

    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            Object ptvRoute = bundle.get("timetable_array");
            if (ptvRoute != null) {
                // The value is cast, so anything stored under this key must be a
                // PTVTimetableRoute.
                mapDrawer.addRoute((PTVTimetableRoute) ptvRoute);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapDrawer = new MapDrawer();
        readBundle(getArguments());
        getMapAsync(this);
    }

    /**
     * Called when the map is ready to be used.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // init runs before the first tick, so the drawer is set up before it draws.
        mapDrawer.init(getContext(), googleMap);
        mapDrawer.tick(getContext(), googleMap);
        Log.i(TAG, "mapOnTick()");
    }

    @Override
    public void onStart() {
        super.onStart();
        getContext().registerReceiver(updateReciever, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        getContext().unregisterReceiver(updateReciever);
    }

    public void onNewArgs(Bundle bundle) {
        readBundle(bundle);
    }
}
