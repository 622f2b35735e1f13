/*
 * Stores and reads the app's local transit data in SQLite: favourite stops and lines, a watchlist
 * of single departures, the current multi-leg journey, and logged crash messages. Each public
 * method runs its own queries on the shared database handle and closes every cursor it opens,
 * while the private parse helpers turn cursor rows back into PTV model objects; parseService
 * rebuilds a whole timetable entry from one flat row. Departures are stored as epoch milliseconds,
 * so the watchful-service readers can delete rows that departed more than twenty minutes ago with
 * a plain numeric comparison before reading. No method opens or closes the database itself.
 */
package com.pelnolia.melbournevictransit.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelnolia.api_ptv3.model.PTVDirection;
import com.pelnolia.api_ptv3.model.PTVLine;
import com.pelnolia.api_ptv3.model.PTVLineReadable;
import com.pelnolia.api_ptv3.model.PTVPlatform;
import com.pelnolia.api_ptv3.model.PTVRun;
import com.pelnolia.api_ptv3.model.PTVStop;
import com.pelnolia.api_ptv3.model.PTVTimetableRoute;
import com.pelnolia.api_ptv3.model.PTVTimetableValue;
import com.pelnolia.geo.GeoLocation;
import com.pelnolia.melbournevictransit.Memory.FavouriteHash;
import com.pelnolia.melbournevictransit.usability.PTVStopComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

public class PTVDbClient implements IPTVDb{

    /**
     * Every query and write in this class goes through this handle, and the class never closes it.
     */
    private final SQLiteDatabase db;

