/*
 * Orders disruptions so started ones come before not-started ones, and a started pair goes by the
 * lower PTVUtility.PRIORITY value of its transport type first.
 */
package com.pelnolia.melbournevictransit.usability;

import com.pelnolia.api_ptv3.model.PTVDisruptInfo;
import com.pelnolia.api_ptv3.utils.PTVUtility;

import java.util.Comparator;

public class PTVDisruptionComparator implements Comparator<PTVDisruptInfo> {

	@Override
	public int compare(PTVDisruptInfo lhs, PTVDisruptInfo rhs) {
		
		int res = 0;
		
		// If any call throws, such as a transport type outside PRIORITY's range, the pair compares
		// as 0.
		try {
		
			if(lhs.isStarted() && !rhs.isStarted()) {
				
				res = -1;
				
			} else if (!lhs.isStarted() && rhs.isStarted()){
				
				res = 1;
				
			} else if (lhs.isStarted() && rhs.isStarted()){
				
				res = PTVUtility.PRIORITY[lhs.getTransportType()] - PTVUtility.PRIORITY[rhs.getTransportType()];
				
			} else if (!rhs.isStarted() && !rhs.isStarted()) {
				
				res = PTVUtility.PRIORITY[lhs.getTransportType()] - PTVUtility.PRIORITY[rhs.getTransportType()];
			}
		
		} catch (Exception e) {
			
		}

		
		return res;
	}

}
