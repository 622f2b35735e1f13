/*
 * Orders stops by a mode fixed at construction: plain distance, metro stops first, or show-top and
 * favourite stops first with the rest by transport type then distance. Any other mode value,
 * including 2, makes every pair compare equal.
 */
package com.pelnolia.melbournevictransit.usability;

import com.pelnolia.api_ptv3.model.PTVStop;
import com.pelnolia.api_ptv3.utils.PTVUtility;

import java.util.Comparator;

public class PTVStopComparator implements Comparator<PTVStop> {

	public static final int MODE_DISTANCE = 0;
	public static final int MODE_TYPE_AND_DISTANCE = 1;
	public static final int MODE_TRAIN_UPTOP = 3;
	
	private int mode;
	
	/**
	 * Creates a comparator for the given sort mode
	 * @param mode one of the MODE_ constants
	 */
	public PTVStopComparator(int mode) {
		this.mode = mode;
	}
	
	@Override
	public int compare(PTVStop lhs, PTVStop rhs) {
		
		int result = 0;
		
		switch (mode) {
		case MODE_DISTANCE:
			result = getDistanceCompare(lhs,rhs);
			break;
		case MODE_TYPE_AND_DISTANCE:
			result = getTypeCompare(lhs,rhs);
			break;
		case MODE_TRAIN_UPTOP:
			result = getTrainTop(lhs,rhs);
			break;
		default:
			result = 0;
			break;
		}
		
		return result;
	}
	
	/**
	 * Put trains at the top. Metro stops compare equal to each other; all other stops, V/Line
	 * included, go by distance.
	 */
	private int getTrainTop(PTVStop lhs, PTVStop rhs) {
		
		int res = 0;
		
		if(lhs.isMetro() && !rhs.isMetro()) {
			
			res = -1;
			
		} else if(rhs.isMetro() && !lhs.isMetro()) {
			
			res = 1;
			
		} else if(rhs.isMetro() && lhs.isMetro()) {
			
			res = 0;
			
		} else {
			
			res = getDistanceCompare(lhs, rhs);
			
		}
		
		return res;
		
	}
	
	/**
	 * Reguar distance compare
	 */
	private int getDistanceCompare(PTVStop lhs, PTVStop rhs) {
		
		int res = 0;
		
		// Nearer stops go first; equal distances give 0.
		if(rhs.getDistance() > lhs.getDistance()) {
			res = -1;
		} else if(rhs.getDistance() < lhs.getDistance()) {
			res = 1;
		}
		
		return res;
	}
	
	/**
	 * Reguar compare by type then distance
	 */
	private int getTypeDistanceCompare(PTVStop lhs, PTVStop rhs) {
		
		int res = 0;
		
		// Stops of the same type fall back to distance; different types go by PRIORITY, so the
		// type with the lower PRIORITY value sorts first.
		if(lhs.getTransportType() == rhs.getTransportType()) {
			
			res = getDistanceCompare(lhs, rhs);
			
		} else {
			
			res = PTVUtility.PRIORITY[lhs.getTransportType()] - PTVUtility.PRIORITY[rhs.getTransportType()]; 
			
		}
		
		return res;
	}
	
	private int getTypeCompare(PTVStop lhs, PTVStop rhs) {
		
		int res = 1;
		
		// Show-top is checked before favourite: a favourite lhs that is not show-top still sorts
		// after a show-top rhs that is not a favourite, giving 1. Favourites move ahead of the
		// rest only when neither side is show-top.
		if(rhs.isShowTop() && lhs.isShowTop()) {
			
			res = getTypeDistanceCompare(lhs, rhs);
			
		} else if(rhs.isShowTop() && !lhs.isShowTop()) {
			
			res = 1;
			
		} else if(!rhs.isShowTop() && lhs.isShowTop()) {
			
			res = -1;
			
		} else if(lhs.isFavoriteStop() && !rhs.isFavoriteStop()) {
			
			res = -1;
			
		} else if(rhs.isFavoriteStop() && !lhs.isFavoriteStop()) {
			
			res = 1;
			
		} else {
			
			res = getTypeDistanceCompare(lhs, rhs);
			
		}
		
		return res;
		
	}
	
	
	
}
