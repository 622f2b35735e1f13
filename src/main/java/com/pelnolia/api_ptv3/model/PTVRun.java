package com.pelnolia.api_ptv3.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnolia.melbournevictransit.storage.JSONRepresentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Representation of a run received by the PTV API.
 *
 * This class implements Parcelable so it can be passed around as an object, and
 * JSONRepresentation so it can be converted into a JSONObject.
 */
public class PTVRun
    implements PTVRunReadable, Parcelable, JSONRepresentation
{
    /**
     * The keys to access all of the data in the JSON representation of this object.
     */
    private static final String KEY_DEST_NAME = "dest_name";
    private static final String KEY_DEST_ID   = "dest_id";
    private static final String KEY_NUMSKIP   = "num_skipped";
    private static final String KEY_RUNID     = "run_id";
    private static final String KEY_TRANSPORT_TYPE = "transport_type";

    /********************************************************************
     * Used for transmitting object data.
     */
    public static final Creator<PTVRun> CREATOR =
        new Creator<PTVRun>() {
            @Override
            public PTVRun createFromParcel(Parcel in) {
                return new PTVRun(in);
            }

            @Override
            public PTVRun[] newArray(int size) {
                return new PTVRun[size];
            }
        };
    /**
     * The data used by this run value.
     */
    private final int    destination_id;
    private final String destination_name;
    private final int    num_skipped;
    private final int    run_id;
    private final int    transport_type;

    /**
     * The basic constructor to create a run object.
     *
     * @param transport_type The mode of transport of this run. (TRAIN, TRAM, BUS, etc.)
     * @param run_id The ID of the run used for information regarding it.
     * @param num_skipped The number of skipped stops.
     * @param dest_id The dest_ID used as a key for destination names.
     * @param dest_name The name of the destination.
     */
    public PTVRun(
        final int transport_type,
        final int run_id,
        final int num_skipped,
        final int dest_id,
        final String dest_name)
    {
        this.transport_type = transport_type;
        this.run_id         = run_id;
        this.num_skipped    = num_skipped;
        destination_id      = dest_id;
        destination_name    = dest_name;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: transport type, run ID, skipped
     * count, destination ID, then name. If one side changes without the other, the values come
     * back silently mixed up.
     */
    protected PTVRun(final Parcel in) {
        transport_type   = in.readInt();
        run_id           = in.readInt();
        num_skipped      = in.readInt();
        destination_id   = in.readInt();
        destination_name = in.readString();
    }

    /**
     * Rebuilds a run from the object that toJSON produces. Every key is required. getInt and
     * getString throw JSONException when a key is missing or has the wrong type, so a partial run
     * is never created.
     */
    PTVRun(final JSONObject object)
        throws JSONException
     {
        transport_type   = object.getInt(KEY_TRANSPORT_TYPE);
        num_skipped      = object.getInt(KEY_NUMSKIP);
        run_id           = object.getInt(KEY_RUNID);
        destination_id   = object.getInt(KEY_DEST_ID);
        destination_name = object.getString(KEY_DEST_NAME);
     }

    @Override // getDestinationID
    public int getDestinationID() {
        return destination_id;
    }

    @Override // getDestinationName
    public String getDestinationName() {
        return destination_name;
    }

    @Override // getNumSkipped
    public int getNumSkipped() {
        return num_skipped;
    }

    @Override // getRunID
    public int getRunID() {
        return run_id;
    }

    @Override // getTransportType
    public int getTransportType() {
        return transport_type;
    }

    /**
     * Both views return this same instance, not a copy.
     */
    @Override // getRun
    public PTVRun getRun() {
        return this;
    }

    @Override // getRunReadable
    public PTVRunReadable getRunReadable() {
        return this;
    }

    @Override // describeContents
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format the Parcel constructor reads back, so keep the two in step.
     */
    @Override // writeToParcel
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(transport_type);
        dest.writeInt(run_id);
        dest.writeInt(num_skipped);
        dest.writeInt(destination_id);
        dest.writeString(destination_name);
    }

    /**
     * Writes the same five keys the JSON constructor reads, so the result round-trips.
     */
    @Override // implementation
    public JSONObject toJSON()
        throws JSONException
    {
        final JSONObject object =
            new JSONObject();
        object.put(KEY_TRANSPORT_TYPE, transport_type);
        object.put(KEY_RUNID, run_id);
        object.put(KEY_NUMSKIP, num_skipped);
        object.put(KEY_DEST_ID, destination_id);
        object.put(KEY_DEST_NAME, destination_name);

        return object;
    }
}
