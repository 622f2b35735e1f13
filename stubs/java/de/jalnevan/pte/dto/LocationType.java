// Stand-in for the journey-planner library's location kinds (ANY = free text still to be resolved).
package de.jalnevan.pte.dto;

public enum LocationType {
    ANY, STATION
}
