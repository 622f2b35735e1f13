/*
 * Lists transit stops near the user, fetched through PTVApi with a PTVApiClient that is connected
 * in onStart and disconnected in onStop. Location fixes come from the host through
 * onLocationChanged. While the list is empty, a fix starts a request at once; otherwise it is only
 * stored. Selecting the page or connecting the client calls queryLocationIfExpiredOrEmpty with the
 * stored fix. Results are sorted train-first around the location they were requested for and put
 * into the adapter. A failed request is kept and sent again when the client reconnects.
 */
package com.pelnolia.melbournevictransit.Fragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelnolia.api_ptv3.PTVApi;
import com.pelnolia.api_ptv3.PTVApiClient;
import com.pelnolia.api_ptv3.PTVNearbyRequest;
import com.pelnolia.api_ptv3.PTVNearbyResult;
import com.pelnolia.api_ptv3.callbacks.PTVConnectionCallbacks;
import com.pelnolia.api_ptv3.callbacks.PTVNearbyCallback;
import com.pelnolia.api_ptv3.model.PTVStopArray;
import com.pelnolia.api_ptv3.utils.my;
import com.pelnolia.melbournevictransit.NewActivity.LocationLog;
import com.pelnolia.melbournevictransit.NewActivity.NewMapsActivity;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.View.PTVAdapterNearby;
import com.pelnolia.melbournevictransit.View.PTVViewRecycler;
import com.pelnolia.melbournevictransit.View.TabFragmentClient;
import com.pelnolia.melbournevictransit.animation.SlideInDownAnimator;
import com.google.android.gms.location.LocationRequest;

public class NearbyFragment extends PTVFragment implements PTVNearbyCallback, TabFragmentClient, PTVConnectionCallbacks {
    private static final String TAG = "nearby";
    /**
     * Static, so it is shared by all instances. It records each nearby request that
     * queryLocationIfExpiredOrEmpty actually issues.
     */
    public static LocationLog locationLog = new LocationLog();
    private static final LocationRequest LOCATION_REQUEST = LocationRequest.create();

    private PTVAdapterNearby mNearbyAdapter;
    private PTVApiClient ptvApiClient;
    private Location lastLocation;
    /**
     * The last successful reply, including the location it was requested for.
     */
    private PTVNearbyResult nearbyResult;
    /**
     * Kept until the client reconnects, then sent once and cleared.
     */
    private PTVNearbyRequest failedNearbyRequest;
    /**
     * Becomes true with the first result. From then on, selecting the page hides the loading
     * indicator instead of showing it.
     */
    private boolean initResult;

    public NearbyFragment() {
    }

