/*
 * Every pair of maps compares equal, so a stable sort leaves the list in its existing order.
 */
package com.pelnolia.melbournevictransit.usability;

import com.pelnolia.melbournevictransit.storage.PTVPDFMap;

import java.util.Comparator;

public class PTVPTDMapComparator implements Comparator<PTVPDFMap> {

	@Override
	public int compare(PTVPDFMap lhs, PTVPDFMap rhs) {
		
		return 0;
	}

}
