// Stand-in for the journey-planner library's provider contract: place look-up and trip queries.
package de.jalnevan.pte;

import de.jalnevan.pte.dto.Location;
import de.jalnevan.pte.dto.Product;
import de.jalnevan.pte.dto.QueryTripsResult;
import de.jalnevan.pte.dto.SuggestLocationsResult;

import java.io.IOException;
import java.util.Set;

import org.joda.time.ReadableInstant;

public abstract class NetworkProvider {
    public enum Optimize { LEAST_DURATION, LEAST_CHANGES, LEAST_WALKING }

    public enum WalkSpeed { SLOW, NORMAL, FAST }

    public enum Accessibility { NEUTRAL, LIMITED, BARRIER_FREE }

    public enum Option { BIKE }

    public abstract SuggestLocationsResult suggestLocations(CharSequence constraint) throws IOException;

    /**
     * Trips from {@code from} to {@code to} leaving after {@code date} (dep true) of the given products.
     * Nulls stand for "no preference".
     */
    public abstract QueryTripsResult queryTrips(Location from, Location via, Location to, ReadableInstant date,
            boolean dep, Set<Product> products, Optimize optimize, WalkSpeed walkSpeed,
            Accessibility accessibility, Set<Option> options) throws IOException;
}
