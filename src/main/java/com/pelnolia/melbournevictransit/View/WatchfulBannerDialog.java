/*
 * A dialog with two tabs, Services and Journey, that swap a single RecyclerView between two
 * adapters: the watched services and the current journey's stopping pattern. Both adapters are
 * filled from PTVDb in the constructor, so they hold the database contents from when the dialog
 * object was built, not from when it is shown. The button only dismisses the dialog.
 */
package com.pelnolia.melbournevictransit.View;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pelnolia.api_ptv3.model.PTVTimetableArray;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.storage.PTVDb;

public class WatchfulBannerDialog extends Dialog {
    /**
     * Shows the service watchlist, filled in the constructor from PTVDb.getAllWatchfullServices
     * wrapped in a PTVTimetableArray.
     */
    private final PTVAdapterStation watchfulServiceAdapter = new PTVAdapterStation(PTVAdapterStation.MODE_WATCHLIST);
    private final PTVAdapterStoppingPattern watchfulJourneyAdapter;

    public WatchfulBannerDialog(Context context) {
        super(context);
        watchfulServiceAdapter.setData(new PTVTimetableArray(PTVDb.getAllWatchfullServices(getContext())));
        // Built in MODE_DISABLE_POPUP and loaded with the current journey from PTVDb.
        watchfulJourneyAdapter = new PTVAdapterStoppingPattern(PTVAdapterStoppingPattern.MODE_DISABLE_POPUP);
        watchfulJourneyAdapter.setData(PTVDb.getCurrentJourney(getContext()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects requestFeature once content has
        // been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.watchful_banner);
        final GazelleTabLayout gazelleTabLayout = findViewById(R.id.tabLayout);
        gazelleTabLayout.setTabTextColors(getContext().getResources().getColor(R.color.accentLight), Color.WHITE);
        final TabLayout.Tab serviceTab = gazelleTabLayout.newTab().setText("Services");
        final TabLayout.Tab journeyTab = gazelleTabLayout.newTab().setText("Journey");


        Button button = findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WatchfulBannerDialog.this.dismiss();
            }
        });

        final RecyclerView recycler = findViewById(R.id.recycle);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));

        // The tabs are added and the services adapter is set before the listener is attached, so
        // the first selection never reaches onTabSelected; that is why the first tab's adapter is
        // set by hand here.
        gazelleTabLayout.addTab(serviceTab);
        gazelleTabLayout.addTab(journeyTab);
        recycler.setAdapter(watchfulServiceAdapter);

        serviceTab.select();



        gazelleTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are compared by identity with the two created above, so only those two swap
                // adapters; the recycler keeps its layout manager across swaps.
                if (tab == serviceTab) {
                    recycler.setAdapter(watchfulServiceAdapter);
                } else if (tab == journeyTab) {
                    recycler.setAdapter(watchfulJourneyAdapter);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
