/*
 * Holds the table and column names shared by the helper and the client, plus the CREATE statements
 * the helper runs on a new database. getTables returns these statements in creation order: stops,
 * lines, the two timetable tables, then crashes. The watchlist and journey tables come from one
 * schema built around a table name, so toContentValues and parseService work on either table.
 */
package com.pelnolia.melbournevictransit.storage;

import android.provider.BaseColumns;

public class PTVDbSchema {

    static String[] getTables() {
        return new String[] {
            StopTable.CREATE,
            LineTable.CREATE,
            TimetableTable.getTimetableSchema(TimetableTable.TABLE_WATCHLIST),
            TimetableTable.getTimetableSchema(TimetableTable.TABLE_MYJOURNEY),
            CrashTable.CREATE
        };
    }

    /**
     * The constants are package-private, so only code in this storage package can name these
     * columns.
     */
    public static final class TimetableTable implements BaseColumns {
        static final String TABLE_WATCHLIST = "watch_table";
        static final String TABLE_MYJOURNEY = "journey_table";

        static final String DEST_ID = "destId";
        static final String DEST_NAME = "destName";
        /**
         * Holds epoch milliseconds; the declared type LONG gets NUMERIC affinity in SQLite, which
         * keeps whole numbers as integers, so numeric comparisons against millisecond values work.
         */
        static final String DEPART = "depart_time";
        static final String STOP_NAME = "stop_name";
        static final String STOP_ID = "stopID";
        static final String SUBURB = "suburb";
        static final String LON = "lon";
        static final String LAT = "lat";
        static final String TRANSIT_TYPE = "transit_type";
        static final String LINE_DIR_ID = "lineDirID";
        static final String LINE_ID = "line_id";
        static final String LINE_NAME = "line_name";
        static final String LINE_NUM = "line_num";
        static final String RUN_ID = "run_id";
        static final String SKIPPED = "skipped";
        static final String DIR_ID = "dirID";
        static final String DIR_NAME = "dirName";
        static final String REALTIME_ID = "realtime_id";

        static final String FLAGS = "flags";

        /**
         * The primary key is written literally as _id, the name BaseColumns._ID also gives, which
         * is why PTVDbClient can look up watchlist rows through StopTable._ID.
         */
        static final String getTimetableSchema(String tableName) {
            return "CREATE TABLE "+ tableName +
                            "(_id INTEGER PRIMARY KEY, " +
                            DEPART + " LONG, " +
                            TRANSIT_TYPE + " INTEGER, " +
                            STOP_ID + " INTEGER, " +
                            STOP_NAME + " TEXT, " +
                            SUBURB + " TEXT, " +
                            LAT + " DOUBLE, " +
                            LON + " DOUBLE, " +
                            LINE_ID + " INTEGER, " +
                            LINE_NAME +" TEXT, " +
                            LINE_NUM + " TEXT, " +
                            SKIPPED + " INTEGER, " +
                            DEST_ID + " INTEGER, " +
                            DEST_NAME + " TEXT, " +
                            LINE_DIR_ID + " INTEGER, " +
                            DIR_ID + " INTEGER, " +
                            DIR_NAME + " TEXT, " +
                            REALTIME_ID + " INTEGER, " +
                            FLAGS + " TEXT, " +
                            RUN_ID + " INTEGER" + ")";
        }
    }

    /**
     * The table declares no unique constraint; PTVDbClient avoids duplicate stops by querying stop
     * ID and transport type before each insert.
     */
    public static final class StopTable implements BaseColumns {

        static final String TABLE_NAME = "stop_table";
        static final String STOP_ID = "stop_id";
        static final String SUBURB = "suburb";
        static final String LOCATION_NAME = "location_name";
        static final String SHORT_NAME = "stop_short";
        static final String TRANSPORT_TYPE = "stop_transport_type";
        static final String FAVOURITE = "favorite";
        static final String OFFLINE = "offline";
        static final String LAT = "lat";
        static final String LON = "lon";

        static String CREATE = "CREATE TABLE " + TABLE_NAME  //stop_table
                + "(" + _ID //id
                + " INTEGER PRIMARY KEY, "
                + STOP_ID + " INTEGER, "
                + SUBURB + " TEXT, "
                + LOCATION_NAME + " TEXT, "
                + SHORT_NAME + " TEXT, "
                + TRANSPORT_TYPE + " INTEGER, "
                + LAT + " DOUBLE, "
                + LON + " DOUBLE, "
                + FAVOURITE + " INTEGER DEFAULT 0, "
                + OFFLINE + " INTEGER DEFAULT 0)";
    }

    /**
     * As with stops, no uniqueness is declared; PTVDbClient identifies a line by line_id together
     * with line_transport_type and checks for it before inserting.
     */
    public static final class LineTable implements BaseColumns {
        static final String TABLE_NAME = "line_table";
        static final String LINE_ID = "line_id";
        static final String LINE_NAME = "line_name";
        static final String LINE_NUMBER = "line_number";
        static final String SHORT_NAME = "short_name";
        static final String TRANSPORT_TYPE = "line_transport_type";

        static final String CREATE = "CREATE TABLE " + TABLE_NAME
                + "(" + _ID
                + " INTEGER PRIMARY KEY, "
                + LINE_ID + " INTEGER, "
                + LINE_NUMBER + " TEXT, "
                + SHORT_NAME + " TEXT, "
                + LINE_NAME + " TEXT, "
                + TRANSPORT_TYPE + " INTEGER" + ")";
    }

    /**
     * Rows are only appended and bulk-deleted by PTVDbClient; date holds the epoch milliseconds
     * written by PTVDbClient.crash.
     */
    public static final class CrashTable implements BaseColumns {
        static final String TABLE_NAME = "crash_table";
        static final String MESSAGE = "message";
        static final String DATE = "date";

        static String CREATE = "CREATE TABLE " + TABLE_NAME
                + "(" + _ID
                + " INTEGER PRIMARY KEY, "
                + MESSAGE + " TEXT, "
                + DATE + " LONG" + ")";
    }
}
