/*
 * Base for screens whose content is a ViewPager of tab clients. Each time the view is built, the
 * subclass supplies the adapter through initAdapter, and the tab layout in the activity header is
 * bound to the pager. Selecting a page calls onPageSelected on that page's client. The pager
 * references are dropped in onDestroyView.
 */
package com.pelnolia.melbournevictransit.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnolia.api_ptv3.utils.my;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.View.GazelleTabLayout;
import com.pelnolia.melbournevictransit.View.TabFragmentClient;

public abstract class TabbedFragment extends PTVFragment
{

    private static final String TAG = "tabbedfragment";

    protected ViewPager mViewPager;
    private TabClientPagerAdapter adapter;

    /**
     * Called from onViewCreated each time the view is built.
     */
    public abstract TabClientPagerAdapter initAdapter();

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // After this, mViewPager is null, so setAdapter works only between onViewCreated and
        // onDestroyView.
        mViewPager = null;
        adapter = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        my.log(TAG, "onCreateView()");
        return inflater.inflate(R.layout.gazelle_page_adapter, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        my.log(TAG, "onViewCreated()");

        mViewPager = view.findViewById(R.id.viewPager);
        adapter = initAdapter();
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // call page clients onPageSelected
                TabClientPagerAdapter adapter = (TabClientPagerAdapter) mViewPager.getAdapter();
                TabFragmentClient tabClient = adapter.getIconFragment(position);
                tabClient.onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
        GazelleTabLayout tabLayout = getActivityClient().getHeaderView().findViewById(R.id.tabLayout);
        // The tab layout lives in the activity's header view, not in this fragment's layout.
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.setTabTextColors(tabLayout.getContext().getResources().getColor(R.color.accentLight), Color.WHITE);
    }

    public void setAdapter(TabClientPagerAdapter adapter)
    {
        my.log(TAG, "setAdapter()");
        // The adapter field keeps the one from initAdapter, but page selection follows whichever
        // adapter is set here.
        mViewPager.setAdapter(adapter);
    }


}
