/*
 * Shows departures for a stop, or connecting departures for a timetable entry, in a list that is
 * redrawn each minute. Any disruptions in the results are gathered into a dialog, which opens from
 * a posted message. onCreate reads the mode and the argument that goes with it. Once the API
 * client connects in onStart, onPTVClientConnected sends the first request for that mode unless a
 * result is already held. Replies arrive in onDepartureCallback, which fills the adapter and keeps
 * the result so later reconnects don't query again. A failed broad request is kept and sent again
 * when the client reports a successful reconnect.
 */
package com.pelnolia.melbournevictransit.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.pelnolia.api_ptv3.PTVApi;
import com.pelnolia.api_ptv3.PTVApiClient;
import com.pelnolia.api_ptv3.PTVConnectionRequest;
import com.pelnolia.api_ptv3.PTVDepartureBroadRequest;
import com.pelnolia.api_ptv3.PTVDepartureSpecRequest;
import com.pelnolia.api_ptv3.callbacks.PTVConnectionCallbacks;
import com.pelnolia.api_ptv3.callbacks.PTVDepartureCallback;
import com.pelnolia.api_ptv3.callbacks.PTVDepartureResult;
import com.pelnolia.api_ptv3.model.PTVDisruptInfo;
import com.pelnolia.api_ptv3.model.PTVStop;
import com.pelnolia.api_ptv3.model.PTVTimetableArray;
import com.pelnolia.api_ptv3.model.PTVTimetableValue;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.View.GenericDialog;
import com.pelnolia.melbournevictransit.View.PTVAdapterDisruption;
import com.pelnolia.melbournevictransit.View.PTVAdapterStation;
import com.pelnolia.melbournevictransit.View.PTVViewRecycler;
import com.pelnolia.melbournevictransit.animation.SlideInDownAnimator;
import com.pelnolia.melbournevictransit.storage.PTVDb;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class StationFragment extends PTVFragment implements PTVDepartureCallback, PTVConnectionCallbacks{

    /**
     * Modes read from the "mode" argument; MODE_DISPLAY_TIMETABLE and a missing value (-1) match
     * no case in this class's mode switches, so in those modes no request is sent and no menu is
     * added.
     */
    public static final int MODE_REQUEST_STOP = 0;
    public static final int MODE_CONNECTION = 1;
    public static final int MODE_DISPLAY_TIMETABLE = 2;

    /**
     * Static filter for the minute tick broadcast, used to redraw the list each minute.
     */
    private static final IntentFilter intentFilter = new IntentFilter();
    private int mode;
    private PTVStop mStop;
    private MenuItem favMenuItem;
    private PTVAdapterStation mPTVAdapterStation;
    /**
     * Last reply received; it is null until the first one, and onPTVClientConnected and refresh
     * treat a non-null value as a sign that data has arrived.
     */
    private PTVDepartureResult mDepartResult;
    private PTVTimetableValue timetableValue;
    /**
     * Rebuilt on each reply; as a set it drops duplicates by equals and hashCode, so a disruption
     * shared by several departures is listed once.
     */
    private final Set<PTVDisruptInfo> disruptInfoSet = new HashSet<>();
    private PTVApiClient ptvApiClient;
    /**
     * Last broad request that failed; onPTVClientReconnected sends it again and then clears it.
     */
    private PTVDepartureBroadRequest pendingBroadReq;
    static {
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
    }
    private BroadcastReceiver updateReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().contentEquals(Intent.ACTION_TIME_TICK)) {
                if (mPTVAdapterStation != null) {
                    // Only rebinds the rows already held; no new data is requested.
                    mPTVAdapterStation.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // The receiver and the client are paired: registered and connected here, and undone in
        // onStop.
        getContext().registerReceiver(updateReciever, intentFilter);
        ptvApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        getContext().unregisterReceiver(updateReciever);
        ptvApiClient.disconnect();
    }

    /**
     * Shows a filled heart for a favourite and an outline otherwise; favMenuItem must first be set
     * by onCreateOptionsMenu.
     */
    private void setFavButton(boolean favorite) {
        if (favorite) {
            favMenuItem.setIcon(R.drawable.ic_favorite_white_24dp);
        } else {
            favMenuItem.setIcon(R.drawable.ic_favorite_border_white_24dp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The adapter is created before the view exists, so onViewCreated can attach it and
        // replies can fill it.
        mPTVAdapterStation = new PTVAdapterStation(PTVAdapterStation.MODE_STATION);
        ptvApiClient = new PTVApiClient(getContext(), this);
        Bundle args = getArguments();
        // The arguments are used without a null check, so this fragment must be given them.
        mode = args.getInt("mode", -1);

        switch (mode) {
            case MODE_REQUEST_STOP:
                mStop = (PTVStop) args.get("station");
                break;
            case MODE_CONNECTION:
                timetableValue = (PTVTimetableValue) args.get("timetableValue");
                // In connection mode the argument must hold a PTVTimetableValue under
                // "timetableValue"; its departure time is passed to the adapter.
                mPTVAdapterStation.setConnectionMode(timetableValue.getDepartTime());
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        switch (mode) {
            case MODE_REQUEST_STOP:
                inflater.inflate(R.menu.departure_menu, menu);
                favMenuItem = menu.findItem(R.id.stationFav);
                // The icon shows the stored favourite state each time the menu is built.
                boolean stopFav = PTVDb.isFavoriteStop(getContext(), mStop);
                setFavButton(stopFav);
                break;
        }
    }

    /**
     * Queries again only if at least one shown departure has already passed; otherwise it does
     * nothing. This applies in stop mode only, and does nothing before a result has arrived.
     */
    private void refresh() {
        switch (mode) {
            case MODE_REQUEST_STOP:
                if (mDepartResult == null)
                    break;
                PTVTimetableArray times = mDepartResult.timetableArray;
                boolean hasDeparted = false;
                // Stops at the first departure that has passed; for example, if index 0 has passed
                // the loop ends there and one new request is sent.
                for (int i = 0; i < times.size(); i++) {
                    PTVTimetableValue value = times.get(i);
                    if (value.hasDeparted()) {
                        hasDeparted = true;
                        break;
                    }
                }
                if (hasDeparted) {
                    queryBroadNext(mStop);
                }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recycler_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is looked up here only to set it up; onDepartureCallback finds it again through
        // getView.
        PTVViewRecycler mPTVRecyclerView = view.findViewById(R.id.recycle);
        mPTVRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        SlideInDownAnimator anim = new SlideInDownAnimator();
        anim.setAddDuration(200);
        mPTVRecyclerView.setItemAnimator(anim);
        mPTVRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        mPTVRecyclerView.setAdapter(mPTVAdapterStation);
        // The loading indicator stays on until a reply arrives in onDepartureCallback.
        getActivityClient().showLoading(true);
        // The floating button runs refresh, which queries only when a shown departure has already
        // passed.
        getActivityClient().setFloatingAction(R.drawable.ic_refresh_white_24dp,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    public void setAdapaterData(PTVTimetableArray timetableArray) {
        mPTVAdapterStation.setData(timetableArray);
    }

    private void updateStopView(PTVStop stop) {

    }

    private void queryBroadNext(PTVStop stop) {
        // A null stop sends nothing; in connection mode mStop is never set, so refresh sends
        // nothing either.
        if (stop != null) {
            PTVApi.requestBroadNext(ptvApiClient, new PTVDepartureBroadRequest(stop, 2), this);
        }
    }

    @Override
    public void onDepartureCallback(final PTVDepartureResult departureResult) {
        // A reply that arrives after the screen has closed is dropped.
        if (getActivity() == null)
            return;
        // Cleared first so disruptions from an earlier reply are not shown again.
        disruptInfoSet.clear();
        PTVTimetableArray array = departureResult.timetableArray;
        for (int i = 0; i < array.size(); i++) {
            PTVTimetableValue value = array.get(i);
            // Departures without a disruption list are skipped.
            if (value.getDisruptionList() != null) {
                disruptInfoSet.addAll(value.getDisruptionList());
            }
        }
        if (disruptInfoSet.size() > 0) {
            PTVAdapterDisruption disruption = new PTVAdapterDisruption();
            disruption.setData(Arrays.asList(disruptInfoSet.toArray(new PTVDisruptInfo[0])));
            // The dialog is built now but shown only when the posted message is clicked.
            final GenericDialog disruptDialog = new GenericDialog(getContext(), false, "Disruptions", disruption, "Ok");
            disruptDialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    disruptDialog.dismiss();
                }
            });
            getActivityClient().postMessage(22,R.drawable.ic_mail_white_24dp,
                    "Possible disruptions for this station click for more detail", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    disruptDialog.show();
                }
            });
        }

        //set recycle view
        PTVViewRecycler mPTVRecyclerView = getView().findViewById(R.id.recycle);
        // In stop mode the reply replaces the list; in connection mode it is added to the
        // departures already there.
        switch (mode) {
            case MODE_REQUEST_STOP:
                mPTVAdapterStation.setData(departureResult.timetableArray);
                getActivityClient().showLoading(false);
                mDepartResult = departureResult;
                //scroll to the next upcoming departure from now
                if (departureResult.departLimit == 0) {
                    for (int i = 0; i < departureResult.timetableArray.size(); i++) {
                        if (!departureResult.timetableArray.get(i).hasDeparted()) {
                            mPTVRecyclerView.scrollToPosition(i);
                            break;
                        }
                    }
                } else {
                    mPTVRecyclerView.scrollToPosition(0);
                }
                break;
            case MODE_CONNECTION:
                mPTVAdapterStation.addConnectionDepartures(departureResult.timetableArray);
                getActivityClient().showLoading(false);
                mDepartResult = departureResult;
                break;
        }

    }

    @Override
    public void onDepartureBroadError(PTVDepartureBroadRequest broadReq) {
        // Only the latest failed request is kept; an earlier pending one is replaced.
        pendingBroadReq = broadReq;
    }

    @Override
    public void onDepartureSpecError(PTVDepartureSpecRequest specReq) {

    }

    @Override
    public void onPTVClientConnected() {
        switch (mode) {
            case MODE_REQUEST_STOP:
                // Skips the query when a result is already held, so a reconnect after onStop and
                // onStart does not ask again; refresh and the menu send new requests instead.
                if (mDepartResult == null) {
                    queryBroadNext(mStop);
                }
                break;
            case MODE_CONNECTION:
                if (mDepartResult == null) {
                    Bundle args = getArguments();
                    // Each transport flag is false when its key is missing.
                    boolean metro = args.getBoolean("connection_metro", false);
                    boolean vline = args.getBoolean("connection_vline", false);
                    boolean tram = args.getBoolean("connection_tram", false);
                    boolean bus = args.getBoolean("connection_bus", false);
                    boolean rider = args.getBoolean("connection_rider", false);
                    PTVConnectionRequest conReq = new PTVConnectionRequest(timetableValue, ptvApiClient, this
                            , metro, vline, tram, bus, rider);
                    conReq.call();
                }
                break;
        }
    }

    @Override
    public void onPTVClientDisconnected() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.allDay:
                PTVDepartureBroadRequest broadRequest = new PTVDepartureBroadRequest(mStop,0);
                PTVApi.requestBroadNext(ptvApiClient, broadRequest, this);
                break;
            case R.id.stationFav:
                // Reads the stored state, stores the opposite, then updates the icon to match.
                boolean isFav = !PTVDb.isFavoriteStop(getContext(), mStop);
                PTVDb.favoriteStop(getContext(), mStop, isFav);
                setFavButton(isFav);
                break;
        }
        // Handled items are still passed on to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the rows on resume, the same way the tick receiver does each minute.
        mPTVAdapterStation.notifyDataSetChanged();
    }

    @Override
    public void onPTVClientReconnected(boolean connected) {
        // Sent again only after a successful reconnect; clearing the request stops a second resend
        // on the next reconnect.
        if (connected && pendingBroadReq != null) {
            PTVApi.requestBroadNext(ptvApiClient, pendingBroadReq, this);
            pendingBroadReq = null;
        }
    }
}
