/*
 * Drives a search on the home screen, PTVActivity, and checks what the search shows. It expands
 * the toolbar search action, submits a query, and reads the stops-and-lines, maps and disruptions
 * tabs through DrawerScreensTest helpers, using the replies PTVStandIn gives. Each test starts
 * with home(), which clears the database statics, grants location permissions and builds the
 * activity. One test calls StopsLinesFragment callbacks directly to check the resending of a
 * failed search on reconnect. Another presses back to check that the home disruptions list is
 * restored.
 */
package com.pelnolia.melbournevictransit.NewActivity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.pelnolia.PTVStandIn;
import com.pelnolia.api_ptv3.model.PTVLine;
import com.pelnolia.api_ptv3.model.PTVStop;
import com.pelnolia.melbournevictransit.Fragments.SearchFragment;
import com.pelnolia.melbournevictransit.Fragments.StopsLinesFragment;
import com.pelnolia.melbournevictransit.Fragments.TabClientPagerAdapter;
import com.pelnolia.melbournevictransit.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @BeforeClass
    public static void standIn() throws Exception {
        PTVStandIn.start();
    }

    private static PTVActivity home() throws Exception {
        // Cleared before the activity is built, so the activity does not reuse a database from an
        // earlier test's application.
        Screens.freshDatabase();
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted so the activity's permission checks pass without a
        // dialog.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        PTVActivity activity = Robolectric.buildActivity(PTVActivity.class).setup().get();
        // Runs the main-looper work that was queued during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void search(PTVActivity activity, String query) {
        MenuItem search = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.searchIcon);
        // The SearchView is the item's action view; setQuery with submit true sends the query as
        // the search key would.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery(query, true);
        // Runs the queued work that follows the submit, such as swapping the fragment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void submittedQueryListsStopsLinesMapsAndDisruptions() throws Exception {
        PTVActivity activity = home();
        search(activity, "Geelong");

        // After the search, contentFrame holds a SearchFragment, and the query arrives as its
        // "query" argument.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        assertTrue(shown instanceof SearchFragment);
        assertEquals("Geelong", shown.getArguments().getString("query"));

        RecyclerView stopsLines = DrawerScreensTest.tab(activity, 0);
        // Waits for exactly two results: the line, then the station.
        PTVStandIn.await(() -> stopsLines.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Geelong Line", "Geelong Station"), DrawerScreensTest.texts(stopsLines, R.id.title));
        // getChildAt indexes the laid-out views, which match adapter positions 0 and 1 while the
        // list is at the top.
        stopsLines.getChildAt(0).performClick();
        Intent line = shadowOf(activity).getNextStartedActivity();
        assertEquals(LineActivity.class.getName(), line.getComponent().getClassName());
        assertEquals(1745, ((PTVLine) line.getExtras().get("line")).getLineID());
        stopsLines.getChildAt(1).performClick();
        Intent station = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewStationActivity.class.getName(), station.getComponent().getClassName());
        assertEquals(4005, ((PTVStop) station.getExtras().get("station")).getStopID());

        // Only one map is expected for Geelong.
        assertEquals(Arrays.asList("Regional train network"), DrawerScreensTest.texts(DrawerScreensTest.tab(activity, 1), R.id.mapName));

        RecyclerView disruptions = DrawerScreensTest.tab(activity, 2);
        PTVStandIn.await(() -> disruptions.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Geelong Line: coaches replace trains"), DrawerScreensTest.texts(disruptions, R.id.title));
    }

    @Test
    public void aFailedSearchIsSentAgainOnReconnectUntilASearchSucceeds() throws Exception {
        PTVActivity activity = home();
        search(activity, "Geelong");
        RecyclerView stopsLines = DrawerScreensTest.tab(activity, 0);
        PTVStandIn.await(() -> stopsLines.getAdapter().getItemCount() == 2);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        StopsLinesFragment fragment = (StopsLinesFragment) ((TabClientPagerAdapter) pager.getAdapter()).getIconFragment(0);

        // Sequence under test: a failed "Sandringham" search is resent on reconnect, a later
        // successful "Geelong" search replaces it, and a second reconnect must not bring
        // Sandringham back.
        fragment.onSearchError("Sandringham");
        fragment.onPTVClientReconnected(true);
        PTVStandIn.await(() -> DrawerScreensTest.texts(stopsLines, R.id.title).contains("Sandringham Line"));
        fragment.onQueryText("Geelong");
        PTVStandIn.await(() -> DrawerScreensTest.texts(stopsLines, R.id.title).contains("Geelong Line"));
        fragment.onPTVClientReconnected(true);
        // Lets any reply sent after the second reconnect arrive before the list is checked.
        PTVStandIn.waitForReplies();
        assertEquals(Arrays.asList("Geelong Line", "Geelong Station"), DrawerScreensTest.texts(stopsLines, R.id.title));
    }

    @Test
    public void searchLeavesTheHomeDisruptionsTabWhole() throws Exception {
        PTVActivity activity = home();
        RecyclerView home = DrawerScreensTest.tab(activity, 2);
        PTVStandIn.await(() -> home.getAdapter().getItemCount() == 6);

        search(activity, "Geelong");
        RecyclerView found = DrawerScreensTest.tab(activity, 2);
        PTVStandIn.await(() -> found.getAdapter().getItemCount() > 0);
        // The search's disruptions tab shows only the one Geelong disruption.
        assertEquals(1, found.getAdapter().getItemCount());

        // Back leaves the search, and the home tab must again show all six items, not the single
        // filtered one.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, DrawerScreensTest.tab(activity, 2).getAdapter().getItemCount());
    }
}
