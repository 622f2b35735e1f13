/*
 * Holds an immutable latitude and longitude and converts it to and from JSON under the keys lat
 * and lon, and to and from a Parcel as two doubles. It also measures the surface distance to
 * another position through android.location.Location. Because getPosition returns the object
 * itself, distance accepts another GeoCoord as well as wrappers such as GeoLocation or
 * GeoSpaceTime.
 */
package com.pelnolia.geo;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A latitude and longitude in degrees. It can be saved as JSON and passed in intents.
 */
public class GeoCoord implements GeoPosition, Parcelable {
    private static final String KEY_LAT = "lat";
    private static final String KEY_LON = "lon";

    public static final Parcelable.Creator<GeoCoord> CREATOR =
        new Parcelable.Creator<GeoCoord>() {
            @Override
            public GeoCoord createFromParcel(Parcel in) {
                // Java evaluates arguments left to right, so the first double read becomes the
                // latitude, matching the order writeToParcel writes them.
                return new GeoCoord(in.readDouble(), in.readDouble());
            }

            @Override
            public GeoCoord[] newArray(int size) {
                return new GeoCoord[size];
            }
        };

    public final double latitude;
    public final double longitude;

    public GeoCoord(final double latitude, final double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public GeoCoord(final GeoCoord copy) {
        this(copy.latitude, copy.longitude);
    }

    /**
     * Reads the keys that toJSON writes.
     */
    public GeoCoord(final JSONObject object)
        throws JSONException
    {
        // getDouble throws JSONException when a key is missing or not numeric, so an incomplete
        // object fails instead of producing a coordinate.
        this(object.getDouble(KEY_LAT), object.getDouble(KEY_LON));
    }

    public JSONObject toJSON()
        throws JSONException
    {
        final JSONObject object = new JSONObject();
        object.put(KEY_LAT, latitude);
        object.put(KEY_LON, longitude);
        return object;
    }

    /**
     * The distance in metres along the earth's surface.
     */
    public double distance(final GeoPosition position) {
        final GeoCoord other = position.getPosition();
        final float[] results = new float[1];
        // distanceBetween writes the metres into results[0] as a float, so the returned double has
        // only float precision.
        Location.distanceBetween(latitude, longitude, other.latitude, other.longitude, results);
        return results[0];
    }

    @Override
    public GeoCoord getPosition() {
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }
}
