/*
 * Collects keywords in a set, so duplicates collapse, and joins them as alternatives inside .*(
 * ... ).* so the regex matches text containing any keyword.
 */
package com.pelnolia.melbournevictransit.usability;

import java.util.HashSet;
import java.util.Set;

public class RegexORBuilder {
	
	private Set<String> tokens;
	
	public RegexORBuilder() {
		
		tokens = new HashSet<String>();
		
	}
	
	public void append(String keyword) {
		
		tokens.add(keyword);
		
	}
	
	public String getRegex() {
		
		String[] tokenArray = tokens.toArray(new String[0]);
		
		StringBuffer buffer = new StringBuffer(".*(");
		
		String regex = null;
		
		// With no tokens the result is null; "a" and "b" give .*(a|b).* or .*(b|a).* since set
		// order is not fixed.
		if(tokenArray.length>0) {
			buffer.append(tokenArray[0]);
			for(int i = 1; i < tokenArray.length; i++) {
				buffer.append("|");
				buffer.append(tokenArray[i]);
			}
			
			buffer.append(").*");
			
			regex = buffer.toString();
		}
		
		return regex;
	}

}
