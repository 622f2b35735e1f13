// Stand-in for the journey-planner library's trip: its legs in travel order, Public (a line) or Individual (walk etc.).
package de.jalnevan.pte.dto;

import com.pelnolia.gazelleframework.ImageTextDisplay;

import java.util.Date;
import java.util.List;

public class Trip {
    public final List<Leg> legs;

    /**
     * Only the legs are kept here; the library's Trip also carries an id, its endpoints and fares.
     */
    public Trip(List<Leg> legs) {
        this.legs = legs;
    }

    public Date getFirstDepartureTime() {
        return legs.get(0).departureTime;
    }

    public Date getLastArrivalTime() {
        return legs.get(legs.size() - 1).arrivalTime;
    }

    /** Milliseconds from the first departure to the last arrival. */
    public long getDuration() {
        return getLastArrivalTime().getTime() - getFirstDepartureTime().getTime();
    }

    /**
     * Leg implements the app's ImageTextDisplay here, and getTitle has no counterpart in the
     * library's Leg.
     */
    public abstract static class Leg implements ImageTextDisplay {
        public final Location departure;
        public final Location arrival;
        public final Date departureTime;
        public final Date arrivalTime;

        Leg(Location departure, Location arrival, Date departureTime, Date arrivalTime) {
            this.departure = departure;
            this.arrival = arrival;
            this.departureTime = departureTime;
            this.arrivalTime = arrivalTime;
        }

        @Override
        public String getTitle() {
            return departure.name + " - " + arrival.name;
        }
    }

    public static class Public extends Leg {
        public final Line line;

        public Public(Line line, Location departure, Date departureTime, Location arrival, Date arrivalTime) {
            super(departure, arrival, departureTime, arrivalTime);
            this.line = line;
        }

        @Override
        public String getTitle() {
            return line.label + ": " + super.getTitle();
        }
    }

    public static class Individual extends Leg {
        public enum Type {
            WALK, BIKE, CAR, TRANSFER
        }

        public final Type type;

        public Individual(Type type, Location departure, Date departureTime, Location arrival, Date arrivalTime) {
            super(departure, arrival, departureTime, arrivalTime);
            this.type = type;
        }
    }
}
