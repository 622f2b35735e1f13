package com.pelnolia.api_ptv3.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Class representing a list with departures. The list consists of PTVDepartures
 * where each of these departures are representation of SimpleTimeTableValues.
 * This class differentiates from the PTVTimetable class in the fact that
 * this class is just a collection of departures. It does not do anything
 * to discriminate the order of the departure list.
 */
public class PTVTimetableArray
    implements Parcelable
{
    /********************************************************************
     * The timetableValues that are available for this object.
     */
    private final List<PTVTimetableValue> timetableValues;

    /**
     * Used for transmitting this data type to other android components.
     */
    public static final Parcelable.Creator<PTVTimetableArray> CREATOR =
            new Parcelable.Creator<PTVTimetableArray>() {
                @Override
                public PTVTimetableArray createFromParcel(final Parcel in) {
                    return new PTVTimetableArray(in);
                }

                @Override
                public PTVTimetableArray[] newArray(final int size) {
                    return new PTVTimetableArray[size];
                }
            };


    /**
     * Constructors for the departure object. A null list is replaced by an empty one.
     */
    public PTVTimetableArray()
    {
        timetableValues =
            new ArrayList<>();
    }
    /**
     * A non-null list is kept as is, not copied, so add and clear here also change the caller's
     * list.
     */
    public PTVTimetableArray(final List<PTVTimetableValue> list)
    {
        timetableValues =
                (list == null) ? new ArrayList<PTVTimetableValue>()
                        : list;
    }
    /**
     * Copies each element into the fresh ArrayList from this(), in array order.
     */
    public PTVTimetableArray(final PTVTimetableValue[] array) {
        this();
        for( int i = 0; i < array.length; i++)
            timetableValues.add(array[i]);
    }

    /**
     * Mirrors writeToParcel, which writes only the typed list. Subclasses read their own fields
     * after it.
     */
    protected PTVTimetableArray(Parcel in) {
        timetableValues = in.createTypedArrayList(PTVTimetableValue.CREATOR);
    }

    public void add(final PTVTimetableValue value) {
        timetableValues.add(value);
    }
    public PTVTimetableValue get(int position) {
        return timetableValues.get(position);
    }
    public int size() {
        return timetableValues.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeTypedList(timetableValues);
    }

    public void clear() {
        timetableValues.clear();
    }

    /**
     * @return The entire collection.
     */
    public List<PTVTimetableValue> getList() {
        return timetableValues;
    }

    /**
     * Appends every departure from the given array after the existing ones, in its order.
     * Duplicates are not removed.
     */
    public void addConnectionDepartures(final PTVTimetableArray timetableArray, final DateTime connectionTime)
    {
        for( int i = 0; i < timetableArray.size(); i++ ) {
            final PTVTimetableValue dep =
                timetableArray.get(i);

            // all departures are added; connectionTime is not used for filtering
            timetableValues.add(dep);
        }
    }

    /**
     * Keeps list order. A JSONException from any value's toJSON aborts the whole conversion.
     */
    public JSONArray toJSONArray()
        throws JSONException
    {
        final JSONArray array =
            new JSONArray();
        for( int i = 0; i < size(); i++ ) {
            final PTVTimetableValue dep =
                get(i);
            array.put(dep.toJSON());
        }

        return array;
    }
}
