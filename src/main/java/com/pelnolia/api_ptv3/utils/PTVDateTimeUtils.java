/*
 * Converts between Joda DateTime values and the timestamp strings that the PTV API sends and
 * expects.
 */
package com.pelnolia.api_ptv3.utils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class PTVDateTimeUtils {

	private final static String FROM_DATE_FORMAT = "YYYY-MM-dd'T'HH:mm:ss'Z'";
	private final static String TO_DATE_FORMAT = "YYYY-MM-dd'T'HH:mm:ssZ";

	/*
	 * Parses PTV dates of the form YYYY-MM-DDTHH:MM:SS+10:00, returns null if unparseable
	 */
	public static DateTime fromPTVDate(String date){
		 DateTime dateTime = null;
		// Null input returns null, and any parse failure is swallowed and also returns null, so
		// callers must null-check the result.
		if(date!=null){
			try {
				DateTimeFormatter fmt = DateTimeFormat.forPattern(TO_DATE_FORMAT);
			    dateTime = fmt.parseDateTime(date);
			} catch (Exception e) {}
		}

		return dateTime;
	}
	
	/*
	 * Returns the time in UTC as YYYY-MM-DDTHH:MM:SSZ - TO USE WITH PTV API
	 */
	public static String fromLocal2PTVUTC(DateTime dateTime){
		DateTimeFormatter fmt = DateTimeFormat.forPattern(FROM_DATE_FORMAT);
		// Shifts to UTC first, so the hour written matches the literal 'Z' suffix whatever zone
		// the input carried; a null dateTime throws NullPointerException.
		return dateTime.withZone(DateTimeZone.UTC).toString(fmt);
	}
	
	
	private final static String READBLE_TIME_PAT = "hh:mm a";
	private final static DateTimeFormatter READBLE_TIME = DateTimeFormat.forPattern(READBLE_TIME_PAT);
	private final static String READBLE_TIME_WITH_DATE_PAT = "hh:mm a'\n'dd/MMM";
	private final static DateTimeFormatter READBLE_TIME_WITH_DATE = DateTimeFormat.forPattern(READBLE_TIME_WITH_DATE_PAT);

}
