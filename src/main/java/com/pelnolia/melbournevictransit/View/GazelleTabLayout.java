/*
 * A TabLayout that builds its tabs from text labels when the pager adapter is a
 * TabClientPagerAdapter, and otherwise uses the standard behaviour. setTabsFromPagerAdapter clears
 * existing tabs first, then adds one tab per adapter page.
 */
package com.pelnolia.melbournevictransit.View;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.pelnolia.melbournevictransit.Fragments.TabClientPagerAdapter;

public class GazelleTabLayout extends TabLayout
{
    public GazelleTabLayout(Context context)
    {
        super(context);
    }

    public GazelleTabLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public GazelleTabLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTabsFromPagerAdapter(final PagerAdapter adapter)
    {
        // Clearing first keeps repeated calls from stacking duplicate tabs.
        removeAllTabs();
        if (adapter instanceof TabClientPagerAdapter)
        {
            TabClientPagerAdapter iconAdapter = (TabClientPagerAdapter) adapter;
            for (int i = 0; i < iconAdapter.getCount(); i++)
            {
                // Each tab takes its label from getIconText for the same index, so a pager with
                // three pages yields three text tabs in page order.
                final Tab tab = newTab().setText(iconAdapter.getIconText(i));
                addTab(tab);
            }
        }
        else
        {
            super.setTabsFromPagerAdapter(adapter);
        }
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager)
    {
        super.setupWithViewPager(viewPager);
    }
}
