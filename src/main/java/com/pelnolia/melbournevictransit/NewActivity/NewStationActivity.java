/*
 * Shows departures for the stop passed in the "station" extra. It binds the banner, titles the
 * toolbar and puts a StationFragment in request-stop mode into the content frame. The help menu
 * comes from BaseActivity and opens a station guide dialog, and the up button returns to the
 * parent activity.
 */
package com.pelnolia.melbournevictransit.NewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.pelnolia.api_ptv3.model.PTVStop;
import com.pelnolia.melbournevictransit.Fragments.StationFragment;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.View.PTVViewBinder;
import com.pelnolia.melbournevictransit.util.UserUtility;

public class NewStationActivity extends BaseActivity {

    private PTVStop mStop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_station_act);

        Intent intent = getIntent();
        mStop = (PTVStop) intent.getExtras().get("station");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.drawable.ic_directions_railway_white_24dp);
        getSupportActionBar().setTitle("Departures");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        PTVViewBinder.bindBannerHeader(findViewById(R.id.banner_header), mStop);

        StationFragment stationFragment = new StationFragment();

        // station mode
        Bundle args = new Bundle();
        args.putInt("mode", StationFragment.MODE_REQUEST_STOP);
        args.putParcelable("station", mStop);
        stationFragment.setArguments(args);

        // replace runs on every onCreate, including after recreation, so a new fragment takes the
        // place of any restored one.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, stationFragment).commit();
    }

    @Override
    public void onHelp() {
        super.onHelp();
        UserUtility.postSimpleDialogMessage("Station Help", "Guide", getString(R.string.help_station),
                NewStationActivity.this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i("mptv.activity", "onSaveInstanceState1()");
        // Writes a status marker into the saved state after the superclass has saved its own.
        outState.putString("status", "saved");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Delegating keeps BaseActivity's base_menu, so the help item appears on this screen.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
