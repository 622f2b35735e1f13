/*
 * Shows the stopping pattern of one service for the timetable entry passed in the arguments under
 * "timetableValue", lists its stops and scrolls to the requested stop. The API client connects in
 * onStart and disconnects in onStop. Once it connects, a request is made only if no result has
 * arrived yet, and onStoppingResult fills the adapter, stores the result and rebinds the header
 * banner. A failed request is remembered in onStoppingError and reissued when the client reports
 * it has reconnected. A time-tick receiver, registered over the same start/stop span, rebinds the
 * list every minute, and the menu and floating button act on the result currently shown.
 */
package com.pelnolia.melbournevictransit.Fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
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
import com.pelnolia.api_ptv3.PTVStoppingRequest;
import com.pelnolia.api_ptv3.PTVStoppingResult;
import com.pelnolia.api_ptv3.callbacks.PTVConnectionCallbacks;
import com.pelnolia.api_ptv3.callbacks.PTVStoppingCallback;
import com.pelnolia.api_ptv3.model.PTVTimetableValue;
import com.pelnolia.gazelleframework.view.DateTimeDialog;
import com.pelnolia.gazelleframework.view.DateTimeSetListener;
import com.pelnolia.melbournevictransit.NewActivity.NewMapsActivity;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.View.PTVAdapterStoppingPattern;
import com.pelnolia.melbournevictransit.View.PTVViewBinder;
import com.pelnolia.melbournevictransit.View.PTVViewRecycler;
import com.pelnolia.melbournevictransit.animation.SlideInDownAnimator;
import com.pelnolia.melbournevictransit.app.callbacks.GeoUpdateCallback;

import org.joda.time.DateTime;
import org.joda.time.DurationFieldType;
import org.joda.time.Minutes;

public class StoppingPatternFragment extends PTVFragment implements PTVStoppingCallback, GeoUpdateCallback, PTVConnectionCallbacks, View.OnClickListener, DateTimeSetListener
{

    /**
     * REQUEST_CODE_ORIGINAL serves two purposes: it is the API request code for the forward
     * pattern and the request code for the contact picker, and onActivityResult recognises the
     * picker reply by this value alone.
     */
    private static final int REQUEST_CODE_ORIGINAL = 0;
    private static final int REQUEST_CODE_REVERSE = 1;

    /**
     * Built once in the static block so that it matches only ACTION_TIME_TICK.
     */
    private static final IntentFilter intentFilter;
    private PTVTimetableValue mOriginalTimetable;
    private PTVAdapterStoppingPattern mAdapter;

    private PTVApiClient ptvApiClient;
    /**
     * Non-null only between a failed request and the retry in onPTVClientReconnected, which sets
     * it back to null.
     */
    private PTVStoppingRequest pendingStopping;
    /**
     * Both this field and stoppingResult are set to the same latest result. mCurrentShowing feeds
     * copy and SMS, while stoppingResult being non-null stops onPTVClientConnected from fetching
     * again.
     */
    private PTVStoppingResult mCurrentShowing;
    private PTVStoppingResult stoppingResult;

    static
    {
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
    }

