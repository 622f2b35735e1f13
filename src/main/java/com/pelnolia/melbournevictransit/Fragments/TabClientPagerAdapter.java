/*
 * Serves a fixed array of tab clients to a ViewPager, asking each client for its page title and
 * icon. Each client must also be a Fragment, because getItem casts it to one.
 */
package com.pelnolia.melbournevictransit.Fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelnolia.melbournevictransit.View.TabFragmentClient;

public class TabClientPagerAdapter extends FragmentPagerAdapter
{

    /**
     * Stored as passed in, and getCount is its length.
     */
    private TabFragmentClient[] tabbedFragments;

    public TabClientPagerAdapter(FragmentManager fm, TabFragmentClient[] tabFragments)
    {
        super(fm);
        tabbedFragments = tabFragments;
    }

    public int getIconDrawable(int position)
    {
        return tabbedFragments[position].getIconDrawable();
    }

    public CharSequence getIconText(int position)
    {
        return tabbedFragments[position].getPageTitle();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return getIconText(position);
    }

    public TabFragmentClient getIconFragment(int position)
    {
        return tabbedFragments[position];
    }

    @Override
    public Fragment getItem(int position)
    {
        // The cast fails at runtime for a client that is not a Fragment.
        return ((Fragment) tabbedFragments[position]);
    }

    @Override
    public int getCount()
    {
        return tabbedFragments.length;
    }

}
