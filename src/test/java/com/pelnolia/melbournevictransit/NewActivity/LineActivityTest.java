/*
 * Runs LineActivity for the Sandringham line with location permissions granted and PTVStandIn
 * started. It checks the stop order as simulated GPS fixes arrive, then checks the favourite
 * toggle in the menu. The fix helper advances the main looper's clock before each fix, so the test
 * sets how far apart the fixes are.
 */
package com.pelnolia.melbournevictransit.NewActivity;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;

import com.pelnolia.PTVStandIn;
import com.pelnolia.api_ptv3.model.PTVLine;
import com.pelnolia.api_ptv3.utils.PTVUtility;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.storage.PTVDb;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LineActivityTest {
    @BeforeClass
    public static void standIn() throws Exception {
        // Started once for the whole class, before any test builds an activity.
        PTVStandIn.start();
    }

    @Before
    public void freshDatabase() throws Exception {
        Screens.freshDatabase();
    }

    @Test
    public void stopsInRouteOrderThenByDistanceAndFavouriteToggle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before the activity is built, so the simulated
        // fixes below can reach it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        PTVLine sandringham = new PTVLine(6, "Sandringham Line", "Sandringham", PTVUtility.METRO);
        LineActivity activity = Robolectric.buildActivity(LineActivity.class,
                new Intent(app, LineActivity.class).putExtra("line", sandringham)).setup().get();
        RecyclerView stops = activity.findViewById(R.id.recycle);
        // The six stops must be loaded before the rows are read. Until a fix arrives they stay in
        // route order, with the city first.
        PTVStandIn.await(() -> stops.getAdapter().getItemCount() == 6);
        assertEquals(Arrays.asList("Flinders Street Station", "Richmond Station", "South Yarra Station",
                "Prahran Station", "Windsor Station", "Balaclava Station"), DrawerScreensTest.texts(stops, R.id.title));

        // A fix at Balaclava reverses the list, because the stops now sort nearest first.
        fix(app, -37.8694, 144.9937, 0); // at Balaclava
        assertEquals(Arrays.asList("Balaclava Station", "Windsor Station", "Prahran Station",
                "South Yarra Station", "Richmond Station", "Flinders Street Station"), DrawerScreensTest.texts(stops, R.id.title));
        // Updates come no faster than one a minute.
        fix(app, -37.8183, 144.9671, 1); // at Flinders Street
        // Only 1 s after the Balaclava fix, the Flinders Street fix changes nothing, and Balaclava
        // stays on top.
        assertEquals("Balaclava Station", DrawerScreensTest.texts(stops, R.id.title).get(0));
        // 60 s later, which is 61 s after the Balaclava fix, the same position is taken and
        // Flinders Street moves to the top.
        fix(app, -37.8183, 144.9671, 60);
        assertEquals("Flinders Street Station", DrawerScreensTest.texts(stops, R.id.title).get(0));

        // Each click of lineFav flips the line's favourite state in PTVDb. While the line is a
        // favourite, the stored line keeps its title.
        shadowOf(activity).clickMenuItem(R.id.lineFav);
        assertTrue(PTVDb.isFavouriteLine(app, sandringham));
        assertEquals("Sandringham Line", PTVDb.getFavoriteLines(app).get(0).getTitleText());
        shadowOf(activity).clickMenuItem(R.id.lineFav);
        assertFalse(PTVDb.isFavouriteLine(app, sandringham));
    }

    /** A fix taken `seconds` after the last one. */
    private static void fix(Context context, double lat, double lon, int seconds) {
        // Advancing the looper clock first means the fix's wall and elapsed times are both read
        // from the advanced clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Idling afterwards delivers the fix before the caller reads the list.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
