/*
 * Contract for the app's persistent PTV storage. It covers favourite stops and lines, watched
 * timetable services, a search for nearby stops, the current journey and a stored crash log.
 * favoriteStop and favoriteLine take a boolean fav flag alongside the item.
 */
package com.pelnolia.melbournevictransit.storage;

import com.pelnolia.api_ptv3.model.PTVLine;
import com.pelnolia.api_ptv3.model.PTVLineReadable;
import com.pelnolia.api_ptv3.model.PTVStop;
import com.pelnolia.api_ptv3.model.PTVTimetableRoute;
import com.pelnolia.api_ptv3.model.PTVTimetableValue;
import com.pelnolia.geo.GeoLocation;

import java.util.List;

public interface IPTVDb {
    //favouriting ptv stops
    void favoriteStop(PTVStop stop, boolean fav);
    boolean isFavorite(PTVStop stop);
    List<PTVStop> getFavoriteStops();

    //favourite ptv lines
    void favoriteLine(PTVLineReadable line, boolean fav);
    boolean isFavoriteLine(PTVLineReadable line);
    /**
     * Returns PTVLine, though favoriteLine and isFavoriteLine take PTVLineReadable.
     */
    List<PTVLine> getFavoriteLines();

    //watchful service ptv values
    void watchService(PTVTimetableValue value);
    /**
     * Unlike the other getters this takes a table name; PTVDb passes "watch_table".
     */
    List<PTVTimetableValue> getWatchfulServices(String tableName);
    PTVTimetableValue getNextWatchfulService();

    //ptv stops closest to location, within `distance`
    List<PTVStop> getClosestStopsOfType(GeoLocation location, float distance, int maxResults, int mode);

    //Journeys
    void setJourney(List<PTVTimetableValue> journey);
    PTVTimetableRoute getCurrentJourney();
    boolean ongoingJourney();

    //Crash handler
    void crash(String crashLog);
    boolean recentCrash();
    /**
     * Pairs with recentCrash, which reports whether a crash log is waiting.
     */
    String getAndDeleteLastCrash();
}
