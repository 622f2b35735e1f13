/*
 * Static front to the IPTVDb contract. Every method gets the store from PTVDbFactory with the
 * given Context and forwards the call, returning its result unchanged. Callers therefore need only
 * a Context, never a store reference. Some names differ from the interface, such as favouriteLine,
 * isFavouriteStop and getLastCrashAndDelete.
 */
package com.pelnolia.melbournevictransit.storage;

import android.content.Context;

import com.pelnolia.api_ptv3.model.PTVLine;
import com.pelnolia.api_ptv3.model.PTVLineReadable;
import com.pelnolia.api_ptv3.model.PTVStop;
import com.pelnolia.api_ptv3.model.PTVTimetableRoute;
import com.pelnolia.api_ptv3.model.PTVTimetableValue;
import com.pelnolia.geo.GeoLocation;

import java.util.List;

public class PTVDb {

    /**
     * PTVDbFactory is consulted on every call, so whether the same store is reused depends on it.
     */
    public static List<PTVStop> getFavoriteStops(Context ctx) {
        return PTVDbFactory.getPTVDb(ctx).getFavoriteStops();
    }

    public static void favoriteStop(Context ctx, PTVStop stop,boolean fav) {
        PTVDbFactory.getPTVDb(ctx).favoriteStop(stop,fav);
    }

    public static boolean isFavoriteStop(Context ctx, PTVStop stop) {
        return PTVDbFactory.getPTVDb(ctx).isFavorite(stop);
    }

    public static void watchService(Context ctx, PTVTimetableValue watchfulservice) {
        PTVDbFactory.getPTVDb(ctx).watchService(watchfulservice);
    }

    public static void favouriteLine(Context ctx, PTVLineReadable line, boolean fav) {
        PTVDbFactory.getPTVDb(ctx).favoriteLine(line,fav);
    }

    public static boolean isFavouriteLine(Context ctx, PTVLineReadable service) {
        return PTVDbFactory.getPTVDb(ctx).isFavoriteLine(service);
    }

    public static PTVTimetableValue getNextWatchfulService(Context ctx) {
        return PTVDbFactory.getPTVDb(ctx).getNextWatchfulService();
    }

    /**
     * Parameters arrive as mode, distance, maxResults but are passed on as distance, maxResults,
     * mode; keep both orders in step when editing either side.
     */
    public static List<PTVStop> getClosestStopsOfType(Context ctx, GeoLocation location,
                                               int mode, float distance, int maxResults) {
        return PTVDbFactory.getPTVDb(ctx)
                .getClosestStopsOfType(location,distance,maxResults,mode);
    }

    public static List<PTVLine> getFavoriteLines(Context ctx) {
        return PTVDbFactory.getPTVDb(ctx).getFavoriteLines();
    }

    /**
     * Supplies the fixed table name "watch_table" to the interface's table parameter.
     */
    public static List<PTVTimetableValue> getAllWatchfullServices(Context ctx) {
        return PTVDbFactory.getPTVDb(ctx).getWatchfulServices("watch_table");
    }

    public static void crash(Context ctx, String crashLog) {
        PTVDbFactory.getPTVDb(ctx).crash(crashLog);
    }

    public static boolean recentCrash(Context ctx) {
        return PTVDbFactory.getPTVDb(ctx).recentCrash();
    }

    /**
     * Forwards to getAndDeleteLastCrash.
     */
    public static String getLastCrashAndDelete(Context ctx) {
        return PTVDbFactory.getPTVDb(ctx).getAndDeleteLastCrash();
    }

    public static boolean ongoingJourney(Context ctx) {
        return PTVDbFactory.getPTVDb(ctx).ongoingJourney();
    }

    /**
     * The journey list is handed to the store as given.
     */
    public static void setJourney(Context ctx, List<PTVTimetableValue> journey) {
        PTVDbFactory.getPTVDb(ctx).setJourney(journey);
    }

    public static PTVTimetableRoute getCurrentJourney(Context ctx) {
        return PTVDbFactory.getPTVDb(ctx).getCurrentJourney();
    }
}
