/*
 * Shows connections from a timetable entry passed in the "timetableValue" extra. The toolbar title
 * is its departure time followed by " connections from", the banner shows its stop, and a
 * StationFragment in connection mode fills the content frame. Pressing back removes two entries
 * from JourneyStack and says so in a toast before the normal back handling runs.
 */
package com.pelnolia.melbournevictransit.NewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.pelnolia.api_ptv3.model.PTVTimetableValue;
import com.pelnolia.melbournevictransit.Fragments.StationFragment;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.View.PTVViewBinder;
import com.pelnolia.melbournevictransit.util.JourneyStack;
import com.pelnolia.melbournevictransit.util.UserUtility;
import com.pelnolia.util.JodaUtility;

public class NewConnectionActivity extends BaseActivity {

    private StationFragment mStationFragment;
    private PTVTimetableValue mTimetableValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_station_act);
        Intent intent = getIntent();
        // Throws if the activity is started without extras; the cast expects a PTVTimetableValue
        // under that key.
        mTimetableValue = (PTVTimetableValue) intent.getExtras().get("timetableValue");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.drawable.ic_directions_railway_white_24dp);
        getSupportActionBar().setTitle(JodaUtility.READBLE_TIME.print(mTimetableValue.getDepartTime())+" connections from");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        PTVViewBinder.bindBannerHeader(findViewById(R.id.banner_header), mTimetableValue.getStop());

        mStationFragment = new StationFragment();

        // connection mode
        Bundle args = new Bundle(getIntent().getExtras());
        args.putInt("mode", StationFragment.MODE_CONNECTION);
        mStationFragment.setArguments(args);

        getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, mStationFragment).commit();
    }

    @Override
    public void onHelp() {
        super.onHelp();
        UserUtility.postSimpleDialogMessage("Station Help", "Guide", getString(R.string.help_connection),
                NewConnectionActivity.this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Only calls super, so BaseActivity's first-run check still runs on this screen.
        super.onPostCreate(savedInstanceState);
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

    @Override
    public void onBackPressed() {
        Toast.makeText(this, "Connection removed from journey stack", Toast.LENGTH_LONG).show();
        // Both pops happen before super.onBackPressed, so the stack is already shorter when the
        // previous screen resumes.
        JourneyStack.pop(); JourneyStack.pop();
        super.onBackPressed();
    }
}
