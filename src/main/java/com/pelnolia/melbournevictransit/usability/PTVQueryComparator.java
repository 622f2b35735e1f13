/*
 * Sorts display items for a search query: when the query looks like a line number, items whose
 * short text also looks like one go first; otherwise items go by the PRIORITY value of their
 * transport type, lowest first.
 */
package com.pelnolia.melbournevictransit.usability;

import com.pelnolia.api_ptv3.model.IPTVDisplay;
import com.pelnolia.api_ptv3.utils.PTVUtility;

import java.util.Comparator;
import java.util.regex.Pattern;

public class PTVQueryComparator implements Comparator<IPTVDisplay> {

	private final String query;
	private final Pattern linePattern;
	private final boolean queryIsLine;
	
	public PTVQueryComparator(String query) {
		this.query = query;
		linePattern = PTVPatterns.getPattern(PTVPatterns.LINE_NUMBER_PAT);
		
		// LINE_NUMBER_PAT accepts one to three digits then any letters, so "86" and "401x" count
		// as lines while "Flinders" does not.
		if(linePattern.matcher(query).matches()) {
			queryIsLine = true;
		} else {
			queryIsLine = false;
		}
	}
	
	@Override
	public int compare(IPTVDisplay lhs, IPTVDisplay rhs) {

		int res = 0;
		
		boolean lhsLine = linePattern.matcher(lhs.getShortText()).matches();
		boolean rhsLine = linePattern.matcher(rhs.getShortText()).matches();
		
		if(queryIsLine){
				
			if(lhsLine && !rhsLine) {
				res = -1;
			} else if(lhsLine == rhsLine) {
				res = 0;
			} else {
				res = 1;
			}
			
		} else {
			res = PTVUtility.PRIORITY[lhs.getTransportType()] - PTVUtility.PRIORITY[rhs.getTransportType()];
		}
		
		return res;
	}

}
