/*
 * Formats Joda-Time instants for display: minutes from now, clock times, date stamps, durations,
 * and same-day checks. minutesTill and formatTimeTill reuse shared mutable instants. They are
 * synchronized on the class so that two callers cannot overwrite each other's values.
 * formatMinutesOrDate and formatMinTimeDate both build on minutesTill.
 */
package com.pelnolia.util;

import org.joda.time.DateTime;
import org.joda.time.DateTimeFieldType;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.MutableDateTime;
import org.joda.time.ReadableInstant;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class JodaUtility {

	/**
	 * 1440 minutes in a day, the bound for the within-a-day branch of formatMinTimeDate.
	 */
	private static final long MIN_DAY = 24 * 60;

	private static final String READBLE_TIME_PAT = "hh:mm a";
	/**
	 * The quoted newline puts day and month on a second line below the time.
	 */
	private static final String READBLE_TIME_WITH_DATE_PAT = READBLE_TIME_PAT + "'\n'dd/MMM";
	private static final String READBLE_TIME_WITH_DATE_PAT_LINE = READBLE_TIME_PAT + " dd/MMM";

	public static final DateTimeFormatter READBLE_TIME = DateTimeFormat
			.forPattern(READBLE_TIME_PAT);
	public static final DateTimeFormatter READBLE_TIME_WITH_DATE = DateTimeFormat
			.forPattern(READBLE_TIME_WITH_DATE_PAT);
	public static final DateTimeFormatter READBLE_TIME_WITH_DATE_LIN = DateTimeFormat
			.forPattern(READBLE_TIME_WITH_DATE_PAT_LINE);

	/**
	 * Scratch instants reused instead of allocated per call; both are only touched inside
	 * synchronized methods.
	 */
	private static final MutableDateTime NOW = new MutableDateTime();
	private static final MutableDateTime TARGET = new MutableDateTime();

	public static synchronized int minutesTill(ReadableInstant time) {
		NOW.setMillis(System.currentTimeMillis());
		TARGET.setMillis(time);
		// Counts whole minutes, truncated toward zero, and is negative for past instants; for
		// example, 90 seconds ago gives -1.
		return Minutes.minutesBetween(NOW, TARGET).getMinutes();
	}

	// if the instant is within *minutes* of now, format as minutes,
	// otherwise format with the *dateTime* formatter
	public static String formatMinutesOrDate(int minutes, ReadableInstant timeFormatTo,
			DateTimeFormatter dateTime) {
		int minutesTill = minutesTill(timeFormatTo);
		// The window is inclusive on both sides. With minutes set to 10, an instant 10 minutes
		// away prints 10 min, but 11 minutes away falls through to the formatter.
		if (minutesTill >= (-minutes) && minutesTill <= minutes) {
			return String.format("%d min", minutesTill);
		} else {
			return dateTime.print(timeFormatTo);
		}	
	}

	// if the instant is within *minutes* of now, format as minutes,
	// otherwise format as a time, marked tomorrow when applicable, or with the date
	public static String formatMinTimeDate(int minutes, ReadableInstant timeFormatTo) {
		int minutesTill = minutesTill(timeFormatTo);
		String time;
		if (minutesTill >= (-minutes) && minutesTill <= minutes) {
			return String.format("%d min", minutesTill);
		// time less than one day
		} else if (minutesTill < MIN_DAY  && minutesTill > -MIN_DAY){
			time = READBLE_TIME.print(timeFormatTo);
			if(isTomorrow(timeFormatTo)) time += "\ntomorrow";
		// time is greater than one day
		} else {
			// For instants a day or more away, adds the day and month on a second line.
			time = READBLE_TIME_WITH_DATE.print(timeFormatTo);
		}
		return time;
	}

	public static String formatDuration(ReadableInstant start, ReadableInstant end) {
		StringBuffer buffer = new StringBuffer();
		final int hours = Hours.hoursBetween(start, end).getHours();
		if (hours > 0)
			buffer.append(hours + " h ");
		// Minutes are the remainder after whole hours, so 135 minutes gives 2 h 15 min. Hours
		// print only when positive.
		final int min = Minutes.minutesBetween(start, end).getMinutes() % 60;
		buffer.append(min + " min");
		return buffer.toString();
	}

	public static synchronized String formatTimeTill(ReadableInstant time) {

		NOW.setMillis(System.currentTimeMillis());
		StringBuffer buffer = new StringBuffer();
		final int totalMinutes = Minutes.minutesBetween(NOW, time).getMinutes();
		final int min = totalMinutes % 60;
		// Same split as formatDuration, measured from now; 45 minutes prints just 45 min.
		final int hours = totalMinutes / 60;
		if (hours > 0)
			buffer.append(hours + " h ");
		buffer.append(min + " min");
		return buffer.toString();
	}

	public static long getSolarID(ReadableInstant dateTime){
		// Packs year, month and day into one number, with month and day zero-padded to two digits.
		// For example, month 3 and day 7 follow the year digits as 0307, so equal days give equal
		// numbers.
		return Long.parseLong(String.format("%d%02d%02d",dateTime.get(DateTimeFieldType.year()),dateTime.get(DateTimeFieldType.monthOfYear()),dateTime.get(DateTimeFieldType.dayOfMonth())));
	}

	public static boolean isToday(ReadableInstant dateTime){
		return getSolarID(dateTime) == getSolarID(DateTime.now());
	}

	public static boolean isTomorrow(ReadableInstant dateTime){
		// Compares calendar days in the default zone, not a 24-hour window from now.
		DateTime now = new DateTime();
		long tomorrowID = JodaUtility.getSolarID(now.plusDays(1));
		long dateID = JodaUtility.getSolarID(dateTime);
		 return tomorrowID == dateID;

	}


	/**
	 * A single-line time followed by day and month; the pattern matches
	 * READBLE_TIME_WITH_DATE_LIN.
	 */
	public static final DateTimeFormatter DATE_TIME =  DateTimeFormat.forPattern("hh:mm a dd/MMM");
}
