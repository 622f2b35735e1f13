/*
 * Hosts a map fragment built from the launching intent's extras. When the activity is reused with
 * a new intent, the new extras go to the existing fragment through onNewArgs instead of a new
 * fragment being built.
 */
package com.pelnolia.melbournevictransit.NewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelnolia.melbournevictransit.Fragments.PTVMapFragment;
import com.pelnolia.melbournevictransit.R;

public class NewMapsActivity extends AppCompatActivity {

    private PTVMapFragment mMapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_maps_act);

        mMapFragment = new PTVMapFragment();
        mMapFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, mMapFragment).commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Relies on onCreate having already set mMapFragment.
        mMapFragment.onNewArgs(intent.getExtras());
    }
}
