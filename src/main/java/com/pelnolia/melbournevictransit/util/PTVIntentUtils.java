/*
 * Holds shared string constants: intent action names, keys for intent extras, and connection-type
 * labels, so the code that sends an intent and the code that receives it use the same text. It
 * also declares alarm-intent and URI conversion helpers for timetable values.
 */
package com.pelnolia.melbournevictransit.util;

import android.content.Intent;
import android.net.Uri;

import com.pelnolia.api_ptv3.model.PTVTimetableValue;

public class PTVIntentUtils {
    public static final String ACTION_STOP_CONNECTION = "action.ptv.connection";
    public static final String NEW_QUERY = "ptv.action.new_query";
    public static final String INTENT_ALARM = "ptv.intent.alarm";
    public static final String INTENT_REQUEST_LOCATION_PERMISSION = "ptv.request.permission";

    /**
     * Same text as the platform's connectivity-change broadcast action, so receivers can match
     * that system broadcast.
     */
    public static final String INTENT_CONNECTIVITY = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * An extra must be read back with the same key it was put under, so both sides should use
     * these constants and not literal text.
     */
    public static final String EXTRA_LINE = "line";
    public static final String EXTRA_REVERSE_DIR = "reversedir";
    public static final String EXTRA_TIMETABLE_ROUTE = "timetable_array";
    public static final String EXTRA_STATION = "station";
    public static final String EXTRA_QUERY = "query";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_TIMETABLE_VALUE = "timetableValue";

    /**
     * Separate keys for the favourite and nearby arrays let both lists travel in one intent
     * without one overwriting the other.
     */
    public static final String EXTRA_STOP_ARRAY = "ptvstop_array";
    public static final String EXTRA_STOP_ARRAY_FAVOURITE = "fav_stops";
    public static final String EXTRA_STOP_ARRAY_NEARBY = "nearby_stops";

    public static final String CONNECTION_TRAM = "connection_tram";
    public static final String CONNECTION_METRO = "connection_metro";
    public static final String CONNECTION_BUS = "connection_bus";
    public static final String CONNECTION_VLINE = "connection_vline";
    public static final String CONNECTION_RIDER = "connection_rider";
    public static final String CONNECT_LOCATION = "connect_location";

    /**
     * The station id key's text is stop_id, so it only matches an extra stored under that exact
     * text.
     */
    public static final String INT_EXTRA_TRANSPORT_TYPE = "transport_type";
    public static final String INT_EXTRA_STATION_ID = "stop_id";
    public static final String INT_EXTRA_LINE_ID = "line_id";

    public static Intent getAlarmIntent(PTVTimetableValue timetable){
        Intent in = new Intent(INTENT_ALARM);
        return null;
    }

    public static Uri toUri(PTVTimetableValue timetableValue){
        new Uri.Builder()
                .scheme("localptv")
                .authority("timetable.api.ptv")
                .path("timetable");

        return null;
    }

    public static PTVTimetableValue fromUri(Uri data) {
        return null;
    }
}