    private void queryLocationIfExpiredOrEmpty(Location location) {
        my.log(TAG, "queryLocationIfExpiredOrEmpty()");
        // Without a fix yet, nothing is requested.
        if (location != null) {
            boolean requested = false;
            if (nearbyResult != null) {
                // Hands over the new fix, the location the current result was fetched for and
                // 250.0, and learns whether a request was actually issued. The current list is
                // then sorted around the new fix straight away.
                requested = PTVApi.requestNearby(ptvApiClient, location, nearbyResult.requestedLocation, 250.0, this);
                mNearbyAdapter.getStopArray().sortTrainTop(location);
                mNearbyAdapter.notifyDataSetChanged();
            } else
                requested = PTVApi.requestNearby(ptvApiClient, location, this);

            // Only requests that were actually issued are logged.
            if (requested)
                locationLog.newNearbyRequest();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nearbyMapMode:
                // Opens the map only after a first result has arrived.
                if (nearbyResult != null) {
                    Intent intent = new Intent(getContext(), NewMapsActivity.class);
                    intent.putExtra("ptvstop_array", nearbyResult.result);
                    startActivity(intent);
                } else
                    Toast.makeText(getContext(), "No map data present", Toast.LENGTH_SHORT).show();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The result and error callbacks check for this null and drop replies that arrive after
        // destruction.
        mNearbyAdapter = null;
        ptvApiClient = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        my.log(TAG, "onResume()");
        mNearbyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        my.log(TAG, "onCreate");

        mNearbyAdapter = new PTVAdapterNearby();
        mNearbyAdapter.setDontHighlight(true);
        // This fragment is both the connection and the nearby callback, so connect and reconnect
        // events come back here.
        ptvApiClient = new PTVApiClient(getContext(), this);
    }

    @Override
    public void onStart() {
        super.onStart();
        my.log(TAG, "onStart()");
        ptvApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        my.log(TAG, "onStop()");
        ptvApiClient.disconnect();
    }

    @Override
    public void onLocationChanged(Location location) {
        my.log(TAG, "onLocationChanged()");
        // Only an empty list makes a fix start a request right away, and that request is not
        // logged in locationLog. Later fixes are only stored for onPageSelected and
        // onPTVClientConnected.
        if (mNearbyAdapter.getItemCount() == 0)
            PTVApi.requestNearby(ptvApiClient, location, this);

        lastLocation = location;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        my.log(TAG, "onCreateView");
        return inflater.inflate(R.layout.recycler_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        my.log(TAG, "onViewCreated()");

        PTVViewRecycler mPTVRecyclerView = view.findViewById(R.id.recycle);
        SlideInDownAnimator anim = new SlideInDownAnimator();
        anim.setAddDuration(200);
        mPTVRecyclerView.setItemAnimator(anim);
        mPTVRecyclerView.setAdapter(mNearbyAdapter);
        mPTVRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mPTVRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
    }

    @Override
    public CharSequence getPageTitle() {
        return "Near";
    }

    @Override
    public int getIconDrawable() {
        return R.drawable.ic_near_me_white_24dp;
    }

    @Override
    public void onPageSelected() {
        my.log(TAG, "onPageSelected()");
        if (initResult)
            getActivityClient().showLoading(false);
        else
            getActivityClient().showLoading(true);

        queryLocationIfExpiredOrEmpty(lastLocation);
    }

    @Override
    public void onPTVNearbyResult(PTVNearbyResult ptvNearby) {
        my.log(TAG, "onPTVNearbyResult()");
        // The adapter is gone once the fragment is destroyed, and the reply is dropped.
        if (mNearbyAdapter == null)
            return;
        nearbyResult = ptvNearby;
        getActivityClient().showLoading(false);

        // Sorted around the location the request was made for, which may differ from the latest
        // fix.
        ptvNearby.result.sortTrainTop(ptvNearby.requestedLocation);
        mNearbyAdapter.setResult(ptvNearby.result);
        initResult = true;
    }

    @Override
    public void onPTVNearbyError(PTVNearbyRequest failedRequest) {
        my.log(TAG, "onPTVNEarbyError()");
        if (mNearbyAdapter == null)
            return;
        // Hides loading and reports a network error in one chained call.
        getActivityClient().showLoading(false).postNetworkError();
        failedNearbyRequest = failedRequest;
    }

    @Override
    public void onPTVClientConnected() {
        my.log(TAG, "ptvClientConnecting");
        queryLocationIfExpiredOrEmpty(lastLocation);
    }

    @Override
    public void onPTVClientDisconnected() {
    }

    @Override
    public void onPTVClientReconnected(boolean connected) {
        // A retry needs both a stored failed request and a successful reconnect. Clearing the
        // request afterwards means it is sent again only once.
        if (failedNearbyRequest != null && connected) {
            getActivityClient().showLoading(true);
            PTVApi.requestNearby(ptvApiClient, failedNearbyRequest, this);
            failedNearbyRequest = null;
        }
    }

    /**
     * Null until the first result arrives. The host's map menu item reads this value.
     */
    public PTVStopArray getNearbyStops() {
        return nearbyResult != null ? nearbyResult.result : null;
    }
}
