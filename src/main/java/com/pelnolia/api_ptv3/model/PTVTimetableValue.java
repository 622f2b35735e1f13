/*
 * Models one scheduled departure by combining a platform (stop, line and direction data) with a
 * run (destination and skipped stops), a departure time and a flags string. Nearly every getter
 * forwards to the platform or the run, so this class mainly adds time checks and display text. The
 * time checks subtract the system clock from the stored departure millis, so their results change
 * from call to call. Instances are rebuilt either from the JSON written by toJSON or from the
 * Parcel written by writeToParcel, and each pair must use the same keys or the same order.
 */
package com.pelnolia.api_ptv3.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.pelnolia.api_ptv3.utils.PTVUtility;
import com.pelnolia.geo.GeoCoord;
import com.pelnolia.geo.GeoPosition;
import com.pelnolia.melbournevictransit.util.StringUtil;

import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class PTVTimetableValue extends PTVTransportType implements PTVReadableTimetableValue, Parcelable {
	private static final String KEY_DEPART_TIME = "depart_time";
	private static final String KEY_FLAGS = "flags";
	private static final String KEY_RUN = "run";
	private static final String KEY_PLATFORM = "platform";
	private static final String KEY_ORG_DEPART_TIME = "org_depart_time";

	private final PTVPlatform platform;
	private final PTVRun run;
	
	private final DateTime departTime;
	private final String flags;
	
	private List<PTVDisruptInfo> disruptionArray;

	private boolean isTerminus;
	private String bodyText;

	/**
	 * Stores the disruption list by reference without copying it, so later changes to that list
	 * show through getDisruptionList.
	 */
	public PTVTimetableValue(PTVPlatform platform, PTVRun run, DateTime dateTime, String flags, List<PTVDisruptInfo> disruptions) {
		this.platform = platform;
		this.run = run;
		this.departTime = dateTime;
		this.flags = flags;
		this.disruptionArray = disruptions;
	}

	/**
	 * Reads the same four keys that toJSON writes; org.json's getters throw JSONException when a
	 * key is missing or has the wrong type, so a partial object fails as a whole.
	 */
	PTVTimetableValue(JSONObject json) throws JSONException {
		platform = new PTVPlatform(json.getJSONObject(KEY_PLATFORM));
		run = new PTVRun(json.getJSONObject(KEY_RUN));
		flags = json.getString(KEY_FLAGS);
		departTime = new DateTime(json.getLong(KEY_DEPART_TIME));
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();

		json.put(KEY_PLATFORM, platform.toJSON());
		json.put(KEY_RUN, run.toJSON());
		json.put(KEY_FLAGS, flags);
		// The depart time is stored as epoch millis, which the JSON constructor turns back into a
		// DateTime in the default zone.
		json.put(KEY_DEPART_TIME, departTime.getMillis());

		return json;
	}

	@Override
	public long millisToDepart() {
		// Positive while the departure is still ahead, and zero or negative once it has passed.
		return departTime.getMillis() - System.currentTimeMillis();
	}
	
	@Override
	public DateTime getDepartTime() {
		return departTime;
	}

	@Override
	public PTVStop getStop() {
		return platform.getStop();
	}
	
	@Override
	public int getStopID() {
		return platform.getStopID();
	}

	@Override
	public String getSuburb() {
		return platform.getSuburb();
	}

	@Override
	public String getLocationName() {
		return platform.getLocationName();
	}

	@Override
	public PTVRun getRun() {
		return run;
	}

	@Override
	public GeoCoord getPosition() {
		return platform.getPosition();
	}

	@Override
	public int getTransportType() {
		return platform.getTransportType();
	}
	
	@Override
	public int getLineDirID() {
		return platform.getLineDirID();
	}

	@Override
	public int getDirID() {
		return platform.getDirID();
	}

	@Override
	public String getDirName() {
		return platform.getDirName();
	}

	@Override
	public PTVDirection getDirection() {
		return platform.getDirection();
	}

	@Override
	public int getLineID() {
		return platform.getLineID();
	}

	@Override
	public int getNumSkipped() {
		return run.getNumSkipped();
	}

	public void setDistance(GeoPosition location) {
		// Changes the stop object held by the platform; only the platform reference is final, not
		// the stop it holds.
		platform.getStop().setDistance(location);
	}

	@Override
	public float getDistance() {
		return platform.getDistance();
	}

	@Override
	public int getDestinationID() {
		return run.getDestinationID();
	}

	@Override
	public String getDestinationName() {
		return run.getDestinationName();
	}

	@Override
	public PTVRunReadable getRunReadable() {
		return run;
	}

	public boolean yellowDepart() {
		// True only in the five minutes before departure: 5 * 60 * 1000 = 300000 ms, so 240000 ms
		// left gives true, while 0 gives false because hasDeparted already treats that as gone.
		return millisToDepart() > 0 && millisToDepart() <= 5 * 60 * 1000;
	}

	@Override
	public int getRealtimeID() {
		// Always 0, whatever the run or platform hold.
		return 0;
	}

	@Override
	public boolean isHomeStop() {
		return this.platform.isHomeStop();
	}

	@Override
	public boolean isFavoriteStop() {
		return this.platform.isFavoriteStop();
	}

	@Override
	public PTVLine getLine() {
		return this.platform.getLine();
	}

	@Override
	public String getLineNumber() {
		return this.platform.getLineNumber();
	}

	@Override
	public String getLineName() {
		return this.platform.getLineName();
	}

	@Override
	public boolean inCity() {
		return this.platform.inCity();
	}

	@Override
	public String getUniqueStopID() {
		return this.platform.getUniqueStopID();
	}

	public String getShortText() {
		// Trains, whether metro or V/Line, take their letter from the direction name; every other
		// type defers to the line's own short text.
		if (this.getTransportType() == PTVUtility.METRO || this.getTransportType() == PTVUtility.VLINE) {
			//METRO AND VLINE TRAINS DONT HAVE LETTERS
			return StringUtil.getFirstLetter(this.getDirName());
		} else {
			return this.getLine().getShortText();
		}

	}

	public boolean hasServiceChange() {
		if (this.isMetro() || this.isVline()) {
			// contentEquals is an exact, case-sensitive match, so a run ending short of its
			// direction's named end, or one whose names differ only in case, counts as a service
			// change.
			return !this.getDirName().contentEquals(this.getDestinationName());
		} else {
			return false;
		}

	}

	@Override
	public int getRunID() {
		return this.run.getRunID();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in the exact order the Parcel constructor reads them: platform, run,
		// terminus byte, depart millis, flags. Reordering either side corrupts every field that
		// follows.
		dest.writeParcelable(this.platform, flags);
		dest.writeParcelable(this.run, flags);
		dest.writeByte((byte) (isTerminus ? 1 : 0));
		dest.writeLong(departTime.getMillis());
		dest.writeString(this.flags);
	}

	protected PTVTimetableValue(Parcel in) {
		this.platform = in.readParcelable(PTVPlatform.class.getClassLoader());
		this.run = in.readParcelable(PTVRun.class.getClassLoader());
		this.isTerminus = in.readByte() != 0;
		this.departTime = new DateTime(in.readLong());
		this.flags = in.readString();
	}

	public static final Parcelable.Creator<PTVTimetableValue> CREATOR = new Parcelable.Creator<PTVTimetableValue>() {
		@Override
		public PTVTimetableValue createFromParcel(Parcel source) {
			return new PTVTimetableValue(source);
		}

		@Override
		public PTVTimetableValue[] newArray(int size) {
			return new PTVTimetableValue[size];
		}
	};

	@Override
	public String toString() {
		return String.format("%s, %s\n",getLineName(), getDepartTime().toString());
	}

	@Override
	public boolean hasDeparted() {
		return millisToDepart() <= 0;
	}

	public String getTransitID() {
		String transitString;
		transitString = String.format("%d,%d,%d,%d",getStopID() , getDepartTime().getMillis(),getLineID(),getTransportType());
		int charSize = transitString.length();
		transitString += ":"+charSize;
		return "#"+Base64.encodeToString(transitString.getBytes(),Base64.NO_PADDING);
	}

	public String getBodyText() {
		// Computed on the first call and then cached; bodyText is not in the Parcel or the JSON,
		// so a restored copy rebuilds it on demand.
		if(bodyText==null){
			// Metro and V/Line both produce "Change at" plus the run's destination; every other
			// type uses the line name.
			if(isMetro()){
				bodyText = "Change at "+getDestinationName();
			}else if (isVline()){
				bodyText = "Change at "+getDestinationName();
			}else{
				bodyText = getLineName();
			}
		}
		return bodyText;
	}

	public List<PTVDisruptInfo> getDisruptionList() {
		return disruptionArray;
	}
}
