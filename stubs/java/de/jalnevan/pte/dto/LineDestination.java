// Stand-in for the journey-planner library's pair of a line and where it goes.
package de.jalnevan.pte.dto;

public class LineDestination {
    public final Line line;
    public final Location destination;

    public LineDestination(Line line, Location destination) {
        this.line = line;
        this.destination = destination;
    }
}
