package com.pelnolia.api_ptv3.model;

import com.pelnolia.api_ptv3.utils.PTVUtility;
import com.pelnolia.api_ptv3.utils.my;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Holds an array of disruptions parsed from the PTV API
 */
public class PTVDisruptionArray {
	/** the metro bus disruption mode type */
	private final List<PTVDisruptInfo> metroBus;
	/** the metro tram disruption mode type */
	private final List<PTVDisruptInfo> metroTram;
	/** the metro train disruption mode type */
	private final List<PTVDisruptInfo> metroTrain;
	/** the regional train disruption mode type */
	private final List<PTVDisruptInfo> regionalTrain;
	/** the regional coach disruption mode type */
	private final List<PTVDisruptInfo> regionalCoach;
	/** the regional bus disruption mode type */
	private final List<PTVDisruptInfo> regionalBus;
	/** the general disruption mode type */
	private final List<PTVDisruptInfo> general;
	/** the disruptions that are currently being shown */
	private final List<PTVDisruptInfo> shown;

	/**
	 * construct an empty disruption array
	 */
	PTVDisruptionArray() {
		general = new ArrayList<>();
		metroBus = new ArrayList<>();
		metroTram = new ArrayList<>();
		metroTrain = new ArrayList<>();
		regionalTrain = new ArrayList<>();
		regionalCoach = new ArrayList<>();
		regionalBus = new ArrayList<>();
		// shown starts as a fresh copy of every list, so clearing it later leaves the per-mode
		// lists intact.
		shown = getAll();
	}

	/**
	 * construct a disruption array from disruption info's sorted by mode type
	 * 
	 * @param general
	 *            general disruptions
	 * @param metroTrain
	 *            metro train disruptions
	 * @param metroTram
	 *            metro tram disruptions
	 * @param metroBus
	 *            metro bus disruptions
	 * @param regionalTrain
	 *            regional train disruptions
	 * @param regionalCoach
	 *            regional coach disruptions
	 * @param regionalBus
	 *            regional bus disruptions
	 */
	PTVDisruptionArray(List<PTVDisruptInfo> general,
			List<PTVDisruptInfo> metroTrain, List<PTVDisruptInfo> metroTram,
			List<PTVDisruptInfo> metroBus, List<PTVDisruptInfo> regionalTrain,
			List<PTVDisruptInfo> regionalCoach, List<PTVDisruptInfo> regionalBus) {
		// The given lists are stored, not copied, so changes made by the caller show through
		// getAll and filterKeyword.
		this.general = general;
		this.metroTrain = metroTrain;
		this.metroBus = metroBus;
		this.metroTram = metroTram;
		this.regionalTrain = regionalTrain;
		this.regionalCoach = regionalCoach;
		this.regionalBus = regionalBus;
		this.shown = getAll();
	}

	/**
	 * filter the list of disruptions based on given pattern
	 * 
	 * @param disruptions
	 *            the disruption info to check
	 * @param pattern
	 *            the filter pattern
	 * @return all disruptions that match the given pattern
	 */
	private List<PTVDisruptInfo> filterList(List<PTVDisruptInfo> disruptions,
			Pattern pattern) {
		List<PTVDisruptInfo> filtered = new ArrayList<>();
		for (int i = 0; i < disruptions.size(); i++) {
			PTVDisruptInfo inf = disruptions.get(i);
			if (inf.matches(pattern))
				filtered.add(inf);
		}

		return filtered;
	}

	/**
	 * get all of the PTV disruptions currently parsed
	 * 
	 * @return all of the PTV disruptions currently parsed
	 */
	public List<PTVDisruptInfo> getAll() {
		// Builds a new list on each call, in the order general, metro train, tram, bus, regional
		// train, coach, bus.
		final List<PTVDisruptInfo> arr = new ArrayList<PTVDisruptInfo>();
		arr.addAll(general);
		arr.addAll(metroTrain);
		arr.addAll(metroTram);
		arr.addAll(metroBus);
		arr.addAll(regionalTrain);
		arr.addAll(regionalCoach);
		arr.addAll(regionalBus);
		return arr;
	}

	
	/**
	 * Marks every not-yet-started info whose effect lines include a line with the same ID. Started
	 * infos are skipped and never unmarked.
	 */
	private void starLines(PTVLine line,List<PTVDisruptInfo> disruptInfos){
		PTVDisruptInfo theInfo;
		PTVLine aEffectLine;
		List<PTVLine> effectLines;
		for (int i = 0; i < disruptInfos.size(); i++) {
			theInfo = disruptInfos.get(i);
			if (theInfo.isStarted()) 
				continue;
			effectLines = theInfo.getEffectLines();
			for(int j=0;j<effectLines.size();j++){
				aEffectLine = effectLines.get(j);
				if (aEffectLine.getLineID() == line.getLineID())
					theInfo.setStarted(true);
			}
		}
	}
	
