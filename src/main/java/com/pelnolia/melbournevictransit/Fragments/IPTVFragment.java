/*
 * Shows the user's favourite stops or favourite lines in a RecyclerView, depending on an int mode.
 * onCreate loads the matching list from PTVDb into an adapter once, and onViewCreated attaches
 * that adapter with a slide-in animator and dividers. The mode is saved and restored through the
 * instance state. Of the tab-page callbacks, only the title depends on the mode; the rest do
 * nothing.
 */
package com.pelnolia.melbournevictransit.Fragments;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnolia.api_ptv3.model.IPTVDisplay;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.View.IPTVAdapter;
import com.pelnolia.melbournevictransit.View.PTVViewRecycler;
import com.pelnolia.melbournevictransit.View.TabFragmentClient;
import com.pelnolia.melbournevictransit.animation.SlideInDownAnimator;
import com.pelnolia.melbournevictransit.storage.PTVDb;

import java.util.ArrayList;
import java.util.List;

public class IPTVFragment extends PTVFragment implements TabFragmentClient {

    public static final int MODE_STOPS = 0;
    public static final int MODE_LINES = 1;

    private static final String PAGE_STOPS = "Stops";
    private static final String PAGE_LINES = "Lines";


    /**
     * Created in onCreate, before the view exists, so onViewCreated can attach an adapter that
     * already holds its items.
     */
    private IPTVAdapter iptvADapter;
    private RecyclerView mPTVRecyclerView;
    /**
     * Must be set through setMode before onCreate, because the list is read only once there. The
     * default 0 is MODE_STOPS. It is saved with the fragment's state, so a recreated fragment keeps
     * it.
     */
    private int mode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recycler_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout's recycle view is expected to be a PTVViewRecycler.
        mPTVRecyclerView = (PTVViewRecycler) view.findViewById(R.id.recycle);
        SlideInDownAnimator anim = new SlideInDownAnimator();
        anim.setAddDuration(200);
        mPTVRecyclerView.setItemAnimator(anim);
        mPTVRecyclerView.setAdapter(iptvADapter);
        mPTVRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mPTVRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored mode replaces whatever setMode set before the fragment was recreated.
        if (savedInstanceState != null)
            mode = savedInstanceState.getInt("mode");
        iptvADapter = new IPTVAdapter(IPTVAdapter.MODE_POPUP);

        List<IPTVDisplay> displayItems = new ArrayList<IPTVDisplay>();

        // Any other mode value leaves the list empty.
        switch (mode) {
            case MODE_STOPS:
                displayItems.addAll(PTVDb.getFavoriteStops(getContext()));
                break;
            case MODE_LINES:
                displayItems.addAll(PTVDb.getFavoriteLines(getContext()));
                break;
        }

        // The list is loaded only here, so favourites changed later appear only when the fragment
        // is created again.
        iptvADapter.setResult(displayItems);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mode", mode);
    }

    @Override
    public CharSequence getPageTitle() {
        String s;
        // Mirrors the list choice in onCreate. Any mode other than the two constants gets the
        // generic title "Page".
        switch (mode) {
            case MODE_STOPS:
                s = PAGE_STOPS;
                break;
            case MODE_LINES:
                s = PAGE_LINES;
                break;
            default:
                s = "Page";
        }

        return s;
    }

    @Override
    public int getIconDrawable() {
        return R.drawable.ic_map_white_24dp;
    }

    @Override
    public void onPageSelected() {
    }

    @Override
    public void onTimeTick() {
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
