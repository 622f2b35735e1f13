// Stand-in for the journey-planner library's line: id, product, label (short badge text) and name.
package de.jalnevan.pte.dto;

public class Line {
    public final String id;
    public final Product product;
    public final String label;
    public final String name;

    public Line(String id, Product product, String label, String name) {
        this.id = id;
        this.product = product;
        this.label = label;
        this.name = name;
    }
}
