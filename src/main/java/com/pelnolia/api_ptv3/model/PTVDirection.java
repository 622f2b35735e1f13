package com.pelnolia.api_ptv3.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnolia.api_ptv3.utils.PTVUtility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The PTVDirection represents the unidirectional journey of a PTVLine
 * connecting the first and last LineStop on the Line together
 */
public class PTVDirection extends PTVTransportType implements PTVReadableDirection, PTVCompareable<PTVDirection>, Parcelable {
	// JSON KEYS
	private static final String KEY_LINEDIRID = "linedir_id";
	private static final String KEY_DIRID = "dir_id";
	private static final String KEY_DIRNAME = "dir_name";
	private static final String KEY_LINE = "line";
	/** the ID of direction on the line */
	private final int linedir_id;
	/** the Direction ID */
	private final int direction_id;
	/** the Direction Name */
	private final String direction_name;
	/** the line this direction belongs to */
	private final PTVLine line;

	/**
	 * Must have attributes
	 * 
	 * @param lindir_id
	 *            the ID of direction on the line
	 * @param dir_id
	 *            the Direction ID
	 * @param dir_name
	 *            the Direction Name
	 * @param line
	 *            the line
	 */
	public PTVDirection(int lindir_id, int dir_id, String dir_name, PTVLine line) {
		// The line must be non-null, because its transport type is read just below to choose the
		// stored name.
		this.line = line;

		// metro train directions 0 and 1 are shown as the city direction
		if (line.getTransportType() == PTVUtility.METRO && (dir_id == 0 || dir_id == 1))
			this.direction_name = PTVUtility.DIR_NAME_MELBCITY;
		else this.direction_name = dir_name;
		
		this.linedir_id = lindir_id;
		this.direction_id = dir_id;
	}

	/**
	 * construct the direction for JSON data
	 * 
	 * @param object
	 *            the JSON data
	 * @throws JSONException
	 *             if the JSON data is invalid
	 */
	PTVDirection(JSONObject object) throws JSONException {
		// Unlike the value constructor, the name is taken verbatim here, so no city-direction
		// substitution happens when reading JSON.
		this.linedir_id = object.getInt(KEY_LINEDIRID);
		this.direction_id = object.getInt(KEY_DIRID);
		this.direction_name = object.getString(KEY_DIRNAME);
		this.line = new PTVLine(object.getJSONObject(KEY_LINE));
	}

	/**
	 * construct the Direction from parcel
	 * 
	 * @param in
	 *            the parcel to read from
	 */
	protected PTVDirection(Parcel in) {
		// Read order must match writeToParcel exactly: linedir id, dir id, name, then the line.
		linedir_id = in.readInt();
		direction_id = in.readInt();
		direction_name = in.readString();
		line = in.readParcelable(PTVLine.class.getClassLoader());
	}

	@Override
	public int getLineDirID() {
		return linedir_id;
	}

	/**
	 * @see PTVReadableDirection#getDirID()
	 */
	@Override
	public int getDirID() {
		return direction_id;
	}

	@Override
	public String getDirName() {
		return direction_name;
	}

	@Override
	public PTVDirection getDirection() {
		return this;
	}

	/**
	 * The PTVDirection object is considered the same as the Object in
	 * parameter if both Objects have the same 'linedir_id' value.
	 */
	@Override
	public boolean sameEntity(PTVDirection model) {
		// Only linedir_id is compared; dir id, name and line are ignored. The argument must not be
		// null.
		return model.linedir_id == this.linedir_id;
	}

	@Override
	public int getLineID() {
		return line.getLineID();
	}

	@Override
	public String getLineNumber() {
		return line.getLineNumber();
	}

	@Override
	public String getLineName() {
		return line.getLineName();
	}

	@Override
	public PTVLine getLine() {
		return line;
	}

	@Override
	public int getTransportType() {
		// The transport type comes from the line, not from this object.
		return line.getTransportType();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here is the contract read back by the Parcel constructor.
		dest.writeInt(linedir_id);
		dest.writeInt(direction_id);
		dest.writeString(direction_name);
		dest.writeParcelable(line, flags);
	}

	/** the Parcelable creator */
	public static final Parcelable.Creator<PTVDirection> CREATOR = new Parcelable.Creator<PTVDirection>() {
		@Override
		public PTVDirection createFromParcel(Parcel in) {
			return new PTVDirection(in);
		}

		@Override
		public PTVDirection[] newArray(int size) {
			return new PTVDirection[size];
		}
	};

	/**
	 * translate the Object to JSON data
	 */
	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject object = new JSONObject();
		object.put(KEY_LINEDIRID, linedir_id);
		object.put(KEY_DIRID, direction_id);
		// Writes the stored name, which may already be the substituted city name, and the JSON
		// constructor keeps it as is.
		object.put(KEY_DIRNAME, direction_name);
		object.put(KEY_LINE, line.toJSON());

		return object;
	}
}
