/*
 * Checks that GeoInterpolator.interpolate places a point linearly between two timed positions and
 * returns nothing outside their time span.
 */
package com.pelnolia.geo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class GeoInterpolatorTest {
    private final GeoSpaceTime depart = new GeoSpaceTime(new GeoCoord(-37.80, 144.90), 1_000_000L);
    private final GeoSpaceTime arrive = new GeoSpaceTime(new GeoCoord(-37.90, 145.00), 1_120_000L);

    @Test
    public void halfwayInTimeIsHalfwayInSpace() {
        // 1_060_000 is 60000 ms into a 120000 ms span, so each coordinate lands half way. For
        // example, -37.80 to -37.90 gives -37.85.
        GeoSpaceTime now = GeoInterpolator.interpolate(1_060_000L, depart, arrive);

        assertEquals(-37.85, now.getPosition().latitude, 1e-9);
        assertEquals(144.95, now.getPosition().longitude, 1e-9);
        assertEquals(1_060_000L, now.getTime());
    }

    @Test
    public void noPositionBeforeDepartureOrAfterArrival() {
        // One millisecond before departure or after arrival yields null.
        assertNull(GeoInterpolator.interpolate(999_999L, depart, arrive));
        assertNull(GeoInterpolator.interpolate(1_120_001L, depart, arrive));
    }
}
