/*
 * Wraps the latitude and longitude of an Android Location fix as a GeoCoord and drops the fix's
 * other fields. It carries that coordinate through a Parcel by nesting GeoCoord's own parcel form.
 */
package com.pelnolia.geo;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The position of a device location fix.
 */
public class GeoLocation implements GeoPosition, Parcelable {

    public static final Parcelable.Creator<GeoLocation> CREATOR =
        new Parcelable.Creator<GeoLocation>() {
            @Override
            public GeoLocation createFromParcel(Parcel in) {
                return new GeoLocation(in);
            }

            @Override
            public GeoLocation[] newArray(int size) {
                return new GeoLocation[size];
            }
        };

    private final GeoCoord position;

    public GeoLocation(final Location location) {
        position = new GeoCoord(location.getLatitude(), location.getLongitude());
    }

    protected GeoLocation(final Parcel in) {
        // readParcelable needs a class loader that can find GeoCoord to rebuild the nested object
        // written by writeParcelable.
        position = in.readParcelable(GeoCoord.class.getClassLoader());
    }

    @Override
    public GeoCoord getPosition() {
        return position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(position, flags);
    }
}
