/*
 * Holds regex strings for line numbers, line and station suffixes, routes and disruption status,
 * and compiles each on its first request into a shared cache that clearPatternCache empties.
 */
package com.pelnolia.melbournevictransit.usability;

import java.util.regex.Pattern;

public class PTVPatterns {
	
	public static final String LINE_NUMBER_PAT = "^[0-9]{1,3}[a-zA-Z]*$";
	public static final String POSTFIX_LINE_PAT = "^.* Line$";
	public static final String POSTFIX_STOP_PAT = "^.* Station$";
	public static final String ROUTE_PREFIX_PAT = "^Route";
	public static final String ROUTE_3LETTER_PAT = "Route [0-9]{1,3}";
	
	public static final String STATUS_CURRENT = "^Current$";
	public static final String STATUS_PLANNED = "^Planned$";
	public static final String SHORT_STATION = "^.* ?(Railway )Station";

	private static final String[] patternStrings = {LINE_NUMBER_PAT, POSTFIX_LINE_PAT, POSTFIX_STOP_PAT, ROUTE_PREFIX_PAT, ROUTE_3LETTER_PAT, STATUS_CURRENT, STATUS_PLANNED};
	private static final Pattern[] patterns = new Pattern[patternStrings.length];

	public static final Pattern getPattern(String pattern) {
		
		int i = 0;
		Pattern res = null;
		
		while(i < patternStrings.length) {
			
			synchronized (patterns) {
				
				// Strings are compared by reference, so callers pass the constant itself;
				// SHORT_STATION, or any string not in patternStrings, makes getPattern return
				// null.
				if(patternStrings[i] == pattern){
					if(patterns[i]==null){
						// Compiling inside the lock keeps two threads from writing the same slot
						// at once.
						patterns[i] = Pattern.compile(patternStrings[i]);
					}
					res = patterns[i];
					break;
				}
				
			}
						
			i++;
			
			
		}
		
		return res;
		
	}
	
	public static final void clearPatternCache() {
		
		synchronized (patterns) {
			
			for(int i = 0; i < patterns.length; i++) {
				
				patterns[i] = null;
				
			}
			
		}
		
	}
	

}
