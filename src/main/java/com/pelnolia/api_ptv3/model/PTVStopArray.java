package com.pelnolia.api_ptv3.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelnolia.api_ptv3.utils.PTVUtility;
import com.pelnolia.geo.GeoLocation;
import com.pelnolia.melbournevictransit.usability.PTVStopComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A representation of a collection of PTVStops.
 */
public class PTVStopArray
	implements PTVStopMethods, Parcelable
{
	/**
	 * The data used by this class. This stop array is stored in a
	 * List to enable auto growing capability.
	 */
	private List<PTVStop> stops;
	private GeoLocation sortPoint;

	/********************************************************************
	 * Parcelable implementation to enable transfering the data through intents
	 */
	public static final Creator<PTVStopArray> CREATOR =
		new Creator<PTVStopArray>()
		{
			@Override
			public PTVStopArray createFromParcel(Parcel in) {
				return new PTVStopArray(in);
			}

			@Override
			public PTVStopArray[] newArray(int size) {
				return new PTVStopArray[size];
			}
		};

	/**
	 * Simple constructor, will automatically create the List used.
	 */
	public PTVStopArray() {
		stops = new ArrayList<PTVStop>();
		check();
	}
	
	/**
	 * Arrays.asList wraps the array without copying and returns a fixed-size list. Sorting writes
	 * through to the caller's array, and add() of a new stop throws UnsupportedOperationException.
	 */
	public PTVStopArray(final PTVStop[] stops) {
		this.stops = Arrays.asList(stops);
		check();
	}
	
	/**
	 * The caller's list is kept, not copied, so later adds and sorts change it too. check()
	 * replaces a null list with an empty ArrayList.
	 */
	public PTVStopArray(final List<PTVStop> stops) {
		this.stops = stops;
		check();
	}

	/**
	 * Reads the stop list and then sortPoint, in the order writeToParcel writes them.
	 */
	protected PTVStopArray(final Parcel in) {
		stops = in.createTypedArrayList(PTVStop.CREATOR);
		sortPoint = in.readParcelable(GeoLocation.class.getClassLoader());
	}

	private void check() {
		if( stops == null )
			stops = new ArrayList<PTVStop>();
	}

	/**
	 * Skips a stop equal to one already held, so each stop ID and transport type pair appears at
	 * most once. The scan is linear, so adding n stops costs O(n²) comparisons.
	 */
	@Override // implementation
	public void add(final PTVStop object) {
		for (int i = 0; i < stops.size(); i++) {
			final PTVStop tStop = stops.get(i);
			if( tStop.equals(object) )
				return;
		}
		stops.add(object);		
	}
	/**
	 * Goes through add(), so duplicates are dropped both within the argument and against stops
	 * already held. First occurrences keep their order.
	 */
	public void addAll(final List<PTVStop> stops) {
		for( int i = 0; i < stops.size(); i++ )
			add(stops.get(i));
	}

	@Override // getAllStops
	public List<PTVStop> getAllStops() {
		return stops;
	}

	/**
	 * A null location leaves both the order and every stop's distance unchanged. Otherwise each
	 * distance is recomputed against the same location before sorting.
	 */
	@Override // implementation
	public void sortByLocationANDMode(final Location loc) {
        if( loc != null ) {
            for( int i = 0; i < stops.size(); i++ ) {
                final PTVStop rStop = stops.get(i);
                rStop.setDistance(
                        new GeoLocation(loc));
            }
            // sort type 1: transport mode, then distance
            Collections.sort(
                    stops,
                    new PTVStopComparator(PTVStopComparator.MODE_TYPE_AND_DISTANCE));
        }
	}

    /**
     * Same null handling and distance refresh as sortByLocationANDMode.
     */
    @Override // sortByLocation
    public void sortByLocation(final Location loc) {
        if( loc != null ) {
            for( int i = 0; i < stops.size(); i++ ) {
                final PTVStop rStop = stops.get(i);
                rStop.setDistance(
                    new GeoLocation(loc));
            }
            // sort type 0: distance only
            Collections.sort(
                stops,
                new PTVStopComparator(PTVStopComparator.MODE_DISTANCE));
        }
    }

    @Override
    public void clearStops() {
        stops.clear();
    }
	
	private boolean hasTransportType(final int transportType) {
		boolean has_type = false;

		for( int i = 0; i < size(); i++ ) {
			if( get(i).getTransportType() == transportType) {
				has_type = true;
				break;
			}
		}

		return has_type;
	}

	/**
	 * Test if any of the stops are stops of a train (transport type 0).
	 * @return True if the collection contains atleast one metro station, false if not.
	 */
	@Override
	public boolean hasMetro() {
		return hasTransportType(PTVUtility.METRO);
	}
	/**
	 * Test if any of the stops are stops of a V/Line train (transport type 3).
	 * @return True if the collection contains atleast one V/Line station, false if not.
	 */
	@Override
	public boolean hasVline() {
		return hasTransportType(PTVUtility.VLINE);
	}
	/**
	 * Test if any of the stops are stops of a tram (transport type 1).
	 * @return True if the collection contains atleast one tram stop, false if not.
	 */
	@Override
	public boolean hasTram() {
		return hasTransportType(PTVUtility.TRAM);
	}
	/**
	 * Test if any of the stops are rider stops (transport type 4).
	 * @return True if the collection contains atleast one rider stop, false if not.
	 */
	@Override
	public boolean hasRider() {
		return hasTransportType(PTVUtility.RIDER);
	}
	/**
	 * Test if any of the stops are stops of a bus (transport type 2).
	 * @return True if the collection contains atleast one bus stop, false if not.
	 */
	@Override
	public boolean hasBus() {
		return hasTransportType(PTVUtility.BUS);
	}

	/**
	 * A basic size method. Allows this data structure to be acessed as an array.
	 * @return The number of elements in the underlying collection.
	 */
	@Override
	public int size() {		
		return stops.size();
	}

	/**
	 * A basic getter method. Allows this data structure to be acessed as an array.
	 * @param i The index of the stop. An exception will be thrown if it does not exist.
	 * @return The PTVStop object.
	 */
	@Override
	public PTVStop get(final int i) {
		return stops.get(i);
	}


	@Override // describeContents
	public int describeContents() {
		return 0;
	}

	@Override // writeToParcel
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeTypedList(stops);
		dest.writeParcelable(sortPoint, flags);
	}

    /**
     * Same null handling and distance refresh as the other sorts; only the comparator mode
     * differs.
     */
    public void sortTrainTop(final Location userLocation) {
        if( userLocation != null ) {
            for( int i = 0; i < stops.size(); i++ ) {
                final PTVStop rStop = stops.get(i);
                rStop.setDistance(
                    new GeoLocation(userLocation));
            }
            // sort type 3: trains at the top
            Collections.sort(
                stops,
                new PTVStopComparator(PTVStopComparator.MODE_TRAIN_UPTOP));
        }
    }
}
