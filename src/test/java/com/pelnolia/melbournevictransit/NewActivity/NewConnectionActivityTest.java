/*
 * Follows a journey from the stopping pattern of a city-bound train out of Richmond into the
 * connections screen. It checks the tram connections listed at the arrival stop, and that going
 * back empties JourneyStack.routeStack. Each test starts from Screens.fresh, and the statically
 * imported Screens helpers build screens, read rows and pick popup actions.
 */
package com.pelnolia.melbournevictransit.NewActivity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.pelnolia.PTVStandIn;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.util.JourneyStack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

import static com.pelnolia.melbournevictransit.NewActivity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewConnectionActivityTest {

    @Before
    public void fresh() throws Exception {
        Screens.fresh();
    }

    @Test
    public void listsTramConnectionsAfterArrivalAndBackLeavesTheJourneyStack() throws Exception {
        // A city-bound train from Richmond; the connection is sought where it arrives, Flinders Street.
        NewStoppingActivity stopping = stopping(route(station(RICHMOND), "Melbourne City"));
        RecyclerView pattern = list(stopping);
        // The last row of the stopping pattern is the arrival stop. Tapping it and choosing
        // connections opens the mode picker dialog.
        row(pattern, pattern.getAdapter().getItemCount() - 1).performClick();
        pick(R.id.connections);

        Dialog picker = ShadowDialog.getLatestDialog();
        ((CheckBox) picker.findViewById(R.id.modeTram)).setChecked(true);
        picker.findViewById(R.id.goButton).performClick();
        Intent intent = shadowOf(stopping).getNextStartedActivity();
        assertEquals(1071, value(intent).getStopID());
        assertEquals(2, JourneyStack.routeStack.size());

        // The connection screen is built from the very intent the picker started.
        NewConnectionActivity connections = Robolectric.buildActivity(NewConnectionActivity.class, intent).setup().get();
        RecyclerView list = list(connections);
        PTVStandIn.await(() -> list.getAdapter().getItemCount() == 2);
        settle();
        // Once the two rows are in, the loading view is gone. The titles are compared as a set,
        // which leaves their order open.
        assertEquals(View.GONE, connections.findViewById(R.id.loading).getVisibility());
        assertEquals(new HashSet<>(Arrays.asList("Melbourne University", "Flinders Street")), new HashSet<>(texts(list, R.id.title)));
        // Each wait text must be one digit from 0 to 7, then " min", a line break and "wait".
        for (String wait : texts(list, R.id.subtext)) assertTrue(wait, wait.matches("[0-7] min\nwait"));

        // Going back leaves routeStack empty.
        connections.onBackPressed();
        assertTrue(JourneyStack.routeStack.isEmpty());
    }
}
