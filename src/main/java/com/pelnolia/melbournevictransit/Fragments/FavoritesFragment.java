/*
 * Sets up a two-tab favorites screen. onCreate makes two IPTVFragment instances, one in stops mode
 * and one in lines mode, and initAdapter wraps them in a pager adapter.
 */
package com.pelnolia.melbournevictransit.Fragments;

import android.os.Bundle;

import com.pelnolia.melbournevictransit.View.TabFragmentClient;

public class FavoritesFragment extends TabbedFragment {
    private TabClientPagerAdapter mTabClient;
    private TabFragmentClient[] tabedFragments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final IPTVFragment stops = new IPTVFragment();
        stops.setMode(IPTVFragment.MODE_STOPS);

        final IPTVFragment lines = new IPTVFragment();
        lines.setMode(IPTVFragment.MODE_LINES);

        tabedFragments = new TabFragmentClient[2];
        tabedFragments[0] = stops;
        tabedFragments[1] = lines;
    }

    @Override
    public TabClientPagerAdapter initAdapter() {
        // Built on the first call and reused afterwards; it needs tabedFragments, so onCreate must
        // have run first.
        if(mTabClient == null)
            mTabClient = new TabClientPagerAdapter(getChildFragmentManager(), tabedFragments);
        return mTabClient;
    }
}
