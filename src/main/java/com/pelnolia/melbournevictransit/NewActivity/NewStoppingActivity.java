/*
 * Shows the stopping pattern for a service. It takes the launching intent's extras, which should
 * hold a PTVTimetableValue under "timetableValue", titles the toolbar "Route", and hosts a
 * StoppingPatternFragment given those same extras. Help opens a route guide dialog and the up
 * button goes to the parent.
 */
package com.pelnolia.melbournevictransit.NewActivity;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.pelnolia.api_ptv3.model.PTVTimetableValue;
import com.pelnolia.melbournevictransit.Fragments.StoppingPatternFragment;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.util.UserUtility;

public class NewStoppingActivity extends BaseActivity {

    private static final String TAG = "newstoppingactivity";

    private FloatingActionButton actionButton;
    private StoppingPatternFragment stoppingPatternFragment;
    private PTVTimetableValue timetableValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_stopping_act);

        // Looked up once after the content view is set; BaseActivity.setFloatingAction finds the
        // same id again on each call.
        actionButton = findViewById(R.id.floatingAction);

        timetableValue = (PTVTimetableValue) getIntent().getExtras().get("timetableValue");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.drawable.ic_directions_railway_white_24dp);
        getSupportActionBar().setTitle("Route");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        stoppingPatternFragment = new StoppingPatternFragment();
        // The fragment is given the intent's extras, so it sees the same timetable value read
        // above.
        stoppingPatternFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, stoppingPatternFragment).commit();
    }

    @Override
    public void onHelp() {
        super.onHelp();
        UserUtility.postSimpleDialogMessage("Station Help", "Guide", getString(R.string.help_route),
                NewStoppingActivity.this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()){
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;
        }

        // Home is handled above and still passed on, so BaseActivity sees every item but acts only
        // on help.
        return super.onOptionsItemSelected(item);
    }
}
