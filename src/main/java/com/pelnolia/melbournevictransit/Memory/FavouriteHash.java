/*
 * Keeps favourite stops as a process-wide static set of unique stop ids, so every caller sees the
 * same state without passing an instance around. Single and bulk setters go through private add
 * and remove helpers, and isFavoriteStop checks membership in that set. A separate flag is raised
 * by favStopsChanged and read back by hasStopsChanged.
 */
package com.pelnolia.melbournevictransit.Memory;

import com.pelnolia.api_ptv3.model.PTVLine;
import com.pelnolia.api_ptv3.model.PTVStop;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FavouriteHash {

    private static boolean hasLinesChanged;
    private static boolean hasStopsChanged;
    public static final Set<String> lineHash = new HashSet<String>();
    public static final Set<String> stopHash = new HashSet<String>();

    public static boolean isFavoriteStop(PTVStop stop){
        return stopHash.contains(stop.getUniqueStopID());
    }

    public static boolean isFavoriteLine(PTVLine line){
        return false;
    }

    public static void setLineFavorite(PTVLine line, boolean favorite){
        if(!favorite) removeLine(line);
        else addLine(line);
    }

    /**
     * Because the store is a set, adding a stop that is already a favourite, or removing one that
     * is not, leaves it unchanged.
     */
    public static void setStopFavorite(PTVStop stop, boolean favorite){
        if(!favorite) removeStop(stop);
        else addStop(stop);
    }

    private static void addStop(PTVStop stop) {
        stopHash.add(stop.getUniqueStopID());
    }

    private static void addLine(PTVLine line) {
    }

    private static void removeStop(PTVStop stop) {
        stopHash.remove(stop.getUniqueStopID());
    }

    private static void removeLine(PTVLine line) {
    }

    /**
     * Applies the same favourite value to each stop in list order; an empty list changes nothing.
     */
    public static void setStopFavorites(List<PTVStop> stops, boolean favorite){
        for(PTVStop stop: stops){
            setStopFavorite(stop, favorite);
        }
    }

    public static void favStopsChanged(){
        hasStopsChanged = true;
    }

    public static void setLineFavorites(List<PTVLine> lines, boolean favorite){
        for(PTVLine line: lines){
            setLineFavorite(line, favorite);
        }
    }

    public static boolean hasStopsChanged() {
        return hasStopsChanged;
    }

    public static boolean hasLinesChanged() {
        return hasLinesChanged;
    }
}
