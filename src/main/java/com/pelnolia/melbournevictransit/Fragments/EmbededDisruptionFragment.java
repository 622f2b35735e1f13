/*
 * Shows service disruptions in a tab. The fragment owns an API client that connects on start and
 * disconnects on stop. It asks for all disruptions the first time its page is selected, then fills
 * the adapter with the reply, narrowed by a keyword when the arguments carry a query. Each result
 * is marked with the favorite lines and stops read from the database and sorted before display. A
 * failed request is kept and sent again after the client reports a successful reconnect. Later
 * search text filters the kept result again without a new request.
 */
package com.pelnolia.melbournevictransit.Fragments;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnolia.api_ptv3.PTVApi;
import com.pelnolia.api_ptv3.PTVApiClient;
import com.pelnolia.api_ptv3.PTVDisruptionRequest;
import com.pelnolia.api_ptv3.PTVDisruptionResult;
import com.pelnolia.api_ptv3.callbacks.PTVConnectionCallbacks;
import com.pelnolia.api_ptv3.callbacks.PTVDisruptionCallback;
import com.pelnolia.api_ptv3.model.PTVDisruptInfo;
import com.pelnolia.api_ptv3.model.PTVDisruptionArray;
import com.pelnolia.api_ptv3.model.PTVLine;
import com.pelnolia.api_ptv3.model.PTVStop;
import com.pelnolia.api_ptv3.utils.my;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.View.PTVAdapterDisruption;
import com.pelnolia.melbournevictransit.View.PTVViewRecycler;
import com.pelnolia.melbournevictransit.View.TabFragmentClient;
import com.pelnolia.melbournevictransit.animation.SlideInDownAnimator;
import com.pelnolia.melbournevictransit.storage.PTVDb;
import com.pelnolia.melbournevictransit.usability.PTVDisruptionComparator;

import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

public class EmbededDisruptionFragment extends PTVFragment implements TabFragmentClient, PTVDisruptionCallback, PTVConnectionCallbacks, OnQueryText {
    private static final String TAG = "embed-disrupt";

    /**
     * Last full result, kept for onQueryText; while it is null, selecting the page starts a
     * request and search text is ignored.
     */
    private PTVDisruptionArray resultArray;
    /**
     * Time the latest result was applied, taken from the device clock.
     */
    private DateTime disruptionLastUpdate;
    /**
     * Null when no request is waiting to be retried.
     */
    private PTVDisruptionRequest failedDisruptRequest;

    private PTVAdapterDisruption mDisruptionAdapter;
    private PTVApiClient mApiClient;
    /**
     * Keyword from the "query" argument; when null, the first result is shown unfiltered.
     */
    private String query = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        my.log(TAG, "request specnext");

        mDisruptionAdapter = new PTVAdapterDisruption();
        // Passing this registers the connection callbacks, which is how onPTVClientReconnected
        // learns it can resend a request.
        mApiClient = new PTVApiClient(getContext(), this);
        final Bundle bundle = getArguments();
        if(bundle != null)
            query = getArguments().getString("query", null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with disconnect in onStop, so the client is connected only while the fragment is
        // started.
        mApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        mApiClient.disconnect();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_disruption, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final PTVViewRecycler mPTVRecyclerView = view.findViewById(R.id.recycle);

        SlideInDownAnimator anim = new SlideInDownAnimator();
        anim.setAddDuration(200);
        mPTVRecyclerView.setItemAnimator(anim);
        // The adapter is made in onCreate, so a recreated view gets the same adapter and its rows.
        mPTVRecyclerView.setAdapter(mDisruptionAdapter);

        mPTVRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mPTVRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, onQueryText must not run, because it uses the adapter. The request callbacks
        // check for it.
        mDisruptionAdapter = null;
        mApiClient = null;
    }

    @Override
    public CharSequence getPageTitle() {
        return "Disrupts";
    }

    @Override
    public int getIconDrawable() {
        return R.drawable.ic_announcement_white_24dp;
    }

    @Override
    public void onPageSelected() {
        // Only the first selection fetches; later selections reuse the kept result and just hide
        // the spinner.
        if(resultArray == null) {
            // Shown before the request, since a cached reply arrives before it returns.
            getActivityClient().showLoading(true);
            PTVApi.requestAllDisruptions(mApiClient, this);
        } else {
            getActivityClient().showLoading(false);
        }
    }

    @Override
    public void onDisruptionResult(PTVDisruptionResult disruptionResult) {
        // The adapter is gone once the fragment is destroyed, and the reply is dropped.
        if (mDisruptionAdapter == null)
            return;
        // resultArray refers to the same object as disruptionResult.result, so the star marks
        // below also apply to the cached copy; the keyword filter gives a list of its own.
        this.resultArray = disruptionResult.result;

        // Shown is either the list that filterKeyword returns for the query or the result's own
        // list from get().
        List<PTVDisruptInfo> shown = query != null
                ? disruptionResult.result.filterKeyword(query) : disruptionResult.result.get();

        final List<PTVLine> favLines = PTVDb.getFavoriteLines(getContext());
        final List<PTVStop> favStops = PTVDb.getFavoriteStops(getContext());

        // Marks are applied to the whole result, not only to the shown list.
        disruptionResult.result.starInfos(favLines, favStops);
        // Sorted in place before the adapter receives it.
        Collections.sort(shown, new PTVDisruptionComparator());

        mDisruptionAdapter.setData(shown);

        disruptionLastUpdate = DateTime.now();

        getActivityClient().showLoading(false);
    }

    @Override
    public void onDisruptionError(PTVDisruptionRequest disruptionRequest) {
        if (mDisruptionAdapter == null)
            return;
        // Only the latest failed request is kept, because a new failure overwrites it.
        failedDisruptRequest = disruptionRequest;
        // The spinner is hidden even though nothing loaded, so the page does not stay in a loading
        // state while the request waits for a reconnect.
        getActivityClient().showLoading(false);

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onPTVClientConnected() {

    }

    @Override
    public void onPTVClientDisconnected() {

    }

    @Override
    public void onPTVClientReconnected(boolean success) {
        if(success && failedDisruptRequest != null) {
            // retry the request that failed while offline
            PTVApi.requestDisruptions(mApiClient, failedDisruptRequest, this);
            // Cleared after the resend; if the resend also fails, onDisruptionError stores it
            // again.
            failedDisruptRequest = null;
        }
    }

    @Override
    public void onTimeTick() {
        super.onTimeTick();
    }

    @Override
    public void onQueryText(String query) {
        // Before the first result there is nothing to filter, so the text is dropped.
        if(resultArray != null) {
            // Each search filters the full kept result and not the previous list, so narrowing the
            // text and then widening it brings items back.
            mDisruptionAdapter.setData(resultArray.filterKeyword(query));
            mDisruptionAdapter.notifyDataSetChanged();
        }
    }
}
