/*
 * Builds the three tabs of the search screen (stops and lines, maps, disruptions) and passes the
 * search fragment's own arguments to each one. The maps tab gets a copy of those arguments with
 * its mode set to show all categories. initAdapter hands the tab array to the pager adapter, so
 * onCreate must run first.
 */
package com.pelnolia.melbournevictransit.Fragments;

import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.pelnolia.melbournevictransit.View.TabFragmentClient;

public class SearchFragment extends TabbedFragment {
    private TabFragmentClient[] searchFragments;
    private Location pendingLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copying the bundle keeps the mode key out of the arguments that the other two tabs
        // share.
        Bundle pdfArgs = new Bundle(getArguments());
        pdfArgs.putInt(PDFMapFragment.PDFMapMode, PDFMapFragment.MODE_ALL);

        StopsLinesFragment address = new StopsLinesFragment();
        PDFMapFragment pdf = new PDFMapFragment();
        EmbededDisruptionFragment disrupt = new EmbededDisruptionFragment();

        address.setArguments(getArguments());
        pdf.setArguments(pdfArgs);
        disrupt.setArguments(getArguments());

        // The array order sets the tab order.
        searchFragments = new TabFragmentClient[3];
        searchFragments[0] = address;
        searchFragments[1] = pdf;
        searchFragments[2] = disrupt;
        // Turns off the host's loading indicator once the tabs are built.
        getActivityClient().showLoading(false);
    }

    @Override
    public TabClientPagerAdapter initAdapter() {
        return new TabClientPagerAdapter(getChildFragmentManager(), searchFragments);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }
}