    /**
     * Forces the adapter to rebind every row on each minute tick while the fragment is started.
     */
    private BroadcastReceiver updateReciever = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().contentEquals(Intent.ACTION_TIME_TICK))
            {
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
            }
        }
    };


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        PTVViewRecycler mPtvViewRecycler = view.findViewById(R.id.recycle);
        // mAdapter was created in onCreate, which runs before the view exists, so it is set here
        // already filled or empty.
        mPtvViewRecycler.setAdapter(mAdapter);
        mPtvViewRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mPtvViewRecycler.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        SlideInDownAnimator anim = new SlideInDownAnimator();
        anim.setAddDuration(200);
        mPtvViewRecycler.setItemAnimator(anim);

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The arguments must hold "timetableValue". The banner is bound from it first and replaced
        // once a result arrives.
        mOriginalTimetable = (PTVTimetableValue) getArguments().get("timetableValue");
        PTVViewBinder.bindBannerHeader(getActivityClient().getHeaderView().findViewById(R.id.banner_header),
                mOriginalTimetable.getStop().getShortText(), mOriginalTimetable.getDirName(), mOriginalTimetable.getTransportType());
        ptvApiClient = new PTVApiClient(getContext(), this);
        mAdapter = new PTVAdapterStoppingPattern(PTVAdapterStoppingPattern.MODE_SHOW_POPUP);
        // The floating button calls back onClick in this fragment.
        getActivityClient().setFloatingAction(R.drawable.ic_explore_white_24dp, this);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.stopping_menu, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_stoppingpattern, container, false);
    }

    @Override
    public void onStoppingResult(PTVStoppingResult stoppingResult, int requestCode)
    {
        // A reply that arrives after the screen has closed is dropped.
        if (getActivity() == null)
            return;
        // Five minutes expressed in milliseconds, which is 300000.
        long maxLocationAge = Minutes.minutes(5).get(DurationFieldType.millis());
        Location lastLocation = null;
        if (lastLocation != null && System.currentTimeMillis() - lastLocation.getTime() < maxLocationAge)
            stoppingResult.timetableRoute.setNearbyStop(lastLocation);
        // The adapter's data is replaced whichever request code produced the result, so a reversed
        // result replaces the forward one.
        mAdapter.setData(stoppingResult);
        mCurrentShowing = stoppingResult;
        this.stoppingResult =stoppingResult; // todo: check feasibility
        // The view exists while the fragment is on its screen.
        PTVViewRecycler mPtvViewRecycler = getView().findViewById(R.id.recycle);
        // Linear scan for the first row whose stop ID matches the requested stop. For example, a
        // match at index 7 scrolls to position 7, and with no match the list keeps its position.
        for (int i=0; i<stoppingResult.timetableRoute.size();i++) {
            if (stoppingResult.timetableRoute.get(i).getStopID() == stoppingResult.initRequestedStop.getStopID()) {
                mPtvViewRecycler.scrollToPosition(i);
                break;
            }
        }

        // Binds the banner from the result's requested stop, so after a reverse request the banner
        // shows the reversed entry.
        PTVViewBinder.bindBannerHeader(getActivityClient().getHeaderView().findViewById(R.id.banner_header),
                stoppingResult.initRequestedStop.getStop().getShortText(), stoppingResult.initRequestedStop.getDirName(), stoppingResult.initRequestedStop.getTransportType());
    }

    @Override
    public void onStoppingError(PTVStoppingRequest stoppingReq)
    {
        // Only whether this is non-null is checked. The retry rebuilds its request from
        // mOriginalTimetable.
        pendingStopping = stoppingReq;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Ticks are not received while the fragment is stopped, so the rows are rebound on return.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Must stay paired with onStart, which reconnects the client and registers the receiver
        // again.
        ptvApiClient.disconnect();
        getContext().unregisterReceiver(updateReciever);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        ptvApiClient.connect();
        getContext().registerReceiver(updateReciever, intentFilter);
    }

    @Override
    public void updateLocation(Location location)
    {
        // Marking the stop closest to the location is left to the adapter.
        mAdapter.markClosestStop(location);
    }

    @Override
    public void onPTVClientConnected()
    {
        // onStart connects each time, so this guard keeps a restarted fragment showing its
        // existing result rather than fetching again.
        if (stoppingResult == null)
            PTVApi.requestStopping(mOriginalTimetable, ptvApiClient, this, REQUEST_CODE_ORIGINAL);
    }

    @Override
    public void onPTVClientDisconnected()
    {

    }

    @Override
    public void onPTVClientReconnected(boolean isConnected)
    {
        if (isConnected)
        {
            // Reissues the request only if an error was recorded, then clears the marker so a
            // second reconnection does not repeat it.
            if (pendingStopping != null)
            {
                PTVApi.requestStopping(mOriginalTimetable, ptvApiClient, this, REQUEST_CODE_ORIGINAL);
                pendingStopping = null;
            }

        }

    }

    @Override
    public void onClick(View v)
    {
        // floating button handler == view on map
        // todo: due to request code deal with stuff aprop :S
        if (stoppingResult != null && stoppingResult.timetableRoute != null)
        {
            // Does nothing until a result with a route has arrived. The route goes to the map
            // under "timetable_array".
            Intent intent = new Intent(getContext(), NewMapsActivity.class);
            intent.putExtra("timetable_array", stoppingResult.timetableRoute);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // set time/date
            case R.id.changeTime:
                // When the user chooses a time, the dialog calls back onDateTimeSet.
                DateTimeDialog dialog = new DateTimeDialog(getContext(), "Set Date & Time", this);
                dialog.show();
                break;

            // reverse journey
            case R.id.reverseDir:
                // "reversedir" is an optional argument. Without it this menu item sends no
                // request.
                PTVTimetableValue reverse = (PTVTimetableValue) getArguments().get("reversedir");
                if (reverse != null)
                    PTVApi.requestStopping(reverse, ptvApiClient, this, REQUEST_CODE_REVERSE);
                break;

            // forward to contact selected
            case R.id.transitSMS:
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                // The picked contact comes back in onActivityResult under REQUEST_CODE_ORIGINAL.
                startActivityForResult(contactPickerIntent, REQUEST_CODE_ORIGINAL);
                break;

            case R.id.copyTransit:
                // mCurrentShowing stays null until the first result, so there is nothing to copy
                // before then.
                if (mCurrentShowing == null)
                    break;
                ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the transit ID of the result currently shown, so after a reverse request
                // it is the reversed stop's ID.
                ClipData data = ClipData.newPlainText("transit code for MPTV", mCurrentShowing
                        .initRequestedStop.getTransitID());
                clip.setPrimaryClip(data);
                break;
        }
        // The superclass is called for every item, handled or not, and its value is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The contact picked for transitSMS: starts an SMS to its number with the transit code that
     * copyTransit copies.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ORIGINAL && resultCode == Activity.RESULT_OK && data != null && mCurrentShowing != null)
        {
            // Requests only the phone number column, so column 0 of the first row is that number.
            Cursor cursor = getContext().getContentResolver().query(data.getData(),
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    // An smsto: URI addressed to the number, with the "sms_body" extra carrying
                    // the transit ID.
                    Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + cursor.getString(0)));
                    sms.putExtra("sms_body", mCurrentShowing.initRequestedStop.getTransitID());
                    startActivity(sms);
                }
                // The cursor is closed whether or not it held a row.
                cursor.close();
            }
        }
    }

    @Override
    public void onDateTimeSet(DateTime dateTime)
    {
        // Re-requests the original timetable at the chosen time under the forward code, and the
        // result replaces the list.
        PTVApi.requestStoppingForTime(mOriginalTimetable, dateTime, ptvApiClient, this, REQUEST_CODE_ORIGINAL);
    }
}
