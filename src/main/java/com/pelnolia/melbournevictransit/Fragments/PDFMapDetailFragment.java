/*
 * A tabbed container with three PDFMapFragment pages titled Network, Region and Night. onCreate
 * builds the pages, gives each its title and a mode passed in its arguments under the PDFMapMode
 * key, and stores them in an array whose order is the tab order. initAdapter then wraps that array
 * in the pager, so onCreate has to run before it.
 */
package com.pelnolia.melbournevictransit.Fragments;

import android.os.Bundle;

import com.pelnolia.melbournevictransit.View.TabFragmentClient;

public class PDFMapDetailFragment extends TabbedFragment {

    private TabClientPagerAdapter pager;
    private TabFragmentClient[] pdfMaps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PDFMapFragment network = new PDFMapFragment();
        network.setPageName("Network");
        Bundle networkBundle = new Bundle();
        // The mode is passed as an argument rather than set through a method.
        networkBundle.putInt(PDFMapFragment.PDFMapMode, PDFMapFragment.MODE_NETWORK);
        network.setArguments(networkBundle);

        PDFMapFragment region = new PDFMapFragment();
        region.setPageName("Region");
        Bundle regionBundle = new Bundle();
        regionBundle.putInt(PDFMapFragment.PDFMapMode, PDFMapFragment.MODE_REGION);
        region.setArguments(regionBundle);

        PDFMapFragment night = new PDFMapFragment();
        night.setPageName("Night");
        Bundle nightBundle = new Bundle();
        nightBundle.putInt(PDFMapFragment.PDFMapMode, PDFMapFragment.MODE_NIGHT);
        night.setArguments(nightBundle);


        // The order of this array is the order of the tabs.
        pdfMaps = new TabFragmentClient[3];
        pdfMaps[0] = network;
        pdfMaps[1] = region;
        pdfMaps[2] = night;
    }

    @Override
    public TabClientPagerAdapter initAdapter() {
        // Uses pdfMaps from onCreate, so it would be null if this ran first.
        pager = new TabClientPagerAdapter(getChildFragmentManager(), pdfMaps);
        return pager;
    }

}
