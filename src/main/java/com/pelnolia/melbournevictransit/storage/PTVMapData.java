package com.pelnolia.melbournevictransit.storage;

import com.pelnolia.melbournevictransit.usability.RegexORBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class PTVMapData {
	
	private List<PTVPDFMap> network;
	private List<PTVPDFMap> night;
	private List<PTVPDFMap> region;
	
	/**
	 * Method that returns Network Maps
	 * @return List<PTVPDFMap>
	 */
	public List<PTVPDFMap> getNetworkMaps() {
		return network;
	}
	
	/**
	 * Method that returns Night Maps
	 * @return List<PTVPDFMap>
	 */
	public List<PTVPDFMap> getNightMaps() {
		return night;
	}
	
	/**
	 * Method that returns Region Maps
	 * @return List<PTVPDFMap>
	 */
	public List<PTVPDFMap> getRegionMaps() {
		return region;
	}
	
	/**
	 * Removes in place every map that p does not match. Misses are collected first and removed
	 * after the loop, because removing during a for-each would throw
	 * ConcurrentModificationException.
	 */
	private void filterList(List<PTVPDFMap> list, Pattern p) {
		
		List<PTVPDFMap> filterOutList = new ArrayList<PTVPDFMap>();
		
		for(PTVPDFMap localMap : list) {
			
			if(localMap.match(p)){
				continue;
			}
			
			filterOutList.add(localMap);
			
		}
		
		list.removeAll(filterOutList);
		
	}
	
	/**
	 * Narrows all three lists in place to maps whose name or keywords contain the query, ignoring
	 * case.
	 */
	public void filter(String intentQuery) {
		
		RegexORBuilder regexOr = new RegexORBuilder();
		// The query is matched literally, not as a regular expression
		regexOr.append(intentQuery == null ? null : Pattern.quote(intentQuery));
		
		// getRegex gives .*(query).*, so the whole-string match in PTVPDFMap.match works as a
		// substring test.
		Pattern regexPattern = Pattern.compile(regexOr.getRegex(), Pattern.CASE_INSENSITIVE);
		
		filterList(network,regexPattern);
		filterList(region,regexPattern);
		filterList(night,regexPattern);
		
	}
	
}
