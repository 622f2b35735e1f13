/*
 * Pairs one stop with one direction, and through the direction a line, plus a realtime id. Stop
 * questions are answered by delegating to the stop, and direction or line questions by delegating
 * to the direction. A platform can be built from fields, from its own JSON form or from a Parcel.
 * toJSON and the JSONObject constructor share this class's keys and nest the stop's and the
 * direction's own JSON.
 */
package com.pelnolia.api_ptv3.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnolia.geo.GeoCoord;

import org.json.JSONException;
import org.json.JSONObject;

public class PTVPlatform extends PTVTransportType implements PTVReadablePlatform, Parcelable
{
    private final int realtime_id;
    private final PTVStop stop;
    private final PTVDirection direction;

    public PTVPlatform(int realtime_id, PTVStop stop, PTVDirection dir)
    {
        super();
        this.realtime_id = realtime_id;
        this.stop = stop;
        this.direction = dir;
    }
    /**
     * Expects the shape toJSON writes, with the direction under dir rather than the API's
     * direction key that PTVJSON reads.
     */
    PTVPlatform(JSONObject obj)throws JSONException
    {
        super();
        realtime_id = obj.getInt(KEY_REALID);
        stop = new PTVStop(obj.getJSONObject(KEY_STOP));
        direction = new PTVDirection(obj.getJSONObject(KEY_DIRECTION));
    }


    public int getRealtimeID()
    {
        return realtime_id;
    }

    /**
     * The transport type comes from the stop, not from the direction's line.
     */
    @Override
    public int getTransportType() {
        return stop.getTransportType();
    }

    @Override
    public String getSuburb()
    {
        return stop.getSuburb();
    }


    @Override
    public int getStopID()
    {
        return stop.getStopID();
    }

    @Override
    public String getLocationName()
    {
        return stop.getLocationName();
    }

    /**
     * A platform keeps no distance of its own, so the stop's distance is returned.
     */
    @Override
    public float getDistance()
    {
        return stop.getDistance();
    }

    @Override
    public PTVStop getStop()
    {
        return stop;
    }

    @Override
    public boolean isHomeStop()
    {
        return stop.isHomeStop();
    }

    @Override
    public boolean isFavoriteStop()
    {
        return stop.isFavoriteStop();
    }

    @Override
    public String getUniqueStopID() {
        return stop.getUniqueStopID();
    }

    @Override
    public boolean inCity() {
        return stop.inCity();
    }

    public int getLineDirID()
    {
        return direction.getLineDirID();
    }

    public int getDirID()
    {
        return direction.getDirID();
    }

    public String getDirName()
    {
        return direction.getDirName();
    }

    public PTVDirection getDirection()
    {
        return direction;
    }

    @Override
    public int getLineID()
    {
        return direction.getLineID();
    }

    @Override
    public String getLineNumber() {
        return direction.getLineNumber();
    }

    @Override
    public String getLineName()
    {
        return direction.getLineName();
    }

    @Override
    public PTVLine getLine()
    {
        return direction.getLine();
    }

    @Override
    public GeoCoord getPosition() {
        return stop.getPosition();
    }

    private static final String KEY_REALID = "realtime_id";
    private static final String KEY_STOP = "stop";
    private static final String KEY_DIRECTION = "dir";

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Written in the order the Parcel constructor reads. Stop and direction use their own
        // Parcelable forms and are read back with their own class loaders.
        dest.writeInt(this.realtime_id);
        dest.writeParcelable(this.stop, flags);
        dest.writeParcelable(this.direction, flags);
    }

    protected PTVPlatform(Parcel in)
    {
        this.realtime_id = in.readInt();
        this.stop = in.readParcelable(PTVStop.class.getClassLoader());
        this.direction = in.readParcelable(PTVDirection.class.getClassLoader());
    }

    public static final Creator<PTVPlatform> CREATOR = new Creator<PTVPlatform>()
    {
        public PTVPlatform createFromParcel(Parcel source)
        {
            return new PTVPlatform(source);
        }

        public PTVPlatform[] newArray(int size)
        {
            return new PTVPlatform[size];
        }
    };

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put(KEY_REALID, realtime_id);
        object.put(KEY_STOP, stop.toJSON());
        object.put(KEY_DIRECTION, direction.toJSON());
        return object;
    }
}
