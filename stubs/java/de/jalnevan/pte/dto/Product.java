// Stand-in for the journey-planner library's transport products, each with the short code shown on leg icons.
package de.jalnevan.pte.dto;

public enum Product {
    SUBURBAN_TRAIN("S"), TRAM("T"), BUS("B"), REGIONAL_TRAIN("R");

    private final String code;

    Product(String code) {
        this.code = code;
    }

    public String shortCode() {
        return code;
    }
}
