/*
 * Shows a titleless dialog of upcoming departures for one timetable entry, titled with that
 * entry's location name. onStart connects a PTVApiClient and registers a minute-tick receiver, and
 * onStop undoes both. Once the client reports a connection, a spec request is built from the
 * entry, the limit and any spec time and sent through PTVApi. The result arrives in
 * onDepartureCallback, which fills the adapter and keeps the result so the watch-all button can
 * pass every entry to PTVDb.
 */
package com.pelnolia.melbournevictransit.View;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelnolia.api_ptv3.PTVApi;
import com.pelnolia.api_ptv3.PTVApiClient;
import com.pelnolia.api_ptv3.PTVDepartureBroadRequest;
import com.pelnolia.api_ptv3.PTVDepartureSpecRequest;
import com.pelnolia.api_ptv3.callbacks.PTVConnectionCallbacks;
import com.pelnolia.api_ptv3.callbacks.PTVDepartureCallback;
import com.pelnolia.api_ptv3.callbacks.PTVDepartureResult;
import com.pelnolia.api_ptv3.model.PTVTimetableValue;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.storage.PTVDb;

import java.util.List;

import org.joda.time.DateTime;

public class Next5Dialog extends Dialog implements PTVDepartureCallback, PTVConnectionCallbacks {
    private final PTVApiClient apiClient;
    private PTVTimetableValue timeValue;
    private PTVAdapterStation adapterStation;
    private DateTime specTime;
    /**
     * Null until the first departure callback, and the watch-all button does nothing while it is
     * null.
     */
    private PTVDepartureResult departResult;
    /**
     * Passed to the spec request as its count; 0 also turns on the scroll to the first undeparted
     * row in onDepartureCallback.
     */
    private final int limit;

    protected Next5Dialog(Context context, PTVTimetableValue timeValue, int limit) {
        super(context);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_next5);

        // The dialog is its own connection listener, so onPTVClientConnected runs after connect()
        // is called in onStart.
        apiClient = new PTVApiClient(context, this);
        this.timeValue = timeValue;

        final Button watchAll = findViewById(R.id.goButton);
        final Button cancel = findViewById(R.id.cancelButton);
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == cancel) {
                    dismiss();
                } else if (v == watchAll && departResult != null) {
                    // Each entry of the last result is handed to PTVDb.watchService in list order.
                    for (int i = 0; i < departResult.timetableArray.size(); i++) {
                        PTVDb.watchService(getContext(), departResult.timetableArray.get(i));
                    }
                }
            }
        };
        cancel.setOnClickListener(clickListener);
        watchAll.setOnClickListener(clickListener);
        adapterStation = new PTVAdapterStation(PTVAdapterStation.MODE_DIALOG);
        final RecyclerView mRecycler = findViewById(R.id.recycle);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mRecycler.setAdapter(adapterStation);
        this.limit = limit;
        final TextView title = findViewById(R.id.titleText);
        title.setText(timeValue.getLocationName());
    }

    @Override
    public void onDepartureCallback(PTVDepartureResult departureResult) {
        final RecyclerView mRecycler = findViewById(R.id.recycle);
        adapterStation.setData(departureResult.timetableArray);
        // With limit 0 the list scrolls to the first entry whose hasDeparted is false; for entries
        // departed, departed, upcoming it scrolls to position 2, and if every entry has departed
        // no scroll happens.
        if (limit == 0) {
            List<PTVTimetableValue> timeValues = departureResult.timetableArray.getList();
            for (int i = 0; i < timeValues.size(); i++) {
                if (!timeValues.get(i).hasDeparted()) {
                    mRecycler.scrollToPosition(i);
                    break;
                }
            }
        }
        // Stored after the adapter is filled, which is what enables watch-all for this result.
        departResult = departureResult;
    }

    @Override
    public void onDepartureBroadError(PTVDepartureBroadRequest broadReq) {
    }

    @Override
    public void onDepartureSpecError(PTVDepartureSpecRequest specReq) {

    }

    @Override
    public void onPTVClientConnected() {
        // The request is built on every connect, so a time given to setSpecTime or setConnection
        // before onStart is applied, while one set later only takes effect on the next connection.
        final PTVDepartureSpecRequest specReq = new PTVDepartureSpecRequest(timeValue, limit);
        if (specTime != null) {
            specReq.setForLocalTime(specTime);
        }
        PTVApi.requestSpecNext(apiClient, specReq, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        apiClient.connect();
        // Registered here and unregistered in onStop so the two stay paired, since unregistering a
        // receiver that is not registered throws.
        getContext().registerReceiver(updateReciever, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        apiClient.disconnect();
        getContext().unregisterReceiver(updateReciever);
    }

    @Override
    public void onPTVClientDisconnected() {

    }

    @Override
    public void onPTVClientReconnected(boolean connected) {

    }

    /**
     * Shared by all instances and filled once in the static block with the time-tick action, which
     * Android delivers only to receivers registered at runtime as this one is.
     */
    private static final IntentFilter intentFilter = new IntentFilter();
    // Refreshes the list every minute so the shown times stay current
    private BroadcastReceiver updateReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().contentEquals(Intent.ACTION_TIME_TICK)) {
                if (adapterStation != null) {
                    adapterStation.notifyDataSetChanged();
                }
            }
        }
    };

    static {
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
    }

    public void setSpecTime(DateTime specTime) {
        this.specTime = specTime;
    }

    /**
     * Sets the same field as setSpecTime and also puts the adapter into connection mode for that
     * time.
     */
    public void setConnection(DateTime connection) {
        this.specTime = connection;
        adapterStation.setConnectionMode(connection);
    }
}
