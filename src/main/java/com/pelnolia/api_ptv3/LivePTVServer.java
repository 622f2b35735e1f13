/*
 * Builds signed request URLs for the PTV timetable web API and turns each kind of request into an
 * HTTP GET. The reply is parsed with PTVJSON, and either the result or the original request goes
 * back through the matching callback. Each handler formats a path template and passes it to
 * generateCompleteURLWithSignature, which appends the developer id and an HMAC-SHA1 signature from
 * generateSignature. Most handlers then add a Volley request to the instance's queue, while nearby
 * lookups read the URL inside an AsyncTask. Disruption and nearby results are kept in static
 * fields shared by all instances, and a disruption result younger than two minutes is returned
 * instead of fetching again.
 */
package com.pelnolia.api_ptv3;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.util.Pair;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.pelnolia.api_ptv3.callbacks.PTVDepartureCallback;
import com.pelnolia.api_ptv3.callbacks.PTVDepartureResult;
import com.pelnolia.api_ptv3.callbacks.PTVDisruptionCallback;
import com.pelnolia.api_ptv3.callbacks.PTVNearbyCallback;
import com.pelnolia.api_ptv3.callbacks.PTVSearchCallback;
import com.pelnolia.api_ptv3.callbacks.PTVStoppingCallback;
import com.pelnolia.api_ptv3.callbacks.PTVStopsOnLineCallback;
import com.pelnolia.api_ptv3.model.PTVDisruptionArray;
import com.pelnolia.api_ptv3.model.PTVJSON;
import com.pelnolia.api_ptv3.model.PTVLine;
import com.pelnolia.api_ptv3.model.PTVStopArray;
import com.pelnolia.api_ptv3.model.PTVTimetableArray;
import com.pelnolia.api_ptv3.model.PTVTimetableRoute;
import com.pelnolia.api_ptv3.utils.PTVDateTimeUtils;
import com.pelnolia.api_ptv3.utils.my;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.joda.time.DurationFieldType;
import org.joda.time.Minutes;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LivePTVServer extends PTVServer {
    private static final String TAG = "ptvlive"; //ptv live server tag
    /**
     * Sent as the devid query parameter and also folded into the signed string in
     * generateSignature, so both must use the same value.
     */
    private static final int DEVELOPER_ID = 0;
    /**
     * Used as the HMAC-SHA1 key in generateSignature, with its bytes taken as UTF-8.
     */
    private static final String DEVELOPER_KEY = "YOUR_PTV_DEVELOPER_KEY";
    /**
     * Read once when the class loads, so the ptv.base.url system property must be set before first
     * use to take effect; each path starts with a slash and is appended straight after this value.
     */
    private static final String PTV_BASE_URL = System.getProperty("ptv.base.url", "http://timetableapi.ptv.vic.gov.au");
    private static final double NEARBY_DIST_CACHE = 250;
    /**
     * Two minutes in milliseconds, which is 120000, compared against the age of the cached
     * disruption result.
     */
    private static final int DISRUPTION_CACHE_TIME = (int) Minutes.minutes(2).toStandardDuration().getMillis();

    //PATHS FOR REQUEST TYPES
    private static final String PATH_BROAD = "/v2/mode/%d/stop/%d/departures/by-destination/limit/%d?";
    /**
     * Filled with Locale.US, so %f always writes a decimal point with six decimal places, e.g.
     * -37.814538; there is no trailing question mark, so devid is joined with "?".
     */
    private static final String PATH_NEARBY = "/v2/nearme/latitude/%f/longitude/%f";
    /**
     * %s takes disruptRequest.getTypesString(); the trailing question mark means devid is later
     * joined with "&".
     */
    private static final String PATH_DISRUPTION = "/v2/disruptions/modes/%s?";
    /**
     * Ends in a question mark so that specRequest.getTimeQuery() can be appended directly after
     * it.
     */
    private static final String PATH_SPEC = "/v2/mode/%d/line/%d/stop/%d/directionid/%d/departures/all/limit/%d?";
    /**
     * Has no question mark, so handleStoppingRequest starts its own query with "?for_utc=" when a
     * time is given.
     */
    private static final String PATH_STOPPING = "/v2/mode/%d/run/%d/stop/%d/stopping-pattern";
    /**
     * The query is inserted into the path itself after spaces are turned into underscores.
     */
    private static final String PATH_SEARCH = "/v2/search/%s";
    private static final String PATH_STOPSONLINE = "/v2/mode/%d/line/%d/stops-for-line";

    //CACHED RESULTS
    private static PTVNearbyResult nearbyCachedResult;
    /**
     * Static and not keyed by the requested modes, so while it is fresh it answers any disruption
     * request, whatever types that request asks for.
     */
    private static PTVDisruptionResult disruptionCacheResult;

    //INTERNAL VARS
    private final RequestQueue queue;
    /**
     * Kept alongside the queue, which is built from it.
     */
    private final Context context;

    /**
     * Each instance creates and starts its own Volley queue, so responses are delivered on
     * Volley's response thread, which by default is the main thread.
     */
    LivePTVServer(Context context) {
        this.queue = Volley.newRequestQueue(context);
        this.context = context;
    }

    @Override
    protected void handleBroadRequest(final PTVDepartureBroadRequest broadRequest, final PTVDepartureCallback departureCallback) {
        // Taken before the URL is built, so the recorded times cover signing, network and parsing.
        final long beginTime = System.currentTimeMillis();
        //Encompassing Volley Request for BroadNext Command

        String path = String.format(PATH_BROAD,
                broadRequest.type, //Transport Type
                broadRequest.stopID, //StopID
                broadRequest.limit //Max Results
        );

        // With PATH_BROAD ending in "?", the URL ends like "limit/5?&devid=...&signature=..."; the
        // signature covers the same "?&devid=" form, so the two stay consistent.
        String url = generateCompleteURLWithSignature(path);

        JsonObjectRequest request
                = new JsonObjectRequest(
                Request.Method.GET, url, null,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        my.log(TAG, "onresponse broad");
                        // responseTime is read before parsing and parseTime after it, so for
                        // example begin 1000, response 1400 and parse 1450 give 400 ms of network
                        // time and 50 ms of parsing.
                        long responseTime = System.currentTimeMillis();
                        PTVTimetableArray timetable = PTVJSON.parseValuesArray(response);
                        long parseTime = System.currentTimeMillis();
                        PTVDepartureResult departureResult = new PTVDepartureResult(timetable, broadRequest.limit);
                        departureResult.beginTime = beginTime;
                        departureResult.responseTime = responseTime;
                        departureResult.parseTime = parseTime;
                        departureCallback.onDepartureCallback(departureResult);
                    }
                },

                new Response.ErrorListener() {
                    //if volley raises an error during sending/response by
                    //alerting the listener
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The failed request object is handed back so the caller can resend it
                        // unchanged.
                        departureCallback.onDepartureBroadError(broadRequest);
                    }
                }
        );

        my.log(TAG, "requesting broadnext");
        queue.add(request);
    }

    @Override
    protected void handleSpecRequest(final PTVDepartureSpecRequest specRequest, final PTVDepartureCallback departureCallback) {
        String path = String.format(PATH_SPEC,
                specRequest.transportType,
                specRequest.lineID,
                specRequest.stopID,
                specRequest.directionID,
                specRequest.limit
        );

        String timeQuery = specRequest.getTimeQuery();
        // Appended straight after the template's trailing "?", so the time query must not start
        // with "?" or "&" itself.
        if(timeQuery != null) path += timeQuery;

        String url = generateCompleteURLWithSignature(path);

        JsonObjectRequest request
                = new JsonObjectRequest(
                Request.Method.GET, url, null,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        my.log(TAG, "onresponse specnext");
                        PTVTimetableArray timetable = PTVJSON.parseValuesArray(response);
                        // Unlike the broad handler, no timing fields are filled on this result.
                        departureCallback.onDepartureCallback(new PTVDepartureResult(timetable, specRequest.limit));
                    }
                },

                new Response.ErrorListener() {
                    //if volley raises an error during sending/response by
                    //alerting the listener
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        departureCallback.onDepartureSpecError(specRequest);
                    }
                }
        );

        my.log(TAG, "request specnext");
        queue.add(request);
    }

    @Override
    protected void handleNearbyRequest(final PTVNearbyRequest nearbyRequest, final PTVNearbyCallback nearbyCallback) {
        //the parsed nearby result is kept as the cached nearby result
        // Locale.US keeps a decimal point in the coordinates, whatever the device's locale.
        String path = String.format(Locale.US, PATH_NEARBY,
                nearbyRequest.lat, nearbyRequest.lon);

        String url = generateCompleteURLWithSignature(path);
        // doInBackground runs on a worker thread and onPostExecute on the main thread, so the
        // callback below always fires on the main thread; the signed URL reaches the task through
        // execute().
        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                my.log(TAG, "requesting nearby");
                StringBuilder response  = new StringBuilder("");
                try (BufferedReader in = new BufferedReader(
                            new InputStreamReader(new URL(strings[0]).openStream()))) {
                    String inputLine;
                    // readLine drops the line breaks, so the body is joined into one string, which
                    // does not change the JSON value.
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    return response.toString();
                } catch (MalformedURLException e) {
                    //reported as a failed request through the null result
                } catch (IOException e) {
                    //reported as a failed request through the null result
                }
                // Any malformed URL or read failure ends here, and null tells onPostExecute to
                // report an error.
                return null;
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                if(response == null) nearbyCallback.onPTVNearbyError(nearbyRequest);
                else {
                    try {
                        // The body must be a top-level JSON array; anything else raises
                        // JSONException and is reported through onPTVNearbyError.
                        PTVStopArray nearbyArray = PTVJSON.parseNearbyArray(new JSONArray(response));
                        PTVNearbyResult nearbyResult = new PTVNearbyResult(System.currentTimeMillis(), nearbyArray, nearbyRequest);
                        // The shared static cache is replaced before the callback runs, so the
                        // callback already sees the new value.
                        nearbyCachedResult = nearbyResult;
                        nearbyCallback.onPTVNearbyResult(nearbyResult);
                        my.log(TAG, "onresponse nearby");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        nearbyCallback.onPTVNearbyError(nearbyRequest);
                    }
                }
            }
        };


        task.execute(url);
    }

    @Override
    protected void handleDisruptionRequest(final PTVDisruptionRequest disruptRequest, final PTVDisruptionCallback disruptCallback) {
        //reuse the cached disruptions while they are still fresh
        if(disruptionCacheResult != null && System.currentTimeMillis() - disruptionCacheResult.timeCreated <= DISRUPTION_CACHE_TIME) {
            // On a cache hit the callback runs synchronously before this method returns, while a
            // miss answers later; for example, a result created at t and requested at t+90000 ms
            // has age 90000, which is at most 120000, so it is reused, but at t+150000 a new fetch
            // is made.
            disruptCallback.onDisruptionResult(disruptionCacheResult);
        } else {
            String path = String.format(PATH_DISRUPTION,
                    disruptRequest.getTypesString());

            String url = generateCompleteURLWithSignature(path);

            JsonObjectRequest request
                    = new JsonObjectRequest(
                    Request.Method.GET, url, null,

                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            my.log(TAG, "onresponse disruption)");
                            PTVDisruptionArray disruptionArray = PTVJSON.parseDisruptionArray(response);
                            PTVDisruptionResult disruptResult = new PTVDisruptionResult(System.currentTimeMillis(), disruptionArray);
                            // Stored with the time of parsing rather than of sending, so the
                            // two-minute window starts when the reply arrives.
                            disruptionCacheResult = disruptResult;
                            disruptCallback.onDisruptionResult(disruptResult);
                        }
                    },

                    new Response.ErrorListener() {
                        //if volley raises an error during sending/response by
                        //alerting the listener
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            disruptCallback.onDisruptionError(disruptRequest);
                        }
                    }
            );

            my.log(TAG, "requesting disruptions");
            queue.add(request);
        }
    }

    @Override
    protected void handleConnectionRequest(PTVConnectionRequest connectionRequest, PTVDepartureCallback departureCallback) {
    }

    @Override
    protected void handleStoppingRequest(final PTVStoppingRequest stoppingRequest, final PTVStoppingCallback stoppingCallback) {
        String path = String.format(PATH_STOPPING,
                stoppingRequest.transportType,
                stoppingRequest.runID,
                stoppingRequest.stopID);

        if(stoppingRequest.requestedDepartureTime != null) {
            // The requested local time is converted to the API's UTC string; with no time given
            // the query is left off entirely.
            String date = PTVDateTimeUtils.fromLocal2PTVUTC(stoppingRequest.requestedDepartureTime);
            path += "?for_utc=" + date;
        }

        String url = generateCompleteURLWithSignature(path);
        JsonObjectRequest request
                = new JsonObjectRequest(
                Request.Method.GET, url, null,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        my.log(TAG, "onresponse stoppingpattern");
                        // The stop values are parsed with the same values-array parser used for
                        // departures and then wrapped as a route.
                        PTVTimetableRoute stoppingValues = new PTVTimetableRoute(PTVJSON.parseValuesArray(response));
                        PTVStoppingResult stoppingResult = new PTVStoppingResult(stoppingValues, stoppingRequest);
                        // The caller's requestCode is echoed back so that several outstanding
                        // stopping requests can be told apart.
                        stoppingCallback.onStoppingResult(stoppingResult, stoppingRequest.requestCode);
                    }
                },

                new Response.ErrorListener() {
                    //if volley raises an error during sending/response by
                    //alerting the listener
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stoppingCallback.onStoppingError(stoppingRequest);
                    }
                }
        );

        my.log(TAG, "request stoppingpattern");
        queue.add(request);
    }

    @Override
    protected void handleSearchRequest(final String queryParam, final PTVSearchCallback searchCallback) {
        // For example, "flinders street" becomes "flinders_street"; the error callbacks receive
        // this rewritten query, not the caller's original.
        final String query = queryParam.replaceAll(" ", "_");
        String path = String.format(PATH_SEARCH, query);
        String url = generateCompleteURLWithSignature(path);

        JsonArrayRequest searchRequest
                = new JsonArrayRequest(
                url,

                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            my.log(TAG, "onresponse search)");
                            // The parser returns stops and lines as a pair, which is unpacked into
                            // the two callback arguments.
                            Pair<PTVStopArray, List<PTVLine>> result = PTVJSON.parseSearchArray(response);
                            searchCallback.onSearchResult(result.first, result.second);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure is reported the same way as a network failure.
                            searchCallback.onSearchError(query);
                        }
                    }
                },

                new Response.ErrorListener() {
                    //if volley raises an error during sending/response by
                    //alerting the listener
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        searchCallback.onSearchError(query);
                    }
                }
        );

        my.log(TAG, "request search of " + query);
        queue.add(searchRequest);
    }

    @Override
    protected void handleStopsOnLineRequest(final PTVLine line, final PTVStopsOnLineCallback callback) {
        String path = String.format(PATH_STOPSONLINE,
                line.getTransportType(),
                line.getLineID()
        );
        String url = generateCompleteURLWithSignature(path);

        JsonArrayRequest stopsLine = new JsonArrayRequest(
                url,

                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        my.log(TAG, "onresponse search)");
                        // Built outside the try block so the finally block can always deliver it.
                        PTVStopArray stopArray = new PTVStopArray();
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                stopArray.add(PTVJSON.parseStopObject(response.getJSONObject(i)));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs even after a JSONException, so if element i fails to parse the
                            // callback gets stops 0 to i-1 and no error is signalled.
                            callback.onPTVStopsOnLine(stopArray);
                        }
                    }
                },

                new Response.ErrorListener() {
                    //if volley raises an error during sending/response by
                    //alerting the listener
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure hands back the line object instead of a partial list.
                        callback.onPTVLineError(line);
                    }
                }
        );

        my.log(TAG, "request stops on line of ");
        queue.add(stopsLine);
    }

    //internal use public ptv api utility functions
    public static String generateCompleteURLWithSignature(String path) {
        // The devid parameter appended here must match the one generateSignature signs, since the
        // signature is computed over the path plus devid but without the base URL.
        StringBuffer url = new StringBuffer(PTV_BASE_URL)
                .append(path)
                .append(path.contains("?") ? "&" : "?")
                .append("devid=" + DEVELOPER_ID)
                .append("&signature=" + generateSignature(DEVELOPER_KEY, path, DEVELOPER_ID));

        my.log(TAG, url.toString());

        return url.toString();
    }

    /**
     * Signs the path plus devid with HMAC-SHA1 and returns the digest as 40 uppercase hex
     * characters, 20 bytes with two characters each.
     */
    private static String generateSignature(String privateKey, String uri, int developerId) {
        String signature;

        String encoding = "UTF-8";
        String HMAC_SHA1_ALGORITHM = "HmacSHA1";
        StringBuffer uriWithDeveloperID = new StringBuffer();
        uriWithDeveloperID.append(uri);
        uriWithDeveloperID.append(uri.contains("?") ? "&" : "?");
        // Uses the same "?" or "&" choice as generateCompleteURLWithSignature, so the signed
        // string equals the query part that is sent.
        uriWithDeveloperID.append("devid=" + developerId);

        try {
            byte[] keyBytes = privateKey.getBytes(encoding);

            byte[] uriBytes = uriWithDeveloperID.toString().getBytes(encoding);

            Key signingKey = new SecretKeySpec(keyBytes, HMAC_SHA1_ALGORITHM);

            Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);

            mac.init(signingKey);

            byte[] signatureBytes = mac.doFinal(uriBytes);

            StringBuffer buf = new StringBuffer(signatureBytes.length * 2);

            for (byte signatureByte : signatureBytes) {
                // Masking turns signed bytes into 0 to 255, so a byte of -1 becomes 255 and is
                // written as "ff" instead of a sign-extended hex string.
                int intVal = signatureByte & 0xff;

                // Pads single-digit values, so 10 is written as "0a" and every byte takes exactly
                // two characters.
                if (intVal < 0x10) {
                    buf.append("0");
                }

                buf.append(Integer.toHexString(intVal));
            }

            signature = buf.toString();

        } catch (UnsupportedEncodingException e) {
            // These checked exceptions are rethrown unchecked, so signing failures propagate out
            // of every request handler instead of reaching a callback.
            throw new RuntimeException(e);

        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e);
        }

        // Uppercasing happens last, so "0a" ends up as "0A".
        return signature.toString().toUpperCase();
    }

}
