package com.pelnolia.api_ptv3.model;

import java.util.List;
import java.util.regex.Pattern;

import org.joda.time.DateTime;

/**
 * A disruption notice about astop or line or coural on PTV network
 */
public class PTVDisruptInfo {
	/**
	 * no disruption status given
	 */
	public static final int STATUS_NA = 0;
	/**
	 * current disruption status
	 */
	public static final int STATUS_CURRENT = 1;
	/**
	 * planned disruption status
	 */
	public static final int STATUS_PLANNED = 2;
	/**
	 * the title of the disruption
	 */
	private final String title;
	/**
	 * the url of the disruption
	 */
	private final String url;
	/**
	 * the description of the disruption
	 */
	private final String description;
	/**
	 * the date the disruption was published
	 */
	private final transient DateTime publishedOn;
	/**
	 * the date the disruption effect starts
	 */
	private final transient DateTime fromDate;
	/**
	 * the date the disruption effect will end
	 */
	private final transient DateTime toDate;
	/**
	 * the status of the disruption
	 * 
	 * @see #STATUS_CURRENT
	 * @see #STATUS_NA
	 * @see #STATUS_PLANNED
	 */
	private final int status;
	/**
	 * the list of lines affected by the disruption
	 */
	private final List<PTVLine> effectLines;
	/**
	 * Millisecond copies of the dates; unlike the transient DateTime fields, they are kept by Java
	 * serialization.
	 */
	private long longPub;
	private long longFrom;
	private long longTo;
	/**
	 * the id of the disruption
	 */
	private int disruption_id;
	/** the transportType */
	private final int transportType;
	/** if the infos start has been created for this disruption */
	private boolean started;

	/**
	 * pub and from must be non-null; to may be null, in which case the end time equals the start
	 * time.
	 */
	PTVDisruptInfo(int disruptionID, String title, String url,
			String description, int status, DateTime pub, DateTime from,
			DateTime to, int transportType, List<PTVLine> lines) {
		disruption_id = disruptionID;
		this.title = title;
		this.url = url;
		this.description = description;
		publishedOn = pub;
		fromDate = from;
		toDate = to;
		this.status = status;
		this.transportType = transportType;
		effectLines = lines;

		longPub = pub.getMillis();
		longFrom = fromDate.getMillis();
		// A missing end date collapses the range to a single instant at the start time.
		longTo = toDate != null ? toDate.getMillis() : fromDate.getMillis();
	}

	/**
	 * get the title of the disruption
	 * 
	 * @return the title of the disruption
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * get the description of the disruption
	 * 
	 * @return the description of the disruption
	 */
	public String getBody() {
		return description;
	}

	/**
	 * get the status of the disruption
	 * 
	 * @return the status of the disruption
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * get the id of the disruption
	 * 
	 * @return the id of the disruption
	 */
	public int getDisruptionID() {
		return disruption_id;
	}

	/**
	 * get the date of when the disruption was published
	 * 
	 * @return the date of when the disruption was published
	 */
	public DateTime getPublishedOn() {
		return publishedOn;
	}

	/**
	 * get the date of when the disruptive effect will end
	 * 
	 * @return the date of when the disruptive effect will end
	 */
	public DateTime getToDate() {
		return toDate;
	}

	/**
	 * get the date of when the disruptive effect will start
	 * 
	 * @return the date of when the disruptive effect will start
	 */
	public DateTime getFromDate() {
		return fromDate;
	}

	/**
	 * get if this disruption matches the given pattern
	 * 
	 * @param pattern
	 *            the pattern
	 * @return if this disruption matches the given pattern
	 */
	public boolean matches(Pattern pattern) {
		// find() matches anywhere in the text, not the whole string; title and description must be
		// non-null.
		return pattern.matcher(title).find()
				|| pattern.matcher(description).find();
	}

	/**
	 * get the transport type effected by the disruption
	 * 
	 * @return the transport type effected by the disruption
	 */
	public int getTransportType() {
		return transportType;
	}

	/**
	 * get if the disruption info is started
	 * 
	 * @return if the disruption info is started
	 */
	public boolean isStarted() {
		// Set by PTVDisruptionArray when a line or stop matches; only setStarted(false) clears it.
		return started;
	}

	/**
	 * set if the disruption info is started
	 * 
	 * @param start
	 *            if the disruption info is started
	 */
	public void setStarted(boolean start) {
		started = start;
	}

	/**
	 * True if any affected line has the same line ID; lines are matched by ID, not equals. The
	 * whole list is always scanned.
	 */
	public boolean containsLine(PTVLine line) {
		boolean bresult = false;
		PTVLine aEffectLine;
		for (int i = 0; i < effectLines.size(); i++) {
			aEffectLine = effectLines.get(i);
			if (aEffectLine.getLineID() == line.getLineID()) {
				bresult = true;
			}
		}
		return bresult;
	}

	/**
	 * get the effect lines of the disruption
	 * 
	 * @return the effect lines of the disruption
	 */
	public List<PTVLine> getEffectLines() {
		return effectLines;
	}
	@Override
	public int hashCode() {
		// Identity is the disruption ID alone, consistent with equals, so sets and maps collapse
		// entries sharing an ID.
		return disruption_id;
	}
	@Override
	public boolean equals(Object o) {
		// Titles, dates and status are ignored; two infos with the same ID are equal.
		if (o instanceof PTVDisruptInfo) {
			PTVDisruptInfo oDisrupt = (PTVDisruptInfo) o;
			if (oDisrupt.disruption_id == disruption_id)
				return true;
		}
		return false;
	}
}
