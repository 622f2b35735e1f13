/*
 * Shows the stops on one line passed in the "line" extra and keeps them ordered by the user's
 * position. onStart connects both the transit API client and the Google location client, and
 * onStop disconnects them. Stops are requested once the transit client connects, and location
 * updates begin once the Google client connects. Results and locations can arrive in either order:
 * a location that comes first is held in pendingLocation and applied when the stops arrive, while
 * later locations re-sort the stored result. A line error sets pendingLine, and a successful
 * reconnect repeats the request.
 */
package com.pelnolia.melbournevictransit.NewActivity;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.pelnolia.api_ptv3.PTVApi;
import com.pelnolia.api_ptv3.PTVApiClient;
import com.pelnolia.api_ptv3.callbacks.PTVConnectionCallbacks;
import com.pelnolia.api_ptv3.callbacks.PTVStopsOnLineCallback;
import com.pelnolia.api_ptv3.model.PTVLine;
import com.pelnolia.api_ptv3.model.PTVStopArray;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.View.PTVAdapterStopsOnLine;
import com.pelnolia.melbournevictransit.View.PTVViewBinder;
import com.pelnolia.melbournevictransit.storage.PTVDb;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import org.joda.time.Minutes;

public class LineActivity extends BaseActivity implements PTVStopsOnLineCallback, PTVConnectionCallbacks,
        GoogleApiClient.ConnectionCallbacks, LocationListener {

    private MenuItem favLineItem; // used to notify favourites has changed

    private PTVStopArray stopsOnLineResult; //when updating with location - set this
    private Location pendingLocation; //if we have a location but no result yet

    private GoogleApiClient googleApiClient;

    /**
     * Shared by every instance: balanced power, an update only after a 200 m move, and at most one
     * update per 60000 ms, which is one minute converted to milliseconds.
     */
    private static final LocationRequest LOCATION_REQUEST = LocationRequest.create();

    static {
        LOCATION_REQUEST.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        LOCATION_REQUEST.setSmallestDisplacement(200);
        LOCATION_REQUEST.setFastestInterval(Minutes.minutes(1).toStandardDuration().getMillis());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_line_act);

        googleApiClient = new GoogleApiClient.Builder(this).
                addApi(LocationServices.API).addConnectionCallbacks(this).build();

        mStopsAdapter = new PTVAdapterStopsOnLine();
        ptvApiClient = new PTVApiClient(this, this);
        mRecycler = findViewById(R.id.recycle);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRecycler.setAdapter(mStopsAdapter);

        //unpack our line
        line = (PTVLine) getIntent().getExtras().get("line");

        PTVViewBinder.bindBannerHeader(findViewById(R.id.banner_header), line);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.drawable.ic_directions_railway_white_24dp);
        getSupportActionBar().setTitle("Stops on Line");
        getSupportActionBar().setIcon(R.drawable.ic_directions_railway_white_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;
            case R.id.lineFav:
                // Reads the stored state and writes its negation, then refreshes the icon from
                // storage so it shows what was saved.
                PTVDb.favouriteLine(this, line, !PTVDb.isFavouriteLine(this, line));
                setFavButton(line);
                break;
        }
        // Both handled cases still fall through to BaseActivity, which acts only on the help id.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without calling super, so BaseActivity's base_menu and its help item are
        // not inflated on this screen. favLineItem is set only here and setFavButton needs it, so
        // the toggle in onOptionsItemSelected can only run after this.
        getMenuInflater().inflate(R.menu.line_menu, menu);
        favLineItem = menu.findItem(R.id.lineFav);
        setFavButton(line);
        return true;
    }

    private void setFavButton(PTVLine line){
        boolean favLine = PTVDb.isFavouriteLine(this, line);
        if(favLine) favLineItem.setIcon(R.drawable.ic_favorite_white_24dp);
        else favLineItem.setIcon(R.drawable.ic_favorite_border_white_24dp);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ptvApiClient.disconnect();
        googleApiClient.disconnect();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ptvApiClient.connect();
        googleApiClient.connect();
    }

    @Override
    public void onPTVStopsOnLine(PTVStopArray stopsOnline) {
        // Sorting before setData means the first list shown is already in order; clearing the
        // pending location stops it from being applied again.
        if(pendingLocation != null) { //sort by the pending location before setting the adapter
            stopsOnline.sortByLocation(pendingLocation);
            pendingLocation = null;
        }
        mStopsAdapter.setData(stopsOnline);
        stopsOnLineResult = stopsOnline;
    }

    /**
     * Set when the stops request fails, and cleared only after a successful reconnect has repeated
     * the request.
     */
    private boolean pendingLine;

    @Override
    public void onPTVLineError(PTVLine line) {
        pendingLine = true;
    }

    @Override
    public void onPTVClientConnected() {
        // Skips the request when the adapter already holds items, so stopping and restarting the
        // activity reuses the loaded list instead of fetching it again.
        if(mStopsAdapter.getItemCount() == 0)
        PTVApi.requestStopsOnLine(line, ptvApiClient, this);
    }

    @Override
    public void onPTVClientDisconnected() {

    }

    @Override
    public void onPTVClientReconnected(boolean success) {
        if(success && pendingLine) {
            PTVApi.requestStopsOnLine(line, ptvApiClient, this);
            pendingLine = false;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient,
                LOCATION_REQUEST, this);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Sorts in place the array last handed to the adapter and asks the adapter to redraw, with
        // no new request.
        if(stopsOnLineResult != null) { //notify here
            stopsOnLineResult.sortByLocation(location);
            mStopsAdapter.notifyDataSetChanged();
        } else pendingLocation = location; //we add a pending location and sorted once we get a result
    }

    private PTVApiClient ptvApiClient;
    private RecyclerView mRecycler;
    private PTVAdapterStopsOnLine mStopsAdapter;

    private PTVLine line;
}
