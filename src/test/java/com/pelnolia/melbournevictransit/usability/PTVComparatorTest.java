/*
 * Checks three comparators used to sort the lists: PTVStopComparator in two modes,
 * PTVTimetableCompartor and PTVQueryComparator. Each check covers either that two distinct but
 * equally ranked items compare as 0, or that a chain of orderings holds. Test stops are placed a
 * given number of metres north of one fixed point, and each is given its distance from that point.
 */
package com.pelnolia.melbournevictransit.usability;

import com.pelnolia.api_ptv3.model.PTVDirection;
import com.pelnolia.api_ptv3.model.PTVLine;
import com.pelnolia.api_ptv3.model.PTVPlatform;
import com.pelnolia.api_ptv3.model.PTVRun;
import com.pelnolia.api_ptv3.model.PTVStop;
import com.pelnolia.api_ptv3.model.PTVTimetableValue;
import com.pelnolia.api_ptv3.utils.PTVUtility;
import com.pelnolia.geo.GeoCoord;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The sort rules of the lists: equal items compare as 0, and an order holds both ways. */
@RunWith(RobolectricTestRunner.class)
public class PTVComparatorTest {
    /**
     * The point from which every test stop's distance is measured.
     */
    private static final GeoCoord HERE = new GeoCoord(-37.8183, 144.9671);

    private static PTVStop stop(int type, int id, double metresNorth) {
        // About 111,000 m make one degree of latitude, so 500 m north adds 500 / 111000 ≈ 0.0045
        // degrees.
        PTVStop stop = new PTVStop("Test", type, id, "Stop " + id, HERE.latitude + metresNorth / 111000.0, HERE.longitude);
        stop.setDistance(HERE);
        return stop;
    }

    @Test
    public void stopsOfOneKindAtOneDistanceAreEqualAndRegionalStopsGoByDistance() {
        PTVStop bus = stop(PTVUtility.BUS, 1, 500);
        PTVStop sameDistance = stop(PTVUtility.BUS, 2, 500);
        PTVStopComparator byTypeAndDistance = new PTVStopComparator(PTVStopComparator.MODE_TYPE_AND_DISTANCE);
        assertEquals(0, byTypeAndDistance.compare(bus, bus));
        // Stops with different ids at the same type and distance compare as 0, so the id breaks no
        // ties.
        assertEquals(0, byTypeAndDistance.compare(bus, sameDistance));

        // The nearer V/Line stop comes before the bus stop, and the bus stop before the farther one.
        PTVStop nearVline = stop(PTVUtility.VLINE, 3, 200);
        PTVStop farVline = stop(PTVUtility.VLINE, 4, 900);
        PTVStopComparator trainTop = new PTVStopComparator(PTVStopComparator.MODE_TRAIN_UPTOP);
        // With MODE_TRAIN_UPTOP, V/Line stops at 200 m and 900 m fall on either side of a bus stop
        // at 500 m; they are ordered by distance, not raised above it as a group.
        assertTrue(trainTop.compare(nearVline, bus) < 0);
        assertTrue(trainTop.compare(bus, farVline) < 0);
        assertTrue(trainTop.compare(nearVline, farVline) < 0);
    }

    @Test
    public void departuresAtTheSameTimeAreEqual() {
        PTVLine line = new PTVLine(6, "Sandringham Line", "Sandringham", 0);
        PTVStop flinders = new PTVStop("Melbourne City", 0, 1071, "Flinders Street Station", -37.8183, 144.9671);
        DateTime at = DateTime.now().plusMinutes(5);
        PTVTimetableValue[] values = new PTVTimetableValue[2];
        // Two values that differ only in run id (12600 and 12601) and share the same departure
        // time.
        for (int i = 0; i < 2; i++)
            values[i] = new PTVTimetableValue(new PTVPlatform(0, flinders, new PTVDirection(62, 2, "Balaclava", line)),
                    new PTVRun(0, 12600 + i, 0, 1105, "Balaclava"), at, "", null);
        // Compared both ways to show that equal departures give 0 in either order.
        assertEquals(0, new PTVTimetableCompartor().compare(values[0], values[1]));
        assertEquals(0, new PTVTimetableCompartor().compare(values[1], values[0]));
    }

    @Test
    public void aLineNumberQueryKeepsItemsWithoutANumberEqual() {
        // The query "86" names a line number.
        PTVQueryComparator comparator = new PTVQueryComparator("86");
        PTVLine sandringham = new PTVLine(6, "Sandringham Line", "Sandringham", 0);
        PTVLine geelong = new PTVLine(1745, "Geelong Line", "Geelong", 3);
        // Neither line matches the number, so they compare as 0.
        assertEquals(0, comparator.compare(sandringham, geelong));
        // The line numbered 86 ranks ahead of a line that does not match.
        assertTrue(comparator.compare(new PTVLine(86, "Route 86", "86", 1), geelong) < 0);
    }
}
