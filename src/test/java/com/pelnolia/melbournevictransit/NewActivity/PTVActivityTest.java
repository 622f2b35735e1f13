/*
 * Robolectric tests of the home screen, PTVActivity, reached the way the launcher reaches it
 * through EntryActivity, and of the screens it leads to. They cover the welcome and help dialogs,
 * tabs and drawer, the near, favourites and disruptions tabs, location permission, network errors,
 * the watched-service banner and the database viewer. Private helpers launch the app, simulate GPS
 * fixes, find a tab's list, press toolbar items, draw frames by hand and collect every text in a
 * view tree. Tests about work that finishes after the screen closes swap the AsyncTask executor
 * for a list, run it by hand with runAll, and restore it in a finally block. Location permission
 * is granted before every test; tests that need it refused deny it again first.
 */
package com.pelnolia.melbournevictransit.NewActivity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelnolia.PTVStandIn;
import com.pelnolia.api_ptv3.LivePTVServer;
import com.pelnolia.api_ptv3.model.PTVDirection;
import com.pelnolia.api_ptv3.model.PTVLine;
import com.pelnolia.api_ptv3.model.PTVPlatform;
import com.pelnolia.api_ptv3.model.PTVRun;
import com.pelnolia.api_ptv3.model.PTVStop;
import com.pelnolia.api_ptv3.model.PTVStopArray;
import com.pelnolia.api_ptv3.model.PTVTimetableValue;
import com.pelnolia.melbournevictransit.Const;
import com.pelnolia.melbournevictransit.Fragments.EmbededDisruptionFragment;
import com.pelnolia.melbournevictransit.Fragments.EmbededFavoritesFragment;
import com.pelnolia.melbournevictransit.Fragments.NearbyFragment;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.View.NotificationLayout;
import com.pelnolia.melbournevictransit.View.PTVAdapterNearby;
import com.pelnolia.melbournevictransit.View.WatchfulBannerDialog;
import com.pelnolia.melbournevictransit.animation.HeightAnimation;
import com.pelnolia.melbournevictransit.model.Paragraph;
import com.pelnolia.melbournevictransit.storage.PTVDb;
import com.pelnolia.melbournevictransit.storage.PTVDbViewActivity;
import com.pelnolia.util.JodaUtility;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.pelnolia.melbournevictransit.NewActivity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen as the launcher opens it: first run, help, tabs, drawer, banner, debug menu. */
@RunWith(RobolectricTestRunner.class)
public class PTVActivityTest {
    /**
     * The application context, used to build intents, reach system services and pass to PTVDb.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Screens.fresh() runs before the grant, so every test starts from the same base state
        // with location allowed.
        fresh();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Launches the app as the launcher does: EntryActivity forwards to the home screen. */
    private ActivityController<PTVActivity> launch() {
        // An explicit launcher-style intent aimed at EntryActivity, as a tap on the app icon would
        // send.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, EntryActivity.class);
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class, launcher).setup().get();
        // EntryActivity must finish itself once it has forwarded. The intent it started then opens
        // the home screen, and settle() lets the first replies be handled before the controller is
        // returned.
        assertTrue(entry.isFinishing());
        ActivityController<PTVActivity> home = Robolectric.buildActivity(PTVActivity.class, shadowOf(entry).getNextStartedActivity()).setup();
        settle();
        return home;
    }

    private void fix(double lat, double lon, long ageMillis) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // The fix is backdated by ageMillis, so callers can supply an already old fix; for
        // example, 60000 makes it a minute old. simulateLocation hands it to the shadow location
        // manager, and settle() delivers it to listeners.
        location.setTime(System.currentTimeMillis() - ageMillis);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        settle();
    }

    /** The list of the home tab of the given class. */
    private static RecyclerView tab(PTVActivity home, Class<?> tab) {
        // The tabs are child fragments of the fragment in contentFrame, so they are searched in
        // its child manager rather than the activity's. The first fragment of the class wins; if
        // none matches, the AssertionError names the class.
        Fragment homeFragment = home.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        for (Fragment f : homeFragment.getChildFragmentManager().getFragments())
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.recycle);
        throw new AssertionError(tab);
    }

    private static void menu(BaseActivity activity, int item) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // Checking the item exists first gives a clear failure, because performIdentifierAction on
        // an absent id only returns false.
        assertNotNull(menu.findItem(item));
        menu.performIdentifierAction(item, 0);
        settle();
    }

    /** Robolectric lays views out but draws no frames: run some by hand, pre-draw then draw. */
    private static void frames(Activity activity, int count) {
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's size, so the activity must already be laid out with
        // a nonzero size; createBitmap throws on a zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            root.getViewTreeObserver().dispatchOnPreDraw();
            root.draw(canvas);
            // Each frame advances the main looper by 16 ms, about 60 frames a second, so 60 frames
            // let an animation of roughly a second run to its end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Depth-first walk that adds each TextView's text, parents before children, and returns the
     * same list it was given so calls can be chained.
     */
    private static List<String> allTexts(View view, List<String> into) {
        if (view instanceof TextView) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) allTexts(((ViewGroup) view).getChildAt(i), into);
        return into;
    }

    private static List<String> dialogTexts() {
        // Settles first, so the newest dialog has been shown and laid out before its texts are
        // read.
        settle();
        return allTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
    }

    private static PTVTimetableValue service(DateTime depart) {
        // A Sandringham line departure from Flinders Street toward Balaclava at the given time.
        // The banner test derives its expected title, body and subtext from this service.
        PTVLine line = new PTVLine(6, "Sandringham Line", "Sandringham", 0);
        return new PTVTimetableValue(new PTVPlatform(0, FLINDERS, new PTVDirection(62, 2, "Balaclava", line)),
                new PTVRun(0, 951, 0, 1105, "Balaclava"), depart, "", null);
    }

    @Test
    public void welcomeShowsOnFirstLaunchOnlyAndHelpShowsEachScreensText() throws Exception {
        PTVActivity home = launch().get();
        // On the first launch the welcome dialog is the latest dialog, and it must show its
        // heading plus the title and body of every welcome paragraph.
        Dialog welcome = ShadowDialog.getLatestDialog();
        List<String> shown = dialogTexts();
        assertTrue(shown.contains("Welcome to MVPT"));
        for (Paragraph p : Const.getWelcome(app)) {
            assertTrue(shown.contains(p.title));
            assertTrue(shown.contains(p.body));
        }
        welcome.findViewById(R.id.goButton).performClick();
        assertFalse(welcome.isShowing());
        // A second launch must create no new dialog: the latest is still the dismissed welcome.
        launch();
        assertSame(welcome, ShadowDialog.getLatestDialog());

        // Each screen's help item must show that screen's own help string: home, station, route
        // and connection.
        menu(home, R.id.ptv_help);
        assertTrue(dialogTexts().containsAll(Arrays.asList("Home Help", app.getString(R.string.help_home))));
        NewStationActivity station = station(FLINDERS);
        menu(station, R.id.ptv_help);
        assertTrue(dialogTexts().contains(app.getString(R.string.help_station)));
        Intent route = route(station, "Balaclava");
        menu(Robolectric.buildActivity(NewStoppingActivity.class, route).setup().get(), R.id.ptv_help);
        assertTrue(dialogTexts().contains(app.getString(R.string.help_route)));
        // The route intent is reused for NewConnectionActivity, with "connection_tram" set to
        // true.
        route.setClass(app, NewConnectionActivity.class).putExtra("connection_tram", true);
        menu(Robolectric.buildActivity(NewConnectionActivity.class, route).setup().get(), R.id.ptv_help);
        assertTrue(dialogTexts().contains(app.getString(R.string.help_connection)));
    }

    @Test
    public void tabsDrawerAndNearbyStopsTrainsFirstThenByDistance() throws Exception {
        PTVActivity home = launch().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        assertEquals(Arrays.asList("Favorite", "Near", "Disrupts"),
                Arrays.asList(tabs.getTabAt(0).getText(), tabs.getTabAt(1).getText(), tabs.getTabAt(2).getText()));

        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The drawer toggle is the toolbar's ImageButton child. Clicking it and drawing 60 frames
        // lets the drawer's open animation finish.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        frames(home, 60);
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer)).isDrawerOpen(GravityCompat.START));

        // Beside the Southbank bus stop, 0.6 km from Flinders Street Station.
        fix(-37.8225, 144.9640, 0);
        tabs.getTabAt(1).select();
        RecyclerView near = tab(home, NearbyFragment.class);
        awaitRows(near);
        // Row 0 must be Flinders Street Station. From index 2 on, no stop is metro, and distances
        // from index 1 on never decrease, so the remaining stops are ordered nearest first.
        List<PTVStop> stops = ((PTVAdapterNearby) near.getAdapter()).getStopArray().getAllStops();
        assertEquals("Flinders Street Station", stops.get(0).getLocationName());
        assertTrue(stops.size() > 3);
        for (int i = 2; i < stops.size(); i++) {
            assertFalse(stops.get(i).isMetro());
            assertTrue(stops.get(i - 1).getDistance() <= stops.get(i).getDistance());
        }
        // The row shows the same title text the adapter's stop gives.
        assertEquals(stops.get(1).getTitleText(), text(row(near, 1), R.id.title));

        // Tapping the first row opens NewStationActivity for stop 1071, the Flinders Street row.
        row(near, 0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(NewStationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1071, ((PTVStop) open.getParcelableExtra("station")).getStopID());

        // The map mode item must pass every nearby stop in the list to NewMapsActivity.
        home.getSupportFragmentManager().findFragmentById(R.id.contentFrame).onOptionsItemSelected(new RoboMenuItem(R.id.nearbyMapMode));
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals(NewMapsActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(stops.size(), ((PTVStopArray) map.getParcelableExtra("nearby_stops")).size());
    }

    @Test
    public void nearTabFillsOnceLocationIsAllowedOnTheFirstRun() throws Exception {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Permission is refused at launch and granted afterwards. Delivering the grant to
        // onRequestPermissionsResult with request code 101 must be enough for the near tab to fill
        // from a later fix.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(location);
        PTVActivity home = launch().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        home.onRequestPermissionsResult(101, location, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        settle();
        fix(-37.8225, 144.9640, 0);
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(1).select();
        awaitRows(tab(home, NearbyFragment.class));
    }

    @Test
    public void deniedLocationIsNotAskedForAgainWhenTheScreenResumes() throws Exception {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(location);
        ActivityController<PTVActivity> controller = launch();
        // Because location is denied, the launch asks for it once.
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        assertNotNull(asked);
        controller.get().onRequestPermissionsResult(101, location, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        controller.pause().resume();
        // assertSame checks that the shadow's last request is still the same object, meaning no
        // new request was made when the screen resumed after the denial.
        assertSame(asked, shadowOf(controller.get()).getLastRequestedPermission());
    }

    @Test
    public void disruptionsTabFromTheCacheLeavesNoLoadingBar() throws Exception {
        for (int i = 0; i < 2; i++) { // the second screen gets the first one's reply from the cache
            PTVActivity home = launch().get();
            ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(2).select();
            awaitRows(tab(home, EmbededDisruptionFragment.class));
            // Whether the reply came from the network or the cache, the loading bar must end up
            // hidden.
            assertEquals(View.GONE, home.findViewById(R.id.loading).getVisibility());
        }
    }

    @Test
    public void disruptionsOnFavouritesAreStarredFirstAndExpandOnTap() throws Exception {
        // Favouriting the Sandringham line and the Geelong stop should make exactly the
        // disruptions on them carry a star.
        PTVDb.favouriteLine(app, new PTVLine(6, "Sandringham Line", "Sandringham", 0), true);
        PTVDb.favoriteStop(app, new PTVStop("Geelong", 3, 4005, "Geelong Station", -38.1446, 144.3551), true);
        PTVActivity home = launch().get();
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(2).select();
        RecyclerView list = tab(home, EmbededDisruptionFragment.class);
        awaitRows(list);
        assertEquals(6, list.getAdapter().getItemCount());
        List<String> starred = new ArrayList<>();
        // Collects the titles of starred rows in list order among the six rows.
        for (int i = 0; i < 6; i++)
            if (row(list, i).findViewById(R.id.starIcon).getVisibility() == View.VISIBLE) starred.add(text(row(list, i), R.id.title));
        assertEquals(Arrays.asList("Sandringham Line: minor delays", "Geelong Line: coaches replace trains"), starred);

        View row = row(list, 0);
        View body = row.findViewById(R.id.bodytext);
        // The body starts collapsed. One tap and one drawn frame make it visible with a
        // HeightAnimation attached, showing the full disruption text.
        assertEquals(View.GONE, body.getVisibility());
        row.performClick();
        frames(home, 1);
        assertEquals(View.VISIBLE, body.getVisibility());
        assertTrue(body.getAnimation() instanceof HeightAnimation);
        assertEquals("Trains may run up to 10 minutes late due to an earlier signal fault.", ((TextView) body).getText().toString());
    }

    @Test
    public void favouritesSortNearestFirstOnAFixAndOnAFreshCachedFix() throws Exception {
        PTVDb.favoriteStop(app, FLINDERS, true);
        PTVDb.favoriteStop(app, RICHMOND, true);
        PTVDb.favoriteStop(app, BALACLAVA, true);
        ActivityController<PTVActivity> controller = launch();
        RecyclerView favourites = tab(controller.get(), EmbededFavoritesFragment.class);
        awaitRows(favourites);
        // With no fix yet, Flinders Street Station heads the favourites.
        assertEquals("Flinders Street Station", text(row(favourites, 0), R.id.title));

        // A fix near Balaclava reorders all three favourites nearest first.
        fix(-37.8700, 144.9930, 0);
        assertEquals(Arrays.asList("Balaclava Station", "Richmond Station", "Flinders Street Station"), texts(favourites, R.id.title));

        // Back to the app after a while: a fix the device took a minute ago still counts.
        controller.pause().stop();
        // The fix arrives while the screen is stopped and is a minute old by the time it resumes.
        // The screen must still use it and put Richmond first.
        fix(-37.8240, 144.9900, 60000);
        controller.restart().start().resume();
        settle();
        assertEquals("Richmond Station", text(row(favourites, 0), R.id.title));
    }

    @Test
    public void favouritesLoadedAfterAFixAreSortedByItAndNotShownOnceTheScreenIsGone() throws Exception {
        PTVDb.favoriteStop(app, FLINDERS, true);
        PTVDb.favoriteStop(app, RICHMOND, true);
        PTVDb.favoriteStop(app, BALACLAVA, true);
        List<Runnable> loads = new ArrayList<>(); // background work waits until the test runs it
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        try {
            // The fix lands before the queued loads run, so when they finish the favourites are
            // already sorted by it.
            ActivityController<PTVActivity> controller = launch();
            fix(-37.8700, 144.9930, 0);
            runAll(loads);
            RecyclerView favourites = tab(controller.get(), EmbededFavoritesFragment.class);
            assertEquals(Arrays.asList("Balaclava Station", "Richmond Station", "Flinders Street Station"), texts(favourites, R.id.title));

            // A pause and resume may queue more loads. The screen is then destroyed, and running
            // the queue afterwards must not fail.
            controller.pause().resume();
            controller.pause().stop().destroy();
            runAll(loads);
        } finally {
            // Restores the normal executor so later tests run background work by themselves.
            ShadowPausedAsyncTask.reset();
        }
    }

    @Test
    public void closingTheHomeScreenBeforeItsRepliesDropsThem() throws Exception {
        // The private static cache is reached by reflection; set(null, ...) works because the
        // field is static.
        Field cache = LivePTVServer.class.getDeclaredField("disruptionCacheResult");
        cache.setAccessible(true);
        cache.set(null, null); // so that the disruptions are asked for
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        try {
            ActivityController<PTVActivity> controller = launch();
            fix(-37.8225, 144.9640, 0);
            ((TabLayout) controller.get().findViewById(R.id.tabLayout)).getTabAt(2).select();
            // The screen is destroyed while its loads and server replies are still pending.
            // Running them afterwards must throw nothing.
            controller.pause().stop().destroy();
            runAll(loads);
            PTVStandIn.waitForReplies();
        } finally {
            ShadowPausedAsyncTask.reset();
        }
    }

    private static void runAll(List<Runnable> work) {
        while (!work.isEmpty()) work.remove(0).run();
        settle();
    }

    @Test
    public void networkErrorShowsAgainAfterItWasDismissed() throws Exception {
        PTVActivity home = launch().get();
        NotificationLayout notifications = home.findViewById(R.id.notificationLayout);
        // Baseline number of notifications shown after launch.
        int shown = notifications.getChildCount();
        home.postNetworkError();
        // After the error is dismissed by its id, the count returns to the baseline, and a second
        // network error must show again as one more child.
        notifications.dismiss(NotificationLayout.ERROR.getId());
        assertEquals(shown, notifications.getChildCount());
        home.postNetworkError();
        assertEquals(shown + 1, notifications.getChildCount());
    }

    @Test
    public void bannerShowsWatchedServiceOrJourneyAndOpensItsDialog() throws Exception {
        ActivityController<PTVActivity> controller = launch();
        View banner = controller.get().findViewById(R.id.departItem);
        // With nothing watched and no journey, the banner is hidden.
        assertEquals(View.GONE, banner.getVisibility());

        // A stored journey half an hour ahead makes the banner appear, titled "Journey", once the
        // screen resumes.
        PTVDb.setJourney(app, Arrays.asList(service(DateTime.now().plusMinutes(30))));
        controller.pause().resume();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Journey", text(banner, R.id.title));

        // A watched service 12 minutes ahead takes over the banner. The title is the direction
        // name, the body is the departure station, and the subtext is the formatted time with
        // "Journey" on a second line.
        DateTime depart = DateTime.now().plusMinutes(12);
        PTVDb.watchService(app, service(depart));
        controller.pause().resume();
        assertEquals("Balaclava", text(banner, R.id.title));
        assertEquals("departing from Flinders Street Station", text(banner, R.id.body));
        assertEquals(JodaUtility.formatMinTimeDate(60, depart) + "\nJourney", text(banner, R.id.subtext));

        // Tapping the banner opens a WatchfulBannerDialog listing one item.
        banner.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WatchfulBannerDialog && dialog.isShowing());
        assertEquals(1, ((RecyclerView) dialog.findViewById(R.id.recycle)).getAdapter().getItemCount());
    }

    @Test
    public void debugDatabaseItemOpensTheTableViewer() throws Exception {
        // One favourite stop, so the stop table holds exactly one row to check.
        PTVDb.favoriteStop(app, RICHMOND, true);
        PTVActivity home = launch().get();
        menu(home, R.id.debugDatabase);
        Intent intent = shadowOf(home).getNextStartedActivity();
        PTVDbViewActivity viewer = Robolectric.buildActivity(PTVDbViewActivity.class, intent).setup().get();
        Spinner tables = viewer.findViewById(R.id.tableSpinner);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tables.getCount(); i++) names.add((String) tables.getItemAtPosition(i));
        // The viewer's spinner must offer at least these five tables.
        assertTrue(names.containsAll(Arrays.asList("stop_table", "line_table", "watch_table", "journey_table", "crash_table")));

        // Selecting the stop table shows its single row, whose texts include the favourite's name.
        tables.setSelection(names.indexOf("stop_table"));
        settle();
        ListView rows = viewer.findViewById(R.id.listView);
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(allTexts(rows.getAdapter().getView(0, null, rows), new ArrayList<>()).contains("Richmond Station"));
    }
}
