/*
 * Lists map entries in a scrolling list, filtered by an optional search keyword and narrowed to
 * one category chosen by an integer mode from the arguments. onCreate loads the map data, applies
 * the "query" filter, hands the data to the adapter and picks the category. onViewCreated then
 * attaches that adapter to the recycler view from the inflated layout. onQueryText loads and
 * filters the data again for each new query and always shows every category, whatever mode the
 * arguments gave. The adapter is closed in onDestroy.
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

import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.View.PTVAdapterMaps;
import com.pelnolia.melbournevictransit.View.PTVViewRecycler;
import com.pelnolia.melbournevictransit.View.TabFragmentClient;
import com.pelnolia.melbournevictransit.animation.SlideInDownAnimator;
import com.pelnolia.melbournevictransit.storage.PTVFileClient;
import com.pelnolia.melbournevictransit.storage.PTVMapData;

public class PDFMapFragment extends PTVFragment implements TabFragmentClient, OnQueryText {
    /**
     * Mode values read from the argument under PDFMapMode; each one maps to one adapter switch
     * call in onCreate.
     */
    public static final int MODE_ALL = 0;
    public static final int MODE_NETWORK = 1;
    public static final int MODE_NIGHT = 2;
    public static final int MODE_REGION = 3;

    /**
     * Argument key for the mode; when the key is missing the mode is -1, which matches no case, so
     * no switch method is called.
     */
    public static final String PDFMapMode = "pdf_map_mode";
    private PTVAdapterMaps mMapsAdapter;
    private RecyclerView mPTVRecyclerView;
    private int mode;
    /**
     * Tab title returned by getPageTitle; it stays "Maps" until setPageName changes it.
     */
    private String pageName = "Maps";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are used without a null check, so this fragment must be given arguments
        // before it is created.
        Bundle args = getArguments();
        mode = args.getInt(PDFMapMode, -1);
        mMapsAdapter = new PTVAdapterMaps(getContext());
        PTVFileClient fileClient = PTVFileClient.getInstance(getContext());
        PTVMapData mapData = fileClient.loadMapData();
        String keyword = args.getString("query", null);
        // Without a "query" argument the data reaches the adapter unfiltered.
        if (keyword != null) {
            mapData.filter(keyword);
        }
        // The data is set before the switch call, so the chosen category applies to the already
        // filtered data.
        mMapsAdapter.setData(mapData);
        switch (mode) {
            case MODE_ALL:
                mMapsAdapter.switchAll();
                break;
            case MODE_NETWORK:
                mMapsAdapter.switchNetwork();
                break;
            case MODE_NIGHT:
                mMapsAdapter.switchNight();
                break;
            case MODE_REGION:
                mMapsAdapter.switchRegion();
                break;
        }
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter was created in onCreate, so it is always set by the time it is closed here.
        mMapsAdapter.close();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the recycle view in the layout to be a PTVViewRecycler.
        mPTVRecyclerView = (PTVViewRecycler) view.findViewById(R.id.recycle);
        SlideInDownAnimator anim = new SlideInDownAnimator();
        // New rows slide in over 200 ms.
        anim.setAddDuration(200);
        mPTVRecyclerView.setItemAnimator(anim);
        mPTVRecyclerView.setAdapter(mMapsAdapter);
        mPTVRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mPTVRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recycler_view, container, false);
    }

    @Override
    public CharSequence getPageTitle() {
        return pageName;
    }

    @Override
    public int getIconDrawable() {
        return R.drawable.ic_map_white_24dp;
    }

    @Override
    public void onPageSelected() {

    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onQueryText(String query) {
        PTVFileClient fileClient = PTVFileClient.getInstance(getContext());
        // The data is loaded again and filtered on every query, instead of filtering what the
        // adapter already holds.
        PTVMapData mapData = fileClient.loadMapData();
        mapData.filter(query);
        mMapsAdapter.setData(mapData);
        // Always switches to all categories after a search, whatever mode the fragment was created
        // with.
        mMapsAdapter.switchAll();
    }
}
