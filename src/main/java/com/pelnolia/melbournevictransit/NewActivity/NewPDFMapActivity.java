/*
 * Sets up a toolbar screen whose title and content fragment come from getTitleText and newContent,
 * which subclasses override to reuse the same layout.
 */
package com.pelnolia.melbournevictransit.NewActivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelnolia.melbournevictransit.Fragments.PDFMapDetailFragment;
import com.pelnolia.melbournevictransit.R;

/**
 * PDF network maps in the Network, Region and Night tabs of PDFMapDetailFragment.
 */
public class NewPDFMapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_tabbed_act);
        setSupportActionBar(findViewById(R.id.toolbar));
        // getSupportActionBar returns the toolbar only after setSupportActionBar has installed it,
        // so these two lines must stay in this order.
        getSupportActionBar().setTitle(getTitleText());
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, newContent()).commit();
    }

    protected String getTitleText() {
        return "Maps";
    }

    protected Fragment newContent() {
        return new PDFMapDetailFragment();
    }
}
