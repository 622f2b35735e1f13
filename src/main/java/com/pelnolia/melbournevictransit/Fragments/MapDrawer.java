/*
 * Draws one marker on a GoogleMap for each added timetable route and moves it on every tick to an
 * estimated position for the current time. init has to run before tick does any work. Each tick
 * looks at each route's first and last stops to decide whether the marker stays at an end stop or
 * is placed between the two stops whose depart times bracket the current time.
 */
package com.pelnolia.melbournevictransit.Fragments;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;

import com.pelnolia.api_ptv3.model.PTVTimetableRoute;
import com.pelnolia.api_ptv3.model.PTVTimetableValue;
import com.pelnolia.geo.GeoInterpolator;
import com.pelnolia.geo.GeoSpaceTime;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class MapDrawer {

    private boolean init = false;
    private final List<PTVTimetableRoute> liveServices = new ArrayList<>();
    /**
     * Keyed by route object, so each route gets one marker that is reused on later ticks.
     */
    private SimpleArrayMap<PTVTimetableRoute, Marker> liveMarkers = new SimpleArrayMap<>();

    public void init(Context context, GoogleMap googleMap) {
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setMyLocationEnabled(true);
        init = true;
    }

    /**
     * Does nothing until init has run on a map.
     */
    public void tick(Context context, GoogleMap googleMap) {
        if (init)
            updateRouteMarkers(googleMap);
    }

    private void updateRouteMarkers(GoogleMap map) {
        // These two scratch objects are refilled for each route's segment instead of being created
        // again in the loop.
        GeoSpaceTime departSpaceTime = new GeoSpaceTime();
        GeoSpaceTime arriveSpaceTime = new GeoSpaceTime();


        for (int i = 0; i < liveServices.size(); i++) {
            PTVTimetableRoute route = liveServices.get(i);
            // A route needs at least two stops to form a segment.
            if (route.size() <= 1)
                continue;

            GeoSpaceTime interpolated = null;
            // If the first stop has not departed, the marker waits at the first stop. If the last
            // stop has departed, it sits at the last stop. Otherwise the loop looks for the
            // segment that contains the current time.
            if (!route.get(0).hasDeparted())
                interpolated = new GeoSpaceTime(route.get(0).getPosition(), System.currentTimeMillis());
            else if (!route.get(route.size() - 1).hasDeparted()) {
                // find the segment the service is currently travelling on and interpolate its position
                for (int j = 0; j < route.size() - 1; j++) {
                    PTVTimetableValue depart = route.get(j);
                    PTVTimetableValue arrive = route.get(j + 1);

                    // The bounds are inclusive. Example: stops departing at 10:00 and 10:04 with
                    // the time now 10:02 select this segment, and the interpolator is given the
                    // time now and both stop points.
                    if (System.currentTimeMillis() >= depart.getDepartTime().getMillis() &&
                            System.currentTimeMillis() <= arrive.getDepartTime().getMillis()) {
                        departSpaceTime.setCoord(depart.getPosition());
                        departSpaceTime.setTime(depart.getDepartTime().getMillis());

                        arriveSpaceTime.setCoord(arrive.getPosition());
                        arriveSpaceTime.setTime(arrive.getDepartTime().getMillis());

                        interpolated = GeoInterpolator.interpolate(System.currentTimeMillis(), departSpaceTime, arriveSpaceTime);
                        break;
                    }
                }
            } else
                interpolated = new GeoSpaceTime(route.get(route.size() - 1).getPosition(), System.currentTimeMillis());

            // If no segment contains the current time, the marker is left where it was for this
            // tick.
            if (interpolated == null)
                continue;

            Marker marker = liveMarkers.get(route);
            if (marker == null && interpolated != null) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(interpolated.getPosition().latitude, interpolated.getPosition().longitude));
                // A marker is created only the first time a route gets a position.
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker(1.0F));
                marker = map.addMarker(markerOptions);
                liveMarkers.put(route, marker);
            }
            // Runs on every tick, so the marker follows the estimate as time moves on.
            marker.setPosition(new LatLng(interpolated.getPosition().latitude, interpolated.getPosition().longitude));
        }
    }

    /**
     * Routes are only ever added. The next tick picks up a newly added route.
     */
    public void addRoute(PTVTimetableRoute route) {
        liveServices.add(route);
    }
}
