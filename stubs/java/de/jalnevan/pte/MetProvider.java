// Stand-in for the journey-planner library's Melbourne provider, handing queries to the PTV stand-in server.
package de.jalnevan.pte;

import com.pelnolia.api_ptv3.LivePTVServer;
import com.pelnolia.api_ptv3.model.PTVJSON;
import com.pelnolia.api_ptv3.model.PTVLine;
import com.pelnolia.api_ptv3.model.PTVStop;
import com.pelnolia.api_ptv3.model.PTVTimetableValue;
import com.pelnolia.api_ptv3.utils.PTVDateTimeUtils;
import com.pelnolia.api_ptv3.utils.PTVUtility;

import de.jalnevan.pte.dto.Line;
import de.jalnevan.pte.dto.Location;
import de.jalnevan.pte.dto.LocationType;
import de.jalnevan.pte.dto.Product;
import de.jalnevan.pte.dto.QueryTripsResult;
import de.jalnevan.pte.dto.SuggestLocationsResult;
import de.jalnevan.pte.dto.Trip;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.ReadableInstant;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers with blocking HTTP calls to the PTV timetable API (signed and based as LivePTVServer does), so
 * callers run it off the UI thread. A trip is one ride: for each line and direction at an origin stop, the
 * first run leaving after the given time whose stopping pattern reaches a destination stop later on.
 * Only departure times are supported: {@code dep}, optimize, walk speed, accessibility and options are ignored.
 */
public class MetProvider extends NetworkProvider {
    private static final String PATH_BROAD = "/v2/mode/%d/stop/%d/departures/by-destination/limit/1?";
    private static final String PATH_SPEC = "/v2/mode/%d/line/%d/stop/%d/directionid/%d/departures/all/limit/1?for_utc=%s";
    private static final String PATH_STOPPING = "/v2/mode/%d/run/%d/stop/%d/stopping-pattern?for_utc=%s";
    private static final String PATH_SEARCH = "/v2/search/%s";

    public MetProvider() {
    }

    /**
     * Only stops are suggested, each as a STATION, so addresses and points of interest never
     * appear among the suggestions.
     */
    @Override
    public SuggestLocationsResult suggestLocations(CharSequence constraint) throws IOException {
        List<Location> locations = new ArrayList<>();
        for (PTVStop stop : searchStops(constraint.toString())) {
            locations.add(location(stop));
        }
        return new SuggestLocationsResult(locations);
    }

    /**
     * The via location is never read, and each trip is one ride with a single Public leg, so no
     * changes or walking legs are ever planned.
     */
    @Override
    public QueryTripsResult queryTrips(Location from, Location via, Location to, ReadableInstant date,
            boolean dep, Set<Product> products, Optimize optimize, WalkSpeed walkSpeed,
            Accessibility accessibility, Set<Option> options) throws IOException {
        List<PTVStop> origins = resolve(from);
        if (origins.isEmpty()) return new QueryTripsResult(QueryTripsResult.Status.UNKNOWN_FROM);
        List<PTVStop> destinations = resolve(to);
        if (destinations.isEmpty()) return new QueryTripsResult(QueryTripsResult.Status.UNKNOWN_TO);
        String forUtc = PTVDateTimeUtils.fromLocal2PTVUTC(new DateTime(date));

        List<Trip> trips = new ArrayList<>();
        for (PTVStop origin : origins) {
            Product product = product(origin.getTransportType());
            if (products != null && !products.contains(product)) continue;
            int mode = origin.getTransportType();
            // The broad departures only tell which line and direction pairs serve the stop.
            Set<List<Integer>> routes = new LinkedHashSet<>();
            for (PTVTimetableValue v : values(String.format(PATH_BROAD, mode, origin.getStopID()))) {
                routes.add(Arrays.asList(v.getLineID(), v.getDirID()));
            }
            for (List<Integer> route : routes) {
                List<PTVTimetableValue> next = values(String.format(PATH_SPEC, mode, route.get(0), origin.getStopID(), route.get(1), forUtc));
                if (next.isEmpty()) continue;
                PTVTimetableValue start = next.get(0);
                List<PTVTimetableValue> pattern = values(String.format(PATH_STOPPING, mode, start.getRunID(),
                        origin.getStopID(), PTVDateTimeUtils.fromLocal2PTVUTC(start.getDepartTime())));
                Trip trip = ride(pattern, origin, destinations, product);
                if (trip != null) trips.add(trip);
            }
        }
        if (trips.isEmpty()) return new QueryTripsResult(QueryTripsResult.Status.NO_TRIPS);
        Collections.sort(trips, new Comparator<Trip>() {
            @Override
            public int compare(Trip a, Trip b) {
                return a.getFirstDepartureTime().compareTo(b.getFirstDepartureTime());
            }
        });
        return new QueryTripsResult(trips);
    }

    /** The ride from the origin to the first destination stop after it on the run's pattern, or null. */
    private static Trip ride(List<PTVTimetableValue> pattern, PTVStop origin, List<PTVStop> destinations, Product product) {
        PTVTimetableValue board = null;
        for (PTVTimetableValue v : pattern) {
            if (board == null) {
                if (same(v.getStop(), origin)) board = v;
                continue;
            }
            for (PTVStop d : destinations) {
                if (same(v.getStop(), d)) {
                    PTVLine l = board.getLine();
                    Line line = new Line(String.valueOf(l.getLineID()), product, l.getLineNumber(), l.getLineName());
                    Trip.Leg leg = new Trip.Public(line, location(board.getStop()), board.getDepartTime().toDate(),
                            location(v.getStop()), v.getDepartTime().toDate());
                    return new Trip(Collections.singletonList(leg));
                }
            }
        }
        return null;
    }

    private static boolean same(PTVStop a, PTVStop b) {
        return a.getStopID() == b.getStopID() && a.getTransportType() == b.getTransportType();
    }

    /** Stops the location stands for: its name searched, narrowed to its id when it has one. */
    private static List<PTVStop> resolve(Location location) throws IOException {
        List<PTVStop> stops = new ArrayList<>();
        for (PTVStop stop : searchStops(location.name)) {
            if (location.id == null || location.id.equals(String.valueOf(stop.getStopID()))) stops.add(stop);
        }
        return stops;
    }

    private static List<PTVStop> searchStops(String text) throws IOException {
        // As LivePTVServer sends it: spaces become underscores (then anything else unsafe is escaped).
        String term = URLEncoder.encode(text.trim().replaceAll(" ", "_"), "UTF-8");
        if (term.isEmpty()) return new ArrayList<>();
        try {
            return PTVJSON.parseSearchArray(new JSONArray(get(String.format(PATH_SEARCH, term)))).first.getAllStops();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static List<PTVTimetableValue> values(String path) throws IOException {
        try {
            return PTVJSON.parseValuesArray(new JSONObject(get(path))).getList();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static String get(String path) throws IOException {
        InputStream in = new URL(LivePTVServer.generateCompleteURLWithSignature(path)).openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static Location location(PTVStop stop) {
        return new Location(LocationType.STATION, String.valueOf(stop.getStopID()), stop.getSuburb(), stop.getLocationName());
    }

    private static Product product(int transportType) {
        switch (transportType) {
            case PTVUtility.METRO: return Product.SUBURBAN_TRAIN;
            case PTVUtility.TRAM: return Product.TRAM;
            case PTVUtility.VLINE: return Product.REGIONAL_TRAIN;
            default: return Product.BUS;
        }
    }
}
