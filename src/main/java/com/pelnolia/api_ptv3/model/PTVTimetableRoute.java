package com.pelnolia.api_ptv3.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelnolia.geo.GeoService;

import java.util.List;

/**
 * Basic data type with extended functionality. This is a more flexible data type than a basic
 * array that uses methods to access the same data.
 */
public class PTVTimetableRoute
    extends PTVTimetableArray
    implements Parcelable
{
    /********************************************************************
     * Used to store this data, this is used sometimes for displaying this
     * value back to the user so that it is clear what stop they can follow to obtain this route.
     * If not set otherwise it is -1.
     */
     private int nearestStopID = -1;

    public PTVTimetableRoute() {
        super();
    }
    /**
     * The object may be created from other data types like arrays or lists to simplify
     * their dataset to a collection a PTVDepartures. The object can also be created empty
     * to be filled in later if required.
     *
     * @param objects
     */
    public PTVTimetableRoute(final List<PTVTimetableValue> objects) {
        // Each value is added to the empty list made by the implicit super(). A null list throws
        // NullPointerException.
        for( PTVTimetableValue data : objects ) {
            super.add(data);
        }
    }
    public PTVTimetableRoute(final PTVTimetableArray objects) {
        for(int i = 0; i < objects.size(); i++ ) {
            super.add(objects.get(i));
        }
    }

    /**
     * Reads the parent list first and then nearestStopID, matching the order writeToParcel writes
     * them.
     */
    protected PTVTimetableRoute(final Parcel in) {
        super(in);
        nearestStopID = in.readInt();
    }

    public static final Creator<PTVTimetableRoute> CREATOR =
        new Creator<PTVTimetableRoute>() {
            @Override
            public PTVTimetableRoute createFromParcel(final Parcel in) {
                return new PTVTimetableRoute(in);
            }

            @Override
            public PTVTimetableRoute[] newArray(final int size) {
                return new PTVTimetableRoute[size];
            }
        };

    @Override // writeToParcel
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(nearestStopID);
    }

    @Override // describeContents
    public int describeContents() {
        return 0;
    }

    /**
     * This method will set the nearest stop that this route can be picked up at.
     * If a null location is given, -1 is returned.
     *
     * @pre All stops should been added to this route. They should have position values associated into them.
     * @param location The location where the route starts.
     * @return The nearest stop that should be used for picking up this route.
     */
    public int setNearbyStop(final Location location) {
        int value = 0;
        // A null location returns -1 without changing nearestStopID. With no values, the stored
        // nearestStopID is returned unchanged, which is -1 if it was never set.
        if( location == null ) // an invalid user location, null...
            value = -1;
        else {
            // Starting at Double.MAX_VALUE ensures the first value is taken. Only a strictly
            // smaller distance replaces it, so a tie keeps the earlier value.
            double distanceNearestStop = Double.MAX_VALUE;
            for( int i = 0; i < size(); i++ ) {
                final PTVTimetableValue dep =
                    get(i);

                final double disatnceToValue =
                    GeoService.distanceTo(location, dep.getPosition());
                if( disatnceToValue < distanceNearestStop ) {
                    distanceNearestStop = disatnceToValue;
                    nearestStopID = dep.getStopID();
                }
            }
            value = nearestStopID;
        }

        return value;
    }
}
