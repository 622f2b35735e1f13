package com.pelnolia.melbournevictransit.NewActivity;

import android.support.v4.app.Fragment;

import com.pelnolia.melbournevictransit.Fragments.FavoritesFragment;

/**
 * The favourite stops and lines, in the tabs of FavoritesFragment.
 */
public class NewFavoriteActivity extends NewPDFMapActivity {

    @Override
    protected String getTitleText() {
        return "Favourites";
    }

    @Override
    protected Fragment newContent() {
        return new FavoritesFragment();
    }
}
