/*
 * Checks TestActivity's trip search. The test types an origin and a destination, taps route, and
 * reads the trips shown in the RecyclerView. The AsyncTask executor is replaced with
 * Runnable::run, so the query finishes inside the click and only its posted result needs the
 * looper. firstRow measures and lays out a list by hand at 1080×1920 pixels, so that its first
 * child exists before the test inspects it. The first test also opens the legs dialog of the first
 * trip.
 */
package com.pelnolia.melbournevictransit.NewActivity;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnolia.PTVStandIn;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.View.TripAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @BeforeClass
    public static void standIn() throws Exception {
        PTVStandIn.start();
    }

    /** Types both names, taps the route button and lets the query (run in place) post its result. */
    private static RecyclerView route(String origin, String dest) {
        // Set before the activity is built, so any AsyncTask it starts runs on the calling thread
        // instead of in the background.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editOrigin)).setText(origin);
        ((EditText) activity.findViewById(R.id.editDest)).setText(dest);
        activity.findViewById(R.id.route).performClick();
        // Runs the result the finished task posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) activity.findViewById(R.id.recycle);
    }

    private static View firstRow(RecyclerView list) {
        // Exact specs force a full 1080 by 1920 pixel pass, so the list creates its visible rows;
        // getChildAt(0) is null if the adapter is empty.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    @Test
    public void twoStopsOnOneLineGiveOneRideOnThatLine() {
        RecyclerView list = route("Flinders Street Station", "Richmond Station");
        assertEquals(1, ((TripAdapter) list.getAdapter()).getItemCount());
        View row = firstRow(list);
        // A single child in the row's flow layout stands for the one ride on one line.
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.flowLayout)).getChildCount());

        row.performClick();
        Dialog legs = ShadowDialog.getLatestDialog();
        // The dialog's list is laid out the same way; its first row is itself a TextView.
        TextView leg = (TextView) firstRow((RecyclerView) legs.findViewById(R.id.recycler));
        assertEquals(1, ((RecyclerView) legs.findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertEquals("Sandringham: Flinders Street Station - Richmond Station", leg.getText().toString());
    }

    @Test
    public void unknownNameListsNoTrip() {
        // An unknown name leaves the list with no adapter at all, not an empty one.
        assertNull(route("Nowhere Xyz", "Richmond Station").getAdapter());
    }
}
