package com.pelnolia.api_ptv3.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnolia.api_ptv3.utils.PTVUtility;
import com.pelnolia.geo.GeoCoord;
import com.pelnolia.geo.GeoPosition;
import com.pelnolia.geo.GeoService;
import com.pelnolia.melbournevictransit.Memory.FavouriteHash;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/*******************************************************************************
 *
 *   Class representing a PTV stop information. Contains all the
 * necessary data that PTV supplies. This is a pure java class and
 * does not extend an Android class. It only includes Parcelable class
 * interface to make it useable when passing around Intent objects.
 * It can also be converted to JSON so the stops list can be saved.
 * 
 ******************************************************************************/
public class PTVStop
    extends PTVTransportType
    implements PTVReadableStop, IPTVDisplay, Parcelable
{
    /**
     * Possible keys of data accessed through the JSON representation
     */
    private static final String KEY_SUBURB = "suburb";
    private static final String KEY_TYPE = "transport_type";
    private static final String KEY_STOPID = "stop_id";
    private static final String KEY_LOCATION_NAME = "name";
    private static final String KEY_COORD = "coord";

    /********************************************************************
     * Used for passing this class around in intents.
     */
    public static final Parcelable.Creator<PTVStop> CREATOR =
        new Parcelable.Creator<PTVStop>()
        {
            @Override
            public PTVStop createFromParcel(Parcel in) {
                return new PTVStop(in);
            }

            @Override
            public PTVStop[] newArray(int size) {
                return new PTVStop[size];
            }
        };

    /**
     * The data accessible in this class. Consists of many various pieces depending
     * on what they are.
     */
    private final int transport_type;
    /**
     * The name of the suburb this stop is located in.
     */
    private final String suburb;
    private final int stop_id;
    private final String location_name;
    private final String shortName;
    private final GeoCoord coord;
    private final boolean inCity;
    /**
     * Variables that may or may not be set by user choice. Since it's not all the time that
     * this data will be needed, simply use 0 or false values.
     */
    private float distance;
    /**
     * Whether the stop is shown at the top.
     */
    private boolean closestOfType;
    private boolean isHomeStop;
    private boolean isFavoriteStop;

    /**
     * inCity and shortName are derived from the coordinates and name here. The fields they depend
     * on are final, so they are never recalculated.
     */
    public PTVStop(
            final String suburb,
            final int type,
            final int stopID,
            final String loc_name,
            final double lat,
            final double lon)
    {
        this.suburb = suburb;
        transport_type = type;
        stop_id = stopID;
        coord = new GeoCoord(lat, lon);
        location_name = loc_name;
        inCity = GeoService.inBounds(
            coord,
            PTVUtility.CITY_GRID);
        shortName = calcShortName(loc_name);
    }

    /**
     * Only the five stored keys are read. Distance and the home flag start at zero and false.
     * inCity and shortName are recomputed rather than read.
     */
    PTVStop(final JSONObject object)
        throws JSONException
    {
        suburb = object.getString(KEY_SUBURB);
        transport_type = object.getInt(KEY_TYPE);
        stop_id = object.getInt(KEY_STOPID);
        location_name = object.getString(KEY_LOCATION_NAME);
        coord = new GeoCoord(object.getJSONObject(KEY_COORD));
        inCity = GeoService.inBounds(
            coord,
            PTVUtility.CITY_GRID);
        shortName = calcShortName(location_name);
    }

    /**
     * The coordinate is copied into a new GeoCoord. Distance and the home flag are not copied and
     * start at zero and false.
     */
    public PTVStop(final PTVStop copy) {
        suburb = copy.suburb;
    	transport_type = copy.transport_type;
    	location_name = copy.location_name;
    	stop_id = copy.stop_id;
    	coord = new GeoCoord(copy.coord);
        inCity = copy.inCity;
        shortName = calcShortName(copy.location_name);
    }

    /**
     * Cuts the name back to the part before a trailing "station" or "railway station" in any case,
     * and drops whatever follows it. For example, "Foo Railway Station/Bar Rd" becomes "Foo" and
     * "Foo Station" becomes "Foo". The word must follow a space; a name without " station" is
     * returned unchanged.
     */
    private String calcShortName(final String location_name) {
        String value = location_name;
        final Pattern pat = Pattern.compile("^.* (railway )?station", Pattern.CASE_INSENSITIVE);
        final Pattern pat2 = Pattern.compile(" (railway )?station", Pattern.CASE_INSENSITIVE);
        final Matcher matcher = pat.matcher(location_name);
        // The greedy .* makes the first match end at the last " station" in the name. The second
        // pattern then removes the first such word from that prefix.
        if(matcher.find()) {
            value = location_name.substring(matcher.start(), matcher.end());
            final Matcher pat2m = pat2.matcher(value);
            if(pat2m.find()) {
                value = pat2m.replaceFirst("");
            }
        }

        return value;
    }

    /**
     * Field order must match writeToParcel exactly. Unlike the JSON form, the parcel carries the
     * home flag, distance, inCity and shortName, so they survive an Intent unchanged. The
     * favourite byte is restored into the field, while isFavoriteStop() reads FavouriteHash.
     */
    protected PTVStop(final Parcel in) {
        suburb = in.readString();
        transport_type = in.readInt();
        stop_id = in.readInt();
        location_name = in.readString();
        coord = in.readParcelable(GeoCoord.class.getClassLoader());
        isFavoriteStop = in.readByte() != 0;
        isHomeStop = in.readByte() != 0;
        distance = in.readFloat();
        inCity = in.readByte() != 0;
        shortName = in.readString();
    }

    @Override // implementation
    public int getTransportType() {
        return transport_type;
    }
    /**
     * The name of the suburb.
     *
     * @return The suburb.
     */
    @Override
    public String getSuburb() {
        return suburb;
    }
    /**
     * Get the stop ID of the stop. Stop IDs of different transport mode types
     * may overlap, so see getUniqueStopID() for a combined ID.
     *
     * @return The stop ID.
     */
    @Override
    public int getStopID() {
        return stop_id;
    }

    /**
     * Returns the name of the stop location. Also see getShortName().
     *
     * @see getShortName()
     *
     * @return The long descriptive name of the location
     */
    @Override
    public String getLocationName() {
        return location_name;
    }

    /**
     * The name shown to the user.
     *
     * @return The location name
     */
    public String getDisplayName() {
        return location_name;
    }

    /**
     * Distance to the location set by setDistance().
     *
     * @return The distance to the location assigned to this object.
     */
    @Override
    public float getDistance() {
        return distance;
    }

    /**
     * Method embedded to gain access to the core stop of this object.
     *
     * @return The core stop of this object.
     */
    @Override
    public PTVStop getStop() {
        return this;
    }

    /**
     * @return True, this is a home stop.
     */
    @Override
    public boolean isHomeStop() {
        return isHomeStop;
    }

    /**
     * Calls to the method ensures that this is never out dated! Sometimes stop favoritisms can change and
     * simply saving a value into a variable is not enough to be safe.
     *
     * @return True, this stop is set as favourite.
     */
    @Override
    public boolean isFavoriteStop() {
        return FavouriteHash.isFavoriteStop(this);
    }

    @Override // getPosition
    public GeoCoord getPosition() {
        return coord;
    }

    /**
     * Method to set the distance this stop is to a given point. The distance can
     * then be sorted by so the closest stop is always used.
     */
    public void setDistance(final GeoPosition geoLoc) {
        // Stored as a float. A stop whose distance is never set keeps 0, which getSubtext treats
        // as nothing to show.
        distance = (float)geoLoc.getPosition().distance(coord);
    }

    @Override // implementation
    public String getShortText() {
        return PTVUtility.getCircleText(this);
    }

    @Override // implementation
    public String getTitleText() {
        return getDisplayName();
    }

    /**
     * Examples: 0 gives an empty string, 350.7 gives "350 m " (truncated, with a trailing space),
     * and 1234 gives "1.2 km". String.format uses the default locale, so the decimal separator can
     * differ.
     */
    @Override // implementation
    public String getSubtext() {
        String value = "";
        if (distance == 0) {   // error/nothing here to display
        }
        else if (distance <= 500) {    // distance up to 500m, show whole metres
            value = String.format("%d m ", (int)distance);
        }
        else { // distance greater than 500m, just show the km
            value = String.format("%.1f km", distance / 1000.0F);
        }

        return value;
    }


    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(suburb);
        dest.writeInt(transport_type);
        dest.writeInt(stop_id);
        dest.writeString(location_name);
        dest.writeParcelable(coord, flags);
        dest.writeByte((byte)(isFavoriteStop ? 1 : 0));
        dest.writeByte((byte)(isHomeStop ? 1 : 0));
        dest.writeFloat(distance);
        dest.writeByte((byte)(inCity ? 1 : 0));
        dest.writeString(shortName);
    }

    /**
     * Saves only identity and position. Favourite, home and distance are not saved, and the JSON
     * constructor rebuilds inCity and shortName.
     */
    @Override
    public JSONObject toJSON()
        throws JSONException
    {
        final JSONObject object =
            new JSONObject();
        object.put(KEY_SUBURB, suburb);
        object.put(KEY_TYPE, transport_type);
        object.put(KEY_STOPID, stop_id);
        object.put(KEY_LOCATION_NAME, location_name);
        object.put(KEY_COORD, coord.toJSON());
        return object;
    }

    /**
     * Joins stop ID and transport type as decimal digits with no separator, so stop 1234 of type 2
     * gives "12342".
     */
    @Override // implementation
    public String getUniqueStopID() {
        return String.format("%d%d", stop_id, transport_type);
    }

    /************************************************************************************************/
    @Override // implementation
    public Object clone()
        throws CloneNotSupportedException
    {
        return super.clone();
    }

    /**
     * Set the stop as a favourite stop, this will not supply the stop with any more functionality other 
     * than being able to be displayed in the favourite stops list. No ordering or collecting is done by
     * the stop, it simply states are false or true.
     */
    public void setIsFavoriteStop(final boolean isFavoriteStop) {
        // Writes only to FavouriteHash; the isFavoriteStop field is left as it is.
        FavouriteHash.setStopFavorite(
            this,
            isFavoriteStop);
    }

    /**
     * Stops are equal when stop ID and transport type match; name, position and flags are ignored.
     * PTVStopArray.add relies on this to skip duplicates.
     */
    @Override // equals
    public boolean equals(final Object o) {
        boolean equal = false;
        if( o == this )
            equal = true;
        else if( o instanceof PTVStop ) {
            final PTVStop theStop = (PTVStop)o;
            equal = (theStop.stop_id == stop_id) && (theStop.getTransportType() == transport_type);
        }

        return equal;
    }

    @Override
    public boolean inCity() {
        return inCity;
    }

    public String getShortName() {
        return shortName;
    }

    public boolean isShowTop() {
        return closestOfType;
    }
}
