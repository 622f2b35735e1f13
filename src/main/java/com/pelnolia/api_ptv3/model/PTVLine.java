/*
 * Models a transit line built from raw fields, from its own JSON form or from a Parcel, and serves
 * as the display item for that line. Every field except the favorite flag is final. Each
 * constructor stores the four raw fields and then derives two short forms; calcShortNum must run
 * first because calcShortName takes its result. toJSON and the JSONObject constructor share this
 * class's keys, so a line written by toJSON can be read back, while API responses go through
 * PTVJSON instead.
 */
package com.pelnolia.api_ptv3.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnolia.melbournevictransit.usability.PTVPatterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PTVLine extends PTVTransportType implements PTVLineReadable, PTVCompareable<PTVLine>, Comparable<IPTVDisplay>, IPTVDisplay, Parcelable
{
    private boolean favorite = false;

    private final int line_id, transport_type;
    private final String line_name, line_number;
    private final String lineShortNum, lineShortName;

    public PTVLine(int line_id, String line_name, String line_num, int transport_type)
    {
        super();
        this.line_id = line_id;
        this.line_name = line_name;
        this.line_number = line_num;
        this.transport_type = transport_type;
        this.lineShortNum = calcShortNum(line_num, line_name);
        this.lineShortName = calcShortName(lineShortNum, line_num);

    }

    /**
     * Returns the short number when it is zero to three digits. Otherwise, as when calcShortNum
     * fell back to a single character, it strips " Line" and "Route " from the line number; for
     * example, "Upfield Line" gives "Upfield".
     */
    private String calcShortName(String lineShortNum, String line_num) {
        Pattern num3 = Pattern.compile("^[0-9]{0,3}$");
        String sname;
        if(!num3.matcher(lineShortNum).matches())
            sname =  line_num.replaceAll(" Line","").replaceAll("Route ","");
        else
            sname = lineShortNum;
        return sname;
    }

    /**
     * Reads the keys toJSON writes, including line_num rather than the API's line_number.
     */
    PTVLine(JSONObject obj) throws JSONException
    {
        super();
        line_id = obj.getInt(KEY_LINEID);
        line_name = obj.getString(KEY_LINENAME);
        transport_type = obj.getInt(KEY_TRANSPORT_TYPE);
        line_number = obj.getString(KEY_LINE_NUMBER);
        lineShortNum = calcShortNum(line_number, line_name);
        lineShortName = calcShortName(lineShortNum, line_number);
    }

    @Override
    public int getLineID()
    {
        return line_id;
    }

    @Override
    public String getLineNumber() {
        return line_number;
    }

    @Override
    public String getLineName()
    {
        return line_name;
    }

    @Override
    public PTVLine getLine()
    {
        return this;
    }

    /**
     * Get the transport type id.
     * @return the id
     */
    public int getTransportType()
    {
        return transport_type;
    }

    /**
     * Checks whether two lines represent the same entity.
     *
     * @param model the model to check against.
     * @return true if so, false otherwise.
     */
    @Override
    public boolean sameEntity(PTVLine model) {
        // Compares only line ids; a null model throws NullPointerException.
        return model.line_id == line_id;
    }

    /**
     * Get the short text that would display on a friendly UI.
     *
     * @return the short text.
     */
    @Override
    public String getShortText() {
        return lineShortNum;
    }

    /**
     * Picks a route number of at most three digits when one can be found. For example, "Route 86"
     * fails the digit test, then the leading Route is removed and the rest trimmed to "86", which
     * passes. If the digit test still fails, a "Route N" found in line_name is used, with the
     * offset 6 skipping the text "Route ". Failing that, the first character of what remains is
     * used. An empty line number passes the {0,3} test unchanged, so substring never sees an empty
     * string.
     */
    private static String calcShortNum(String line_number, String line_name) {
        Pattern routePrefix = PTVPatterns.getPattern("^Route");
        Pattern num3 = Pattern.compile("^[0-9]{0,3}$");
        Pattern rote3letter = PTVPatterns.getPattern("Route [0-9]{1,3}");

        Matcher prefixMatcher = routePrefix.matcher(line_number);
        Matcher routeMatcher = rote3letter.matcher(line_name);

        String sname = line_number;
        if(!num3.matcher(sname).matches())
        {
            if(prefixMatcher.find())
                sname = prefixMatcher.replaceFirst("").trim();
            if(!num3.matcher(sname).matches())
            {
                if(routeMatcher.find())
                    sname = line_name.substring(routeMatcher.start() + 6, routeMatcher.end());
                else
                    sname = sname.substring(0,1);
            }
        }

        return sname;
    }

    /**
     * A title to show on the UI.
     *
     * @return the title.
     */
    @Override
    public String getTitleText() {
        return line_name;
    }

    /**
     * A subtext to show to the UI.
     *
     * @return the subtext.
     */
    @Override
    public String getSubtext() {
        return "";
    }

    /**
     * Lines carry no distance.
     *
     * @return always 0.
     */
    @Override
    public float getDistance() {
        return 0f;
    }

    /**
     * Lines have no relative order.
     *
     * @param another the object to compare to this instance.
     * @return always 0.
     */
    @Override
    public int compareTo(IPTVDisplay another) {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.line_id);
        dest.writeString(this.line_name);
        dest.writeString(this.line_number);
        dest.writeInt(this.transport_type);
        // Field order must match the Parcel constructor. The short forms are not written; they are
        // recomputed on read.
        dest.writeByte((byte) (this.favorite ? 1 : 0));
    }

    protected PTVLine(Parcel in) {
        this.line_id = in.readInt();
        this.line_name = in.readString();
        this.line_number = in.readString();
        this.transport_type = in.readInt();
        this.favorite = in.readByte() != 0;
        this.lineShortNum = calcShortNum(this.line_number, this.line_name);
        this.lineShortName = calcShortName(this.lineShortNum, this.line_number);
    }

    public static final Parcelable.Creator<PTVLine> CREATOR = new Parcelable.Creator<PTVLine>() {
        public PTVLine createFromParcel(Parcel source) {
            return new PTVLine(source);
        }

        public PTVLine[] newArray(int size) {
            return new PTVLine[size];
        }
    };

    @Override
    public JSONObject toJSON() throws JSONException {
        // favorite is not included, so a JSON round trip loses it, while a Parcel round trip keeps
        // it.
        JSONObject object = new JSONObject();

        object.put(KEY_LINEID, line_id);
        object.put(KEY_LINENAME, line_name);
        object.put(KEY_LINE_NUMBER, line_number);
        object.put(KEY_TRANSPORT_TYPE, transport_type);

        return object;
    }

    public String getShortName()
    {
        return lineShortName;
    }

    private static final String KEY_TRANSPORT_TYPE = "transport_type";
    private static final String KEY_LINEID = "line_id";
    private static final String KEY_LINENAME = "line_name";
    private static final String KEY_LINE_NUMBER = "line_num";
}
