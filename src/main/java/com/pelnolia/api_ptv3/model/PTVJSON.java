/*
 * Turns JSON from the transit API into model objects. Each public parse method walks a top-level
 * array or object and hands every nested object down a chain of static parsers: a timetable value
 * becomes a platform and a run, a platform becomes a stop and a direction, and a direction carries
 * a line. Disruption lists also carry lines. The per-object parsers throw JSONException on a
 * missing or mistyped field. parseNearbyArray, parseDisruptionArray and parseValuesArray catch
 * that exception and return a cleared or empty result, while parseSearchArray passes it on. Field
 * names come from the private key constants at the end of the class.
 */
package com.pelnolia.api_ptv3.model;

import android.support.v4.util.Pair;

import com.pelnolia.api_ptv3.utils.PTVDateTimeUtils;
import com.pelnolia.api_ptv3.utils.PTVUtility;
import com.pelnolia.api_ptv3.utils.my;
import com.pelnolia.melbournevictransit.usability.PTVPatterns;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PTVJSON
{


    /**
     * Reads the stop under each element's result key. A JSONException from any element ends the
     * loop, and clearStops is called on the partly filled array before it is returned, so the
     * caller never sees the exception.
     */
    public static PTVStopArray parseNearbyArray(JSONArray array)
    {
        PTVStopArray stopArray = new PTVStopArray();
        JSONObject result;
        PTVStop mStop;
        try
        {
            for(int i=0;i<array.length();i++)
            {
                result = array.getJSONObject(i).getJSONObject(KEY_RESULT);
                mStop = parseStopObject(result);
                stopArray.add(mStop);

            }
        } catch (JSONException e)
        {
            stopArray.clearStops();
        }
        return stopArray;
    }

    //Parsing Search
    public static Pair<PTVStopArray, List<PTVLine>> parseSearchArray(JSONArray array) throws JSONException
    {
        List<PTVLine> lines = new ArrayList<>();
        PTVStopArray stops = new PTVStopArray();
        JSONObject object, result;
        String type;
        PTVStop mStop;
        PTVLine line;
        // Each element holds a type string and a result object. Elements typed stop go to the stop
        // array and those typed line go to the line list; any other type is skipped. A missing
        // type or result throws out of the method, dropping everything parsed so far.
        for(int i=0;i<array.length();i++)
        {
            object = array.getJSONObject(i);
            result = object.getJSONObject(KEY_RESULT);
            type = object.getString(SEARCH_TYPE);
            if (SEARCH_TYPE_STOP.contentEquals(type))
            {
                mStop = parseStopObject(result);
                stops.add(mStop);
            } else if(SEARCH_TYPE_LINE.contentEquals(type))
            {
                line = parseLineObject(result);
                lines.add(line);
            }
        }
        // The pair's first member holds the stops and the second holds the lines; either may be
        // empty.
        return new Pair<>(stops, lines);
    }

    //Parsing Disruptions

    public static PTVDisruptionArray parseDisruptionArray(JSONObject object)
    {
        PTVDisruptionArray dArray;
        try
        {
            // All seven category arrays are required: if any key is missing, the catch below
            // replaces the whole result with an empty PTVDisruptionArray. Metro and regional buses
            // share PTVUtility.BUS, and regional coaches and trains share PTVUtility.VLINE, so the
            // transport type alone cannot tell those categories apart.
            List<PTVDisruptInfo> general = parseDisruptArray(object.getJSONArray(KEY_GENERAL), PTVUtility.GENERAL);//Special case for general disruptions
            List<PTVDisruptInfo> metroTrain = parseDisruptArray(object.getJSONArray(KEY_METRO_TRAIN), PTVUtility.METRO);
            List<PTVDisruptInfo> metroTram = parseDisruptArray(object.getJSONArray(KEY_METRO_TRAM), PTVUtility.TRAM);
            List<PTVDisruptInfo> metroBus = parseDisruptArray(object.getJSONArray(KEY_METRO_BUS), PTVUtility.BUS);
            List<PTVDisruptInfo> regionalCoach = parseDisruptArray(object.getJSONArray(KEY_REGIONAL_COACH), PTVUtility.VLINE);
            List<PTVDisruptInfo> regionalBus = parseDisruptArray(object.getJSONArray(KEY_REGIONAL_BUS), PTVUtility.BUS);
            List<PTVDisruptInfo> regionalTrain = parseDisruptArray(object.getJSONArray(KEY_REGIONAL_TRAIN), PTVUtility.VLINE);
            // Arguments follow the constructor's order, which puts regionalTrain before
            // regionalCoach and regionalBus, not the order in which the arrays are read.
            dArray = new PTVDisruptionArray(general, metroTrain, metroTram, metroBus, regionalTrain, regionalCoach, regionalBus);
        } catch (JSONException e)
        {
            e.printStackTrace();
            dArray = new PTVDisruptionArray();
        }
        return dArray;
    }


    /**
     * Builds one PTVDisruptInfo per element and stamps each with the transport_type passed in, not
     * with any value from the JSON. Every field but lines is required and throws to the caller if
     * absent.
     */
    public static List<PTVDisruptInfo> parseDisruptArray(JSONArray array, int transport_type) throws JSONException
    {
        List<PTVDisruptInfo> disruptInfos = new ArrayList<>();
        JSONObject disrupt;
        int id;
        String title, url, desc, pub, status, fromDate, toDate;
        DateTime datePub, dateFrom, dateTo;
        PTVDisruptInfo newInfo;
        // Fetched once per call, before the loop, rather than once per element.
        Pattern current = PTVPatterns.getPattern("^Current$");
        Pattern planned = PTVPatterns.getPattern("^Planned$");
        int statusCode;

        for(int i=0;i<array.length();i++)
        {
            disrupt = array.getJSONObject(i);
            id = disrupt.getInt(KEY_DISRUPT_ID);
            title = disrupt.getString(KEY_TITLE);
            url = disrupt.getString(KEY_URL);
            desc = disrupt.getString(KEY_DESC);
            pub = disrupt.getString(KEY_PUBLISHED_ON);
            status = disrupt.getString(KEY_STATUS);
            fromDate = disrupt.getString(KEY_FROM_DATE);
            toDate = disrupt.getString(KEY_TO_DATE);
            datePub = PTVDateTimeUtils.fromPTVDate(pub);
            dateFrom = PTVDateTimeUtils.fromPTVDate(fromDate);
            dateTo = PTVDateTimeUtils.fromPTVDate(toDate);

            // Both patterns span the whole status string; a status matching neither keeps
            // STATUS_NA.
            statusCode = PTVDisruptInfo.STATUS_NA;
            if(current.matcher(status).matches())
                statusCode = PTVDisruptInfo.STATUS_CURRENT;
            else if(planned.matcher(status).matches())
                statusCode = PTVDisruptInfo.STATUS_PLANNED;

            List<PTVLine> effectLines = new ArrayList<>();
            // A missing lines array, or a bad line inside it, is logged and not rethrown. Lines
            // parsed before the failure stay in effectLines, and the disruption is still added,
            // possibly with an empty list.
            try
            {
                JSONArray lineArray = disrupt.getJSONArray("lines");

                for(int j=0;j<lineArray.length();j++)
                {
                    PTVLine theLine = parseLineObject(lineArray.getJSONObject(j));
                    effectLines.add(theLine);
                }
            } catch (JSONException e)
            {
                my.error("JSON Error","no lines object");
            }

            newInfo = new PTVDisruptInfo(id, title, url, desc, statusCode, datePub,dateFrom, dateTo, transport_type, effectLines);
            disruptInfos.add(newInfo);
        }


        return disruptInfos;
    }

    /**
     * Parses each entry of the values array as a timetable value. On a JSONException, clear is
     * called on the partly filled array before it is returned, so one malformed entry does not
     * surface as an exception.
     */
    public static PTVTimetableArray parseValuesArray(JSONObject object)
    {
        PTVTimetableArray timetableArray = new PTVTimetableArray();
        try
        {
            JSONArray valuesArray = object.getJSONArray(KEY_VALUES);
            PTVTimetableValue value;
            JSONObject valueObject;
            for(int i=0;i<valuesArray.length();i++)
            {
                valueObject = valuesArray.getJSONObject(i);
                value = parseTimetableValue(valueObject);
                timetableArray.add(value);
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
            timetableArray.clear();
        }
        return timetableArray;
    }


    /**
     * Platform and run are parsed first because the run's transport type is used to tag the
     * disruptions. disruptions stays null, not an empty list, when that array is absent or
     * malformed.
     */
    public static PTVTimetableValue parseTimetableValue(JSONObject timetableValue) throws JSONException
    {
        PTVPlatform platform = parsePlatformObject(timetableValue.getJSONObject(KEY_PLATFORM));
        PTVRun run = parseRunObject(timetableValue.getJSONObject(KEY_RUN));
        String ttDate = timetableValue.getString(KEY_TIMETABLE_DATE);
        String realDate = timetableValue.getString(KEY_REALTIME_DATE);
        List<PTVDisruptInfo> disruptions = null;
        try
        {
            disruptions = parseDisruptArray(timetableValue.getJSONArray(KEY_DISRUPTIONS), run.getTransportType());
        } catch (JSONException ignore) {}
        DateTime dateTime = PTVDateTimeUtils.fromPTVDate(ttDate);
        // The realtime time replaces the timetabled one when it is present. A JSON null read
        // through getString comes back as the text null, so that string is rejected too; in that
        // case time_timetable_utc is kept.
        if(realDate != null && !"null".contentEquals(realDate))
            dateTime = PTVDateTimeUtils.fromPTVDate(realDate);
        return new PTVTimetableValue(platform,run,dateTime,"", disruptions);
    }

    /**
     * Requires realtime_id, stop and direction; parseDirectionObject in turn requires the
     * direction's line.
     */
    public static PTVPlatform parsePlatformObject(JSONObject platform) throws JSONException
    {
        int realtime = platform.getInt(KEY_REALTIME_ID);
        PTVStop stop = parseStopObject(platform.getJSONObject(KEY_STOP));
        PTVDirection dir = parseDirectionObject(platform.getJSONObject(KEY_DIRECTION));
        return new PTVPlatform(realtime,stop,dir);
    }

    public static PTVRun parseRunObject(JSONObject run) throws JSONException
    {
        // route_type supplies the transport type for runs, stops and lines alike.
        int type = run.getInt(KEY_ROUTE_TYPE);
        int id = run.getInt(KEY_RUN_ID);
        int skipped = run.getInt(KEY_NUM_SKIPPED);
        int destId = run.getInt(KEY_DEST_ID);
        String name = run.getString(KEY_DEST_NAME);
        return new PTVRun(type,id,skipped,destId,name);
    }

    public static PTVStop parseStopObject(JSONObject stop) throws JSONException
    {
        String suburb = stop.getString(KEY_SUBURB);
        int routeType = stop.getInt(KEY_ROUTE_TYPE);
        int stopID = stop.getInt(KEY_STOP_ID);
        String locationName = stop.getString(KEY_LOCATION_NAME);
        double lat = stop.getDouble(KEY_LAT);
        double lon = stop.getDouble(KEY_LON);
        return new PTVStop(suburb,routeType,stopID,locationName,lat,lon);
    }

    public static PTVDirection parseDirectionObject(JSONObject direction) throws JSONException
    {
        int lineDir = direction.getInt(KEY_LINEDIR_ID);
        int dir = direction.getInt(KEY_DIR_ID);
        String name = direction.getString(KEY_DIR_NAME);
        PTVLine line = parseLineObject(direction.getJSONObject(KEY_LINE));
        return new PTVDirection(lineDir, dir,name,line);
    }

    public static PTVLine parseLineObject(JSONObject line) throws JSONException
    {
        // Values are read in JSON order but passed as id, name, number, type to match the PTVLine
        // constructor.
        int type = line.getInt(KEY_ROUTE_TYPE);
        int id = line.getInt(KEY_LINE_ID);
        String name = line.getString(KEY_LINE_NAME);
        String number = line.getString(KEY_LINE_NUMBER);
        return new PTVLine(id,name,number,type);
    }

    // Keys for Platforms
    private static final String KEY_REALTIME_ID = "realtime_id";
    /**
     * These are the API's platform keys; PTVPlatform's own JSON form uses dir instead of
     * direction.
     */
    private static final String KEY_PLATFORM = "platform";
    private static final String KEY_RUN = "run";
    private static final String KEY_STOP = "stop";
    private static final String KEY_DIRECTION = "direction";

    // Keys for Values object
    private static final String KEY_VALUES = "values";

    //Keys for runs
    private static final String KEY_ROUTE_TYPE = "route_type";
    private static final String KEY_RUN_ID = "run_id";
    private static final String KEY_NUM_SKIPPED = "num_skipped";
    private static final String KEY_DEST_ID = "destination_id";
    private static final String KEY_DEST_NAME = "destination_name";

    // Timetable Keys
    private static final String KEY_TIMETABLE_DATE = "time_timetable_utc";
    private static final String KEY_REALTIME_DATE = "time_realtime_utc";

    //Keys for Stops
    private static final String KEY_SUBURB = "suburb";

    private static final String KEY_LAT = "lat";
    private static final String KEY_LON = "lon";
    private static final String KEY_LOCATION_NAME = "location_name";
    private static final String KEY_STOP_ID = "stop_id";

    // Keys for directions
    private static final String KEY_LINEDIR_ID = "linedir_id";
    private static final String KEY_DIR_ID = "direction_id";
    private static final String KEY_DIR_NAME = "direction_name";

    // Keys for Lines
    private static final String KEY_TRANSPORT_TYPE = "transport_type";
    private static final String KEY_LINE_ID = "line_id";
    private static final String KEY_LINE_NAME = "line_name";
    private static final String KEY_LINE_NUMBER = "line_number";

    // Keys for Disruptions
    private static final String KEY_DISRUPT_ID = "disruption_id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_DESC = "description";
    private static final String KEY_URL = "url";
    private static final String KEY_PUBLISHED_ON = "publishedOn";
    private static final String KEY_STATUS = "status";
    private static final String KEY_FROM_DATE = "fromDate";
    private static final String KEY_TO_DATE = "toDate";
    private static final String KEY_GENERAL = "general";
    /**
     * Same text as SEARCH_TYPE_LINE, but used here as a field name inside a direction object, not
     * as a search type value.
     */
    private static final String KEY_LINE = "line";

    private static final String KEY_METRO_TRAIN = "metro-train";
    private static final String KEY_METRO_TRAM = "metro-tram";
    private static final String KEY_METRO_BUS = "metro-bus";
    private static final String KEY_REGIONAL_COACH = "regional-coach";
    private static final String KEY_REGIONAL_BUS = "regional-bus";
    private static final String KEY_REGIONAL_TRAIN = "regional-train";

    // Keys for Nth Search result
    private static final String SEARCH_TYPE = "type";
    private static final String SEARCH_TYPE_LINE = "line";
    private static final String SEARCH_TYPE_STOP = "stop";
    /**
     * Search and nearby elements each wrap their payload under this key.
     */
    private static final String KEY_RESULT = "result";

    private static final String KEY_DISRUPTIONS = "disruptions";
    private static final String KEY_DISTANCE = "distance";
}
