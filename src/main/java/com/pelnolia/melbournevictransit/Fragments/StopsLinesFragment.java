/*
 * Searches stops and lines for a text query and lists all matching lines followed by all matching
 * stops on one tab page. The first query comes from the "query" argument, and the first connection
 * after onStart searches for it only while no result has arrived. New text from onQueryText starts
 * a fresh search. A failed search stores its query and sets pendingSearch, so the search is
 * retried when the client reports it has reconnected. A successful result clears the flag and is
 * kept in currentSearchResult.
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
import com.pelnolia.api_ptv3.callbacks.PTVConnectionCallbacks;
import com.pelnolia.api_ptv3.callbacks.PTVSearchCallback;
import com.pelnolia.api_ptv3.model.IPTVDisplay;
import com.pelnolia.api_ptv3.model.PTVLine;
import com.pelnolia.api_ptv3.model.PTVStopArray;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.View.IPTVAdapter;
import com.pelnolia.melbournevictransit.View.PTVViewRecycler;
import com.pelnolia.melbournevictransit.View.TabFragmentClient;
import com.pelnolia.melbournevictransit.animation.SlideInDownAnimator;

import java.util.ArrayList;
import java.util.List;

public class StopsLinesFragment extends PTVFragment implements TabFragmentClient, PTVConnectionCallbacks, PTVSearchCallback, OnQueryText
{
    private IPTVAdapter mSearchAdapter;
    private PTVApiClient apiClient;

    /**
     * Set to true by onSearchError and cleared only by a successful result, so every reconnection
     * retries until one succeeds.
     */
    private boolean pendingSearch;
    private String query;
    /**
     * Stays null until the first successful search, and it is used only to decide whether
     * connecting should search.
     */
    private List<IPTVDisplay> currentSearchResult;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        apiClient = new PTVApiClient(getContext(), this);
        // If no "query" argument is given, the initial search uses an empty string.
        query = getArguments().getString("query", "");
        mSearchAdapter = new IPTVAdapter(IPTVAdapter.MODE_DIRECT);
        setHasOptionsMenu(true);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        apiClient.disconnect();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        apiClient.connect();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_disruption, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        PTVViewRecycler mPTVRecyclerView = view.findViewById(R.id.recycle);
        SlideInDownAnimator anim = new SlideInDownAnimator();
        anim.setAddDuration(200);
        mPTVRecyclerView.setItemAnimator(anim);
        mPTVRecyclerView.setAdapter(mSearchAdapter);
        mPTVRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mPTVRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
    }

    @Override
    public CharSequence getPageTitle()
    {
        return "Stops/Lines";
    }

    @Override
    public int getIconDrawable()
    {
        return 0;
    }

    @Override
    public void onPageSelected()
    {

    }

    @Override
    public void onLocationChanged(Location location)
    {

    }

    @Override
    public void onPTVClientConnected()
    {
        // Because onStart reconnects each time, this guard stops a restarted tab from repeating a
        // search that already succeeded.
        if (currentSearchResult == null)
            PTVApi.requestSearch(apiClient, query, this);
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
            // The retry uses the field query, which holds the query that failed last.
            if (pendingSearch)
                PTVApi.requestSearch(apiClient, query, this);
        }
    }

    @Override
    public void onSearchResult(PTVStopArray stops, List<PTVLine> lines)
    {
        // Lines go in first and stops after them. For example, 2 lines and 3 stops give lines at
        // indices 0 and 1 and stops at indices 2 to 4.
        List<IPTVDisplay> searchRes = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++)
        {
            searchRes.add(lines.get(i));
        }

        for (int i = 0; i < stops.size(); i++)
        {
            searchRes.add(stops.get(i));
        }
        mSearchAdapter.setResult(searchRes);
        pendingSearch = false;
        currentSearchResult = searchRes;
    }

    @Override
    public void onSearchError(String query)
    {
        // The failing query is stored in the field query, which a retry uses.
        this.query = query;
        pendingSearch = true;
        // download failed: await internet connectivity for future retries
    }

    @Override
    public void onQueryText(String query)
    {
        // The query field is not updated here. If this search fails, onSearchError stores its text
        // for the retry.
        PTVApi.requestSearch(apiClient, query, this);
    }
}
