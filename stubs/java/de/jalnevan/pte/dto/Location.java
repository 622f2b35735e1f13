// Stand-in for the journey-planner library's place: a kind, an id (a PTV stop id once resolved) and a name.
package de.jalnevan.pte.dto;

public class Location {
    public final LocationType type;
    public final String id;
    public final String place;
    public final String name;

    public Location(LocationType type, String id, String place, String name) {
        this.type = type;
        this.id = id;
        this.place = place;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
