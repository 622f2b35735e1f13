/*
 * Collects the disruption type names for one request in a set. The set starts with the type given
 * to the constructor and grows through fluent setters, each of which adds one constant and returns
 * the same request. getTypesString then joins the set into one comma-separated string.
 */
package com.pelnolia.api_ptv3;

import java.util.HashSet;
import java.util.Set;

/**
 * Represents a request to get disruptions for a set of disruption types.
 */
public class PTVDisruptionRequest extends PTVRequest {
    public static final String GENERAL = "general";
    public static final String METRO_BUS = "metro-bus";
    public static final String METRO_TRAIN = "metro-train";
    public static final String METRO_TRAM = "metro-tram";
    public static final String REGIONAL_BUS = "regional-bus";
    public static final String REGIONAL_COACH = "regional-coach";
    public static final String REGIONAL_TRAIN = "regional-train";
    private final static String[] TYPES_ARRAY = {METRO_BUS,METRO_TRAM,METRO_TRAIN,REGIONAL_BUS,REGIONAL_COACH,REGIONAL_TRAIN};
    /**
     * Because this is a set, adding a type twice keeps a single entry, for example calling
     * setMetroTram after setAll.
     */
    private final Set<String> types = new HashSet<String>();

    public PTVDisruptionRequest(String aDisruptType) {
        types.add(aDisruptType);
    }

    /**
     * Seeds the buffer with the first element and puts a comma before each later one. The order
     * follows HashSet iteration, not insertion order, so a request built from GENERAL plus
     * setMetroTrain may yield "general,metro-train" or "metro-train,general".
     */
    public String getTypesString() {
        String[] typeArray = types.toArray(new String[0]);
        StringBuffer buffer = new StringBuffer(typeArray[0]);
        for (int i = 1; i < typeArray.length; i++) {
            buffer.append("," + typeArray[i]);
        }
        return buffer.toString();
    }

    public PTVDisruptionRequest setMetroTrain() {
        types.add(METRO_TRAIN);
        return this;
    }

    public PTVDisruptionRequest setMetroTram() {
        types.add(METRO_TRAM);
        return this;
    }

    public PTVDisruptionRequest setMetroBus() {
        types.add(METRO_BUS);
        return this;
    }

    public PTVDisruptionRequest setRegionalBus() {
        types.add(REGIONAL_BUS);
        return this;
    }

    public PTVDisruptionRequest setRegionalTrain() {
        types.add(REGIONAL_TRAIN);
        return this;
    }

    public PTVDisruptionRequest setRegionalCoach() {
        types.add(REGIONAL_COACH);
        return this;
    }

    public PTVDisruptionRequest setGeneral() {
        types.add(GENERAL);
        return this;
    }

    /**
     * Adds all seven constants, including GENERAL, by chaining the single-type setters on this
     * same instance.
     */
    public PTVDisruptionRequest setAll() {
        setMetroBus().setMetroTrain().setMetroTram().setRegionalBus()
        .setRegionalCoach().setRegionalTrain().setGeneral();
        return this;
    }
}
