/*
 * Checks that PTVStop measures distance in metres and checks the order PTVStopArray.sortTrainTop
 * produces. Each stop is placed due north of one fixed point in central Melbourne, so a single
 * number in metres sets its distance. Each test measures from that same point.
 */
package com.pelnolia.api_ptv3.model;

import android.location.Location;

import com.pelnolia.api_ptv3.utils.PTVUtility;
import com.pelnolia.geo.GeoCoord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PTVStopArrayTest {
    private static final double LAT = -37.8183;
    private static final double LON = 144.9671;

    /**
     * Builds a stop metresNorth metres north of LAT, LON by dividing by 111000 metres per degree
     * of latitude. For example, 1110 m adds 0.01 degree.
     */
    private static PTVStop stop(int type, int id, double metresNorth) {
        // 0.01 degree of latitude is about 1110 m here
        return new PTVStop("Melbourne", type, id, "Stop " + id, LAT + metresNorth / 111000.0, LON);
    }

    @Test
    public void distanceToAStopIsInMetres() {
        PTVStop stop = stop(PTVUtility.BUS, 1, 1110);

        stop.setDistance(new GeoCoord(LAT, LON));

        // The 15 m tolerance allows for the flat 111000 factor being only an approximation of the
        // distance the stop computes.
        assertEquals(1110, stop.getDistance(), 15);
    }

    @Test
    public void sortTrainTopPutsTrainStationsFirstThenNearestFirst() {
        PTVStop farBus = stop(PTVUtility.BUS, 1, 2000);
        PTVStop farTrain = stop(PTVUtility.METRO, 2, 3000);
        PTVStop nearTram = stop(PTVUtility.TRAM, 3, 200);
        PTVStopArray array = new PTVStopArray(new ArrayList<>(Arrays.asList(farBus, farTrain, nearTram)));
        Location user = new Location("test");
        user.setLatitude(LAT);
        user.setLongitude(LON);

        // farTrain is a METRO stop, so it comes first although it is 3000 m away. The rest follow
        // nearest first: the tram at 200 m, then the bus at 2000 m.
        array.sortTrainTop(user);

        List<PTVStop> expected = Arrays.asList(farTrain, nearTram, farBus);
        assertEquals(expected, array.getAllStops());
        // No setDistance call was made, so sorting against the user location must have set each
        // stop's distance. The tram in second place therefore reads about 200 m.
        assertEquals(200, array.get(1).getDistance(), 5);
    }
}
