/*
 * Hosts three tab pages (favourites, nearby stops and disruptions) in a pager and feeds all of
 * them the device location and the clock tick. onCreate builds the pages and a fused-location
 * GoogleApiClient. onStart connects it and listens for reconnect broadcasts, and onStop undoes
 * both in reverse. When the client connects, onConnected checks the location permission, hands a
 * recent last-known fix to the favourites page and subscribes this fragment to updates, which
 * onLocationChanged passes on to every page. The map menu item gathers the stops held by the
 * nearby and favourites pages into one map screen.
 */
package com.pelnolia.melbournevictransit.Fragments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;

import com.pelnolia.api_ptv3.model.PTVStopArray;
import com.pelnolia.api_ptv3.utils.my;
import com.pelnolia.melbournevictransit.Fragments.client.FragmentClient;
import com.pelnolia.melbournevictransit.NewActivity.NewMapsActivity;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.View.TabFragmentClient;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import org.joda.time.DurationFieldType;
import org.joda.time.Minutes;

public class HomeFragment extends TabbedFragment implements FragmentClient,
        GoogleApiClient.ConnectionCallbacks, LocationListener {

    private static final int REQUEST_ACCESS_FINE = 987634;
    private static final String TAG = "homefragment";
    /**
     * Slots in homeFragments. The same array goes to the pager, so these also fix the tab order.
     */
    private static int INDEX_FAVOURITE = 0;
    private static int INDEX_NEARBY = 1;
    private static int INDEX_DISRUPT = 2;
    /**
     * Shared by every instance and set up once in the static block below.
     */
    private static final LocationRequest LOCATION_REQUEST = LocationRequest.create();
    private GoogleApiClient googleApiClient;
    private TabFragmentClient[] homeFragments;
    private TabClientPagerAdapter pager;
    /**
     * Lets another component ask for a reconnect by broadcasting "connect_location", e.g. once the
     * location permission is granted. A connected client runs onConnected again, so the location
     * updates are requested; it is ignored while the client is null.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("connect_location".contentEquals(intent.getAction()) && googleApiClient != null) {
                if (googleApiClient.isConnected()) onConnected(null);
                else googleApiClient.connect();
            }
        }
    };

    static {
        // Fixes arrive no faster than every 10 s, aim for every 60 s, and only after at least 250
        // m of movement, at balanced power accuracy.
        LOCATION_REQUEST.setFastestInterval(10000);
        LOCATION_REQUEST.setSmallestDisplacement(250.0F);
        LOCATION_REQUEST.setInterval(60000);
        LOCATION_REQUEST.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }

    public HomeFragment() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nearbyMapMode:
                // The casts depend on the page types placed at these slots in onCreate. Any
                // exception is swallowed, so on failure the map simply does not open.
                try {
                    NearbyFragment nearby = (NearbyFragment) homeFragments[INDEX_NEARBY];
                    PTVStopArray nearbyStops = nearby.getNearbyStops();

                    EmbededFavoritesFragment favorite = (EmbededFavoritesFragment) homeFragments[INDEX_FAVOURITE];
                    PTVStopArray favoriteStops = favorite.getFavoriteStops();

                    Intent intent = new Intent(getContext(), NewMapsActivity.class);
                    intent.putExtra("nearby_stops", nearbyStops);
                    intent.putExtra("fav_stops", favoriteStops);
                    startActivity(intent);
                } catch (Exception ex) {
                }
                break;
        }

        // Every item, including the handled map item, still goes on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pages, adapter and client so they are not kept by this instance after
        // destruction.
        pager = null;
        homeFragments = null;
        googleApiClient = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        my.log(TAG, "onCreate()");

        // The order of this array is the order of the tabs.
        homeFragments = new TabFragmentClient[3];
        homeFragments[INDEX_FAVOURITE] = new EmbededFavoritesFragment();
        homeFragments[INDEX_NEARBY] = new NearbyFragment();
        homeFragments[INDEX_DISRUPT] = new EmbededDisruptionFragment();

        // Only built here; it is not connected until onStart.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getContext());
        googleApiClient = builder.addConnectionCallbacks(this).addApi(LocationServices.API).build();
    }

    @Override
    public TabClientPagerAdapter initAdapter() {
        my.log(TAG, "initAdapter()");
        // The pager shows the same page objects that receive location and tick updates.
        pager = new TabClientPagerAdapter(getChildFragmentManager(), homeFragments);
        return pager;
    }

    @Override
    public void onLocationChanged(Location location) {
        my.log(TAG, "onLocationChanged()");
        // Every page gets each fix, whether or not it is the page on screen.
        for (int i = 0; i < homeFragments.length; i++)
            homeFragments[i].onLocationChanged(location);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Either the coarse or the fine permission is enough to go ahead.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            try {
                // Only the favourites page gets this cached fix. Example: a fix 90 s old passes
                // the check (90000 ≤ 120000 ms), but one 3 min old is ignored. A null result or an
                // exception is skipped, and updates are still requested below.
                Location loc = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                // only use the last known location if it is at most two minutes old
                if (loc != null && System.currentTimeMillis() - loc.getTime() <= Minutes.minutes(2).toStandardDuration().getMillis()) {
                    homeFragments[INDEX_FAVOURITE].onLocationChanged(loc);
                }
            } catch (Exception ex) {
            }

            // Registers this fragment as the listener, so later fixes reach every page through
            // onLocationChanged.
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, LOCATION_REQUEST, this);
        } else {
            // Without either permission no updates are requested. A later "connect_location"
            // broadcast makes the receiver run onConnected again.
            getActivityClient().postMessage(834, R.drawable.ic_announcement_white_24dp,
                    "Location permission not granted cant access nearby stops", null);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onStart() {
        super.onStart();
        my.log(TAG, "onStart()");
        // Paired with the disconnect in onStop. The receiver is live only while the fragment is
        // started.
        googleApiClient.connect();
        this.getContext().registerReceiver(receiver, new IntentFilter("connect_location"));
    }

    @Override
    public void onStop() {
        super.onStop();
        my.log(TAG, "onStop()");
        this.getContext().unregisterReceiver(receiver);
        // Updates are removed only while the client is still connected, and the client is
        // disconnected afterwards.
        if (googleApiClient.isConnected())
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        googleApiClient.disconnect();
    }

    @Override
    public void onTimeTick() {
        super.onTimeTick();
        // Every page gets the tick, as it does with location fixes.
        for (int i = 0; i < homeFragments.length; i++)
            homeFragments[i].onTimeTick();
    }
}
