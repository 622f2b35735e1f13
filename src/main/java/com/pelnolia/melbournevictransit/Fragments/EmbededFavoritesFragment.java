/*
 * Shows the favorite stops in a tab. Each resume reloads them from the database on a background
 * AsyncTask, and the result reaches the adapter on the main thread. The last location received is
 * kept, so a load that finishes later can still sort by distance, and each new location sorts the
 * current list again. When the loaded list is empty, a notice is posted through the activity
 * client. The adapter is created in onCreate and set to null in onDestroy, and the background
 * callback checks for that.
 */
package com.pelnolia.melbournevictransit.Fragments;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnolia.api_ptv3.model.PTVStopArray;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.View.PTVAdapterNearby;
import com.pelnolia.melbournevictransit.View.PTVViewRecycler;
import com.pelnolia.melbournevictransit.View.TabFragmentClient;
import com.pelnolia.melbournevictransit.animation.SlideInDownAnimator;
import com.pelnolia.melbournevictransit.storage.PTVDb;

public class EmbededFavoritesFragment extends PTVFragment implements TabFragmentClient{
    private static final String TAG = "mvpt.embededfav";
    /**
     * Message ID passed to postMessage for the empty-list notice.
     */
    private static final int FAV_EMPTY_ID = 1;

    private PTVAdapterNearby mFavoriteAdapter;
    /**
     * Null until the first successful load; also what getFavoriteStops returns.
     */
    private PTVStopArray mStopFav;
    /**
     * Null until onLocationChanged first runs.
     */
    private Location lastLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFavoriteAdapter = new PTVAdapterNearby();
        // Rows in this list are not highlighted.
        mFavoriteAdapter.setDontHighlight(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFavoriteAdapter = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recycler_view, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Started on every resume, so the list matches the database as it stands at that time.
        final AsyncTask<Void, Void, PTVStopArray> task = new AsyncTask<Void, Void, PTVStopArray>() {
            @Override
            protected PTVStopArray doInBackground(Void... params) {
                PTVStopArray favArray = null;

                try {
                    // Any exception while reading or wrapping the stops is printed and gives a
                    // null result.
                    favArray = new PTVStopArray(PTVDb.getFavoriteStops(getContext()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return favArray;
            }

            @Override
            protected void onPostExecute(PTVStopArray ptvStopArray) {
                super.onPostExecute(ptvStopArray);
                // The adapter is gone once the fragment is destroyed.
                if (mFavoriteAdapter == null)
                    return;
                // Hidden whether or not the read succeeded.
                getActivityClient().showLoading(false);
                // A failed read leaves the list as it was.
                if (ptvStopArray == null)
                    return;
                mStopFav = ptvStopArray;
                // The sort below works on the same array the adapter was just given, so only a
                // notify is needed after it.
                mFavoriteAdapter.setResult(mStopFav);

                if(lastLocation != null) {
                    mStopFav.sortByLocation(lastLocation);
                    mFavoriteAdapter.notifyDataSetChanged();
                }
                // Posted on every resume whose load returns an empty list.
                if(mStopFav.size() == 0)
                    getActivityClient().postMessage(FAV_EMPTY_ID,
                            R.drawable.ic_favorite_border_white_24dp,
                        "Favorites stop list in empty search or find nearby stops to favorite", null);
            }
        };

        task.execute();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PTVViewRecycler mPTVRecyclerView = view.findViewById(R.id.recycle);

        SlideInDownAnimator anim = new SlideInDownAnimator();
        anim.setAddDuration(200);
        mPTVRecyclerView.setItemAnimator(anim);
        mPTVRecyclerView.setAdapter(mFavoriteAdapter);

        mPTVRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mPTVRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
    }

    @Override
    public CharSequence getPageTitle() {
        return "Favorite";
    }

    @Override
    public int getIconDrawable() {
        return R.drawable.ic_favorite_white_24dp;
    }

    @Override
    public void onPageSelected() {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Kept for onPostExecute. Before the first load mStopFav is null, and the exception is
        // caught.
        lastLocation = location;
        try {
            mStopFav.sortByLocation(location);
            mFavoriteAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null until the first successful load.
     */
    public PTVStopArray getFavoriteStops() {
        return mStopFav;
    }


}