    public PTVDbClient(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Walks the cursor from its first row to its last and builds one PTVStop per row, so an empty
     * cursor yields an empty list. The cursor is left past its end and not closed, so the caller
     * must close it. Columns are looked up by name, so the cursor must include every StopTable
     * column read here, as the full-row queries in this class do.
     */
    private List<PTVStop> parseStops(Cursor c) {
        List<PTVStop> stops = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                String suburb = c.getString(c.getColumnIndex(PTVDbSchema.StopTable.SUBURB));
                String location = c.getString(c.getColumnIndex(PTVDbSchema.StopTable.LOCATION_NAME));
                double lat = c.getDouble(c.getColumnIndex(PTVDbSchema.StopTable.LAT));
                double lon = c.getDouble(c.getColumnIndex(PTVDbSchema.StopTable.LON));
                int type = c.getInt(c.getColumnIndex(PTVDbSchema.StopTable.TRANSPORT_TYPE));
                int stopID = c.getInt(c.getColumnIndex(PTVDbSchema.StopTable.STOP_ID));
                stops.add(new PTVStop(suburb, type, stopID, location, lat, lon));
            } while (c.moveToNext());
        }
        return stops;
    }

    @Override
    public List<PTVStop> getFavoriteStops() {
        // Returns every row of the stop table without checking the favourite column; favoriteStop
        // deletes a stop's row when it is unfavourited instead of flagging it 0.
        Cursor c = db.query(PTVDbSchema.StopTable.TABLE_NAME, null, null, null, null, null, null);
        List<PTVStop> stops = parseStops(c);
        c.close();
        return stops;
    }
    @Override
    public List<PTVLine> getFavoriteLines() {
        Cursor c = db.query(PTVDbSchema.LineTable.TABLE_NAME, null, null, null, null, null, null);
        List<PTVLine> lines = parseLines(c);
        c.close();
        return lines;
    }

    /**
     * Same pattern as parseStops for the line table: one PTVLine per row, an empty list for an
     * empty cursor, and the cursor left open for the caller.
     */
    private List<PTVLine> parseLines(Cursor c) {
        List<PTVLine> lines = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                int lineID = c.getInt(c.getColumnIndex(PTVDbSchema.LineTable.LINE_ID));
                String lineName = c.getString(c.getColumnIndex(PTVDbSchema.LineTable.LINE_NAME));
                int type = c.getInt(c.getColumnIndex(PTVDbSchema.LineTable.TRANSPORT_TYPE));
                String lineNum = c.getString(c.getColumnIndex(PTVDbSchema.LineTable.LINE_NUMBER));
                lines.add(new PTVLine(lineID, lineName, lineNum, type));
            } while (c.moveToNext());
        }
        return lines;
    }

    @Override
    public void favoriteStop(PTVStop stop, boolean favorite) {
        // Reaches the database only on the update path, which runs only when favorite is true, so
        // the value written there is 1.
        int intFav = favorite ? 1 : 0;
        // Stops are keyed by stop ID and transport type together, so the same numeric ID under two
        // transport types gives two separate rows.
        String selection = PTVDbSchema.StopTable.STOP_ID + "=? AND " + PTVDbSchema.StopTable.TRANSPORT_TYPE + "=?";
        String[] args = { String.valueOf(stop.getStopID()), String.valueOf(stop.getTransportType()) };

        // The in-memory favourite cache is updated first, whatever the database steps below then
        // do.
        FavouriteHash.setStopFavorite(stop, favorite);

        if (favorite) {

            Cursor c = db.query(PTVDbSchema.StopTable.TABLE_NAME, null, selection, args, null, null,null);

            // A matching row means the stop was stored before; only its favourite flag is
            // rewritten, and its name, position and offline flag stay as they were.
            if (c.moveToFirst() && c.getCount() > 0) {
                // we're updating a favourite
                ContentValues values = new ContentValues();
                values.put(PTVDbSchema.StopTable.FAVOURITE, intFav);
                db.update(PTVDbSchema.StopTable.TABLE_NAME, values, selection, args);
            } else {
                // creating a NEW favourite, as one does not exist for this stopID and type
                ContentValues values = new ContentValues();
                values.put(PTVDbSchema.StopTable.FAVOURITE, 1);

                // Latitude and longitude go into two DOUBLE columns, which parseStops reads back
                // with getDouble.
                values.put(PTVDbSchema.StopTable.LAT, stop.getPosition().latitude);
                values.put(PTVDbSchema.StopTable.LON, stop.getPosition().longitude);

                values.put(PTVDbSchema.StopTable.LOCATION_NAME, stop.getLocationName());
                values.put(PTVDbSchema.StopTable.TRANSPORT_TYPE, stop.getTransportType());
                values.put(PTVDbSchema.StopTable.SUBURB, stop.getSuburb());
                values.put(PTVDbSchema.StopTable.STOP_ID, stop.getStopID());
                values.put(PTVDbSchema.StopTable.OFFLINE, 0);

                values.put(PTVDbSchema.StopTable.SHORT_NAME, stop.getShortName());

                db.insert(PTVDbSchema.StopTable.TABLE_NAME, null, values);
            }
            c.close();
        } else {
            // Unfavouriting deletes every row with this ID and type instead of setting the flag to
            // 0, so isFavorite and getFavoriteStops stop seeing the stop at once.
            db.delete(PTVDbSchema.StopTable.TABLE_NAME, selection, args);
        }
    }

    /**
     * Flattens one timetable entry into a row used by both the watchlist and journey tables;
     * parseService reverses it. The departure is written as Joda epoch milliseconds, which lets
     * other methods compare it numerically and use it in the watchService match key. _id is not
     * set, so SQLite assigns it as the INTEGER PRIMARY KEY.
     */
    private ContentValues toContentValues(PTVTimetableValue value) {
        ContentValues values = new ContentValues();
        values.put(PTVDbSchema.TimetableTable.DEST_ID, value.getDestinationID());
        values.put(PTVDbSchema.TimetableTable.DEPART, value.getDepartTime().getMillis());
        values.put(PTVDbSchema.TimetableTable.DEST_NAME, value.getDestinationName());
        values.put(PTVDbSchema.TimetableTable.DIR_ID, value.getDirID());
        values.put(PTVDbSchema.TimetableTable.DIR_NAME, value.getDirName());
        // flags are not stored yet
        values.put(PTVDbSchema.TimetableTable.FLAGS, "");
        values.put(PTVDbSchema.TimetableTable.LAT, value.getPosition().latitude);
        values.put(PTVDbSchema.TimetableTable.LON, value.getPosition().longitude);
        values.put(PTVDbSchema.TimetableTable.LINE_NUM, value.getLineNumber());
        values.put(PTVDbSchema.TimetableTable.LINE_DIR_ID, value.getLineDirID());
        values.put(PTVDbSchema.TimetableTable.LINE_ID, value.getLineID());
        values.put(PTVDbSchema.TimetableTable.LINE_NAME, value.getLineName());
        values.put(PTVDbSchema.TimetableTable.RUN_ID, value.getRunID());
        values.put(PTVDbSchema.TimetableTable.STOP_ID, value.getStopID());
        values.put(PTVDbSchema.TimetableTable.SKIPPED, value.getNumSkipped());
        values.put(PTVDbSchema.TimetableTable.SUBURB, value.getSuburb());
        values.put(PTVDbSchema.TimetableTable.STOP_NAME, value.getLocationName());
        values.put(PTVDbSchema.TimetableTable.TRANSIT_TYPE, value.getTransportType());
        return values;
    }

    @Override
    public void watchService(PTVTimetableValue value) {
        ContentValues values = toContentValues(value);
        // Five columns together act as the duplicate key; the departure argument is the same
        // millisecond value toContentValues writes, so a service watched again matches its
        // existing row exactly.
        String where = String.format("%s=? AND %s=? AND %s=? AND %s=? AND %s=?",
                PTVDbSchema.TimetableTable.STOP_ID, PTVDbSchema.TimetableTable.TRANSIT_TYPE, PTVDbSchema.TimetableTable.RUN_ID,
                PTVDbSchema.TimetableTable.DEPART, PTVDbSchema.TimetableTable.LINE_DIR_ID);
        String[] args = { // this is a pretty unique identifier
                String.valueOf(value.getStopID()),
                String.valueOf(value.getTransportType()),
                String.valueOf(value.getRunID()),
                String.valueOf(value.getDepartTime().getMillis()),
                String.valueOf(value.getLineDirID())
        };
        // make sure timetableValue is not in watchlist
        Cursor c = db.query(PTVDbSchema.TimetableTable.TABLE_WATCHLIST, null, where, args, null, null, null);
        // True only for an empty result, so a service already on the watchlist is skipped without
        // any error, not inserted twice.
        if (!c.moveToFirst() && c.getCount() <= 0) {
            db.insert(PTVDbSchema.TimetableTable.TABLE_WATCHLIST, null, values);
        }
        c.close();
    }

    @Override
    public void setJourney(List<PTVTimetableValue> journey) {
        // Replaces the whole journey: all existing rows are removed first, then each leg is
        // inserted in list order, so an empty list leaves no journey and ongoingJourney then
        // reports false.
        db.delete(PTVDbSchema.TimetableTable.TABLE_MYJOURNEY, null, null);

        for (PTVTimetableValue value : journey) {
            db.insert(PTVDbSchema.TimetableTable.TABLE_MYJOURNEY, null, toContentValues(value));
        }
    }

    /**
     * Rebuilds one timetable entry from the cursor's current row without moving the cursor. The
     * one transit type column feeds the line, the run and the stop; the line is wrapped in the
     * direction, and the direction with the stop forms the platform. The stored millisecond
     * departure becomes a Joda DateTime in the default time zone.
     */
    private PTVTimetableValue parseService(Cursor c) {

        // DepartPoint
        String stopName = c.getString(c.getColumnIndex(PTVDbSchema.TimetableTable.STOP_NAME));
        int stopID = c.getInt(c.getColumnIndex(PTVDbSchema.TimetableTable.STOP_ID));
        int type = c.getInt(c.getColumnIndex(PTVDbSchema.TimetableTable.TRANSIT_TYPE));
        long depart = c.getLong(c.getColumnIndex(PTVDbSchema.TimetableTable.DEPART));
        String suburb = c.getString(c.getColumnIndex(PTVDbSchema.TimetableTable.SUBURB));
        float lat = c.getFloat(c.getColumnIndex(PTVDbSchema.TimetableTable.LAT));
        float lon = c.getFloat(c.getColumnIndex(PTVDbSchema.TimetableTable.LON));

        // the line
        PTVLine line = new PTVLine(
                c.getInt(c.getColumnIndex(PTVDbSchema.TimetableTable.LINE_ID)),
                c.getString(c.getColumnIndex(PTVDbSchema.TimetableTable.LINE_NAME)),
                c.getString(c.getColumnIndex(PTVDbSchema.TimetableTable.LINE_NUM)),
                type
        );
        PTVRun run = new PTVRun(
                type,
                c.getInt(c.getColumnIndex(PTVDbSchema.TimetableTable.RUN_ID)),
                c.getInt(c.getColumnIndex(PTVDbSchema.TimetableTable.SKIPPED)),
                c.getInt(c.getColumnIndex(PTVDbSchema.TimetableTable.DEST_ID)),
                c.getString(c.getColumnIndex(PTVDbSchema.TimetableTable.DEST_NAME))
        );
        PTVDirection direction = new PTVDirection(
                c.getInt(c.getColumnIndex(PTVDbSchema.TimetableTable.LINE_DIR_ID)),
                c.getInt(c.getColumnIndex(PTVDbSchema.TimetableTable.DIR_ID)),
                c.getString(c.getColumnIndex(PTVDbSchema.TimetableTable.DIR_NAME)),
                line
        );
        String flags = c.getString(c.getColumnIndex(PTVDbSchema.TimetableTable.FLAGS));

        PTVPlatform platform = new PTVPlatform(
                c.getInt(c.getColumnIndex(PTVDbSchema.TimetableTable.REALTIME_ID)),
                new PTVStop(suburb, type, stopID, stopName, lat, lon),
                direction
        );
        return new PTVTimetableValue(platform, run, new DateTime(depart), flags, null);
    }

    /**
     * Reports whether any stop-table row has this stop's ID and transport type; the favourite
     * column itself is not read, so the presence of a row is what counts.
     */
    @Override
    public boolean isFavorite(PTVStop stop) {
        String selection =
                PTVDbSchema.StopTable.STOP_ID + "=? AND " +
                PTVDbSchema.StopTable.TRANSPORT_TYPE + "=?";
        String[] args = {
                String.valueOf(stop.getStopID()),
                String.valueOf(stop.getTransportType())
        };

        Cursor c = db.query(PTVDbSchema.StopTable.TABLE_NAME, null,
                selection, args, null, null, null);
        boolean favorite;
        if (c.moveToFirst() && c.getCount() > 0) {
            c.close();
            favorite = true;
        } else {
            c.close();
            favorite = false;
        }

        return favorite;
    }

    /**
     * Applies parseService to each row from first to last; an empty cursor gives an empty list,
     * and the caller closes the cursor.
     */
    private List<PTVTimetableValue> parseTimetables(Cursor c) {
        List<PTVTimetableValue> values = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                values.add(parseService(c));
            } while (c.moveToNext());
        }
        return values;
    }

    @Override
    public List<PTVTimetableValue> getWatchfulServices(String table) {
        // Works on whichever timetable table name it is given. Rows that departed more than twenty
        // minutes before now are deleted first, so expired services are removed for good, not just
        // hidden; at 10:30, for example, a 10:05 departure is deleted and a 10:15 one is returned.
        // The remaining rows come back in the table's default order.
        DateTime twentyMinAgo = DateTime.now().minusMinutes(20);
        db.delete(table, PTVDbSchema.TimetableTable.DEPART + " < " + twentyMinAgo.getMillis(), null);

        Cursor c = db.query(table, null, null, null, null, null, null);
        List<PTVTimetableValue> timetableArray = parseTimetables(c);
        c.close();
        return timetableArray;
    }

    @Override
    public void favoriteLine(PTVLineReadable service, boolean fav) {
        // Lines are keyed by transport type and line ID together.
        String where =
                PTVDbSchema.LineTable.TRANSPORT_TYPE + "=? AND " +
                PTVDbSchema.LineTable.LINE_ID +  "=? ";

        PTVLine line = service.getLine();
        String[] args = {
                String.valueOf(line.getTransportType()),
                String.valueOf(line.getLineID())
        };

        if (fav) {
            Cursor c = db.query(PTVDbSchema.LineTable.TABLE_NAME, null, where, args,
                    null, null, null);

            // An existing row is left untouched, so favouriting twice keeps a single row and does
            // not refresh the stored name or number.
            if (c.moveToFirst() && c.getCount() > 0) {
                // do not add a duplicate
            } else {
                ContentValues values = new ContentValues();

                values.put(PTVDbSchema.LineTable.LINE_ID, line.getLineID());
                values.put(PTVDbSchema.LineTable.LINE_NAME, line.getLineName());
                values.put(PTVDbSchema.LineTable.LINE_NUMBER, line.getLineNumber());
                values.put(PTVDbSchema.LineTable.TRANSPORT_TYPE, line.getTransportType());
                values.put(PTVDbSchema.LineTable.SHORT_NAME, line.getShortName());

                db.insert(PTVDbSchema.LineTable.TABLE_NAME, null, values);
            }
            c.close();

        } else {
            // Unfavouriting removes the matching row outright.
            db.delete(PTVDbSchema.LineTable.TABLE_NAME, where, args);
        }
    }

    @Override
    public boolean isFavoriteLine(PTVLineReadable line) {
        // Matches on line ID alone, so a stored row with this ID counts whatever its transport
        // type.
        String selection = PTVDbSchema.LineTable.LINE_ID + "=?";
        String[] args = { String.valueOf(line.getLineID()) };

        Cursor c = db.query(PTVDbSchema.LineTable.TABLE_NAME, null, selection, args, null, null, null);

        boolean favorite;
        if (c.moveToFirst() && c.getCount() > 0) {
            c.close();
            favorite = true;
        } else {
            c.close();
            favorite = false;
        }

        return favorite;
    }

    @Override
    public PTVTimetableValue getNextWatchfulService() {
        // Prunes expired watchlist rows the same way getWatchfulServices does, so a past candidate
        // below is at most twenty minutes old.
        DateTime twentyMinAgo = DateTime.now().minusMinutes(20);
        db.delete(PTVDbSchema.TimetableTable.TABLE_WATCHLIST, PTVDbSchema.TimetableTable.DEPART + " < " + twentyMinAgo.getMillis(), null);

        // Only the id and departure are fetched for the scan; the full row is read afterwards for
        // the single chosen service.
        String[] projection = {
                PTVDbSchema.StopTable._ID,
                PTVDbSchema.TimetableTable.DEPART
        };
        Cursor c = db.query(PTVDbSchema.TimetableTable.TABLE_WATCHLIST, projection, null, null, null, null, null);

        if (c.moveToFirst()) {
            int lastID = -1;
            long lastTime = Long.MIN_VALUE;
            int nextID = -1;
            long nextTime = Long.MAX_VALUE;

            do {
                int id = c.getInt(c.getColumnIndex(PTVDbSchema.StopTable._ID));
                long time = c.getLong(c.getColumnIndex(PTVDbSchema.TimetableTable.DEPART));

                // Tracks the latest departure already passed and the earliest still to come. The
                // comparisons are strict, so a departure exactly at the current millisecond counts
                // as neither, and among equal times the first row read wins. With now at 1000,
                // times 900, 950, 1200 and 1500 give last 950 and next 1200.
                if (time > lastTime && time < System.currentTimeMillis()) {
                    lastTime = time;
                    lastID = id;
                }
                if (time < nextTime && time > System.currentTimeMillis()) {
                    nextTime = time;
                    nextID = id;
                }
            } while (c.moveToNext());
            c.close();
            int displayServiceID = -1;
            // The upcoming service is preferred; the most recent past one is shown only when
            // nothing is still to come, and null is returned when neither exists.
            if (nextID != -1) {
                displayServiceID = nextID;
            } else if (lastID != -1) {
                displayServiceID = lastID;
            }

            if (displayServiceID == -1) {
                return null;
            } else {
                String selection = PTVDbSchema.StopTable._ID + "=?";
                String[] args = { String.valueOf(displayServiceID) };

                // Fetches every column of the chosen row by _id so parseService can rebuild it;
                // StopTable._ID and the literal _id column of the timetable schema are the same
                // name.
                c = db.query(PTVDbSchema.TimetableTable.TABLE_WATCHLIST, null, selection, args, null, null, null);
                if (c.moveToFirst()) {
                    PTVTimetableValue value = parseService(c);
                    c.close();
                    return value;
                }
            }
        }
        // Reached when the watchlist is empty or the chosen row cannot be read back; c is then
        // whichever cursor is still open, so each cursor is closed once.
        c.close();
        return null;
    }

    @Override
    public boolean ongoingJourney() {
        // A journey counts as ongoing while its latest departure is not yet in the past: with legs
        // at 100 and 300, it returns true when now is 250 and false when now is 301. An empty
        // journey table gives false, and nothing is pruned here.
        Cursor c = db.query(PTVDbSchema.TimetableTable.TABLE_MYJOURNEY,
                new String[] {
                        PTVDbSchema.TimetableTable.DEPART
                }, null, null, null, null, null);
        if (c.moveToFirst()) {
            long maxDepartTime = Long.MIN_VALUE;
            do {
                long departTime = c.getLong(c.getColumnIndex(PTVDbSchema.TimetableTable.DEPART));
                if (departTime > maxDepartTime) maxDepartTime = departTime;
            } while (c.moveToNext());
            c.close();
            if (System.currentTimeMillis() > maxDepartTime) {
                return false;
            }
        } else {
            c.close();
            return false;
        }
        return true;
    }

    @Override
    public List<PTVStop> getClosestStopsOfType(GeoLocation location, float distance, int limit, int transportType) {
        // Candidates come only from the stop table, so only stored stops of the requested
        // transport type are searched.
        String where = PTVDbSchema.StopTable.TRANSPORT_TYPE + "=?";
        String[] args = { String.valueOf(transportType) };
        Cursor c = db.query(PTVDbSchema.StopTable.TABLE_NAME, null, where, args, null, null, null);
        List<PTVStop> stops = parseStops(c);
        c.close();
        // Each stop's distance to the given location is set first so the comparator's distance
        // mode can order them nearest first.
        for (int i = 0; i < stops.size(); i++) {
            stops.get(i).setDistance(location);
        }
        Collections.sort(stops, new PTVStopComparator(PTVStopComparator.MODE_DISTANCE));
        List<PTVStop> closeStops = new ArrayList<>();
        if (stops.size() != 0) {
            // At most limit stops are examined, so a limit of zero or less returns an empty list
            // and the result can be shorter than limit. The radius is measured from the nearest
            // stop, not from the given location. With limit 3 and sorted stops A, B, C, D, where B
            // is within distance of A and C is not, the result is [A, B], and D is never checked.
            for (int i = 0; i < stops.size() && i < limit; i++) {
                PTVStop theStop = stops.get(i);
                if (i == 0){
                    closeStops.add(theStop);
                } else {
                    // only add stops within the given distance of the closest stop
                    if (theStop.getPosition().distance(stops.get(0)) <= distance){
                        closeStops.add(theStop);
                    }
                }
            }
        }

        return closeStops;
    }

    @Override
    public void crash(String message) {
        // Appends one crash row with the message and the current epoch milliseconds; earlier rows
        // stay until getAndDeleteLastCrash clears the table.
        ContentValues values = new ContentValues();
        values.put(PTVDbSchema.CrashTable.MESSAGE, message);
        values.put(PTVDbSchema.CrashTable.DATE, System.currentTimeMillis());
        db.insert(PTVDbSchema.CrashTable.TABLE_NAME, null, values);
    }

    @Override
    public boolean recentCrash() {
        Cursor c = db.query(PTVDbSchema.CrashTable.TABLE_NAME, null, null, null, null, null, null);
        // True whenever the crash table holds any row at all; the stored date is not checked, so a
        // crash counts as recent until getAndDeleteLastCrash empties the table.
        if (c.moveToFirst() || c.getCount() > 0) {
            c.close();
            return true;
        } else {
            c.close();
            return false;
        }
    }

    @Override
    public String getAndDeleteLastCrash() {
        Cursor c = db.query(PTVDbSchema.CrashTable.TABLE_NAME, null, null, null, null, null, null);
        // The last row is the latest crash, since rows are only ever inserted.
        if (c.moveToLast()) {
            String msg = c.getString(c.getColumnIndex(PTVDbSchema.CrashTable.MESSAGE));
            c.close();
            // The whole table is cleared, not only the returned row, so older messages are dropped
            // and recentCrash becomes false.
            db.delete(PTVDbSchema.CrashTable.TABLE_NAME, null, null);
            return msg;
        } else {
            c.close();
            // The table is cleared even when no row was found, and null is returned.
            db.delete(PTVDbSchema.CrashTable.TABLE_NAME, null, null);
        }
        return null;
    }

    @Override
    public PTVTimetableRoute getCurrentJourney() {
        // Unlike getWatchfulServices, this does not prune departed legs, so a finished journey is
        // still returned until setJourney replaces it. The legs come back in the table's default
        // order, wrapped in one route object.
        Cursor c = db.query(PTVDbSchema.TimetableTable.TABLE_MYJOURNEY, null, null, null, null, null, null);
        List<PTVTimetableValue> array = parseTimetables(c);
        c.close();
        return new PTVTimetableRoute(array);
    }
}