	/**
	 * Marking is cumulative: flags set by earlier calls stay set. Types outside 0 to 4 are
	 * ignored. Lines of type 3 check only regional train, while stops of type 3 also check
	 * regional coach.
	 */
	public void starInfos(List<PTVLine> lines, List<PTVStop> stops) {
		// START LINES
		for (int i = 0; i < lines.size(); i++) {
			PTVLine line = lines.get(i);
			// Type 2 lines are checked against both the regional and metro bus lists; type 4 only
			// against metro bus.
			switch (line.getTransportType()) {
			case PTVUtility.METRO:
				starLines(line, metroTrain);
				break;
			case PTVUtility.TRAM:
				starLines(line, metroTram);
				break;
			case PTVUtility.BUS:
				starLines(line, regionalBus);
				starLines(line, metroBus);
				break;
			case PTVUtility.VLINE:
				starLines(line, regionalTrain);
				break;
			case PTVUtility.RIDER:
				starLines(line, metroBus);
				break;
			}
		}
		// STAR ALL DISRUPTS based on starred stops
		for (int i = 0; i < stops.size(); i++) {
			PTVStop stop = stops.get(i);
			switch (stop.getTransportType()) {
			case PTVUtility.METRO:
				starStops(stop, metroTrain);
				break;
			case PTVUtility.TRAM:
				starStops(stop, metroTram);
				break;
			case PTVUtility.BUS:
				starStops(stop, regionalBus);
				starStops(stop, metroBus);
				break;
			case PTVUtility.VLINE:
				starStops(stop, regionalTrain);
				starStops(stop, regionalCoach);
				break;
			case PTVUtility.RIDER:
				starStops(stop, metroBus);
				break;
			}
		}
	}

	/**
	 * The stop short name is used as a case-sensitive regular expression, searched in the title
	 * first, then the body.
	 */
	private void starStops(PTVStop stop, List<PTVDisruptInfo> disruptInfos) {
		PTVDisruptInfo theInfo;
		String title;
		String body;
		Pattern pat;
		try {

			// A name that is not valid regex is logged and skips the whole stop; metacharacters in
			// a valid name change what matches.
			pat = Pattern.compile(stop.getShortName());
			if (pat == null)
				return;
		} catch (Exception e) {
			my.error("disruption_array", "Pattern Exception");
			return;
		}
		for (int i = 0; i < disruptInfos.size(); i++) {
			theInfo = disruptInfos.get(i);
			if (theInfo.isStarted())
				continue;
			try {
				title = theInfo.getTitle();
				body = theInfo.getBody();
				if (pat.matcher(title).find()) {
					theInfo.setStarted(true);
				} else if (pat.matcher(body).find()) {
					theInfo.setStarted(true);
				}
			} catch (Exception e) {
				my.error("disruption_array", "pattern find error");
			}
		}
	}

	/**
	 * get all PTV disruptions that satisfy the given query
	 * 
	 * @param query
	 *            the filter query
	 * @return all PTV disruptions that satisfy the given query
	 */
	public List<PTVDisruptInfo> filterKeyword(String query) {
		// The query is a regular expression matched case-insensitively; invalid syntax throws
		// PatternSyntaxException to the caller.
		final Pattern pattern = Pattern.compile(query, Pattern.CASE_INSENSITIVE);
		
		// Results are collected with metro bus first and general last, unlike the order of getAll.
		List<PTVDisruptInfo> results = new ArrayList<PTVDisruptInfo>();
		
		// query each type
		results.addAll(filterList(metroBus, pattern));
		results.addAll(filterList(metroTrain, pattern));
		results.addAll(filterList(metroTram, pattern));
		results.addAll(filterList(regionalBus, pattern));
		results.addAll(filterList(regionalCoach, pattern));
		results.addAll(filterList(regionalTrain, pattern));
		results.addAll(filterList(general, pattern));

		// The shown list is left as it is: this array may be shared (the disruption cache), so
		// the results are a list of their own.
		return results;
	}

	/**
	 * get the disruptions that are currently shown
	 * 
	 * @return the disruptions that are currently shown
	 */
	public List<PTVDisruptInfo> get() {
		return shown;
	}
}
