// Stand-in for the journey-planner library's answer to a place-name look-up (the PTV stand-in server's search).
package de.jalnevan.pte.dto;

import java.util.List;

public class SuggestLocationsResult {
    private final List<Location> locations;

    public SuggestLocationsResult(List<Location> locations) {
        this.locations = locations;
    }

    public List<Location> getLocations() {
        return locations;
    }
}
