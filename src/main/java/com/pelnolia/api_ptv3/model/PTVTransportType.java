/*
 * Gives any transport-typed object five type tests, each comparing the subclass's
 * getTransportType() code with a PTVUtility constant; an unmatched code such as -1 makes all five
 * false.
 */
package com.pelnolia.api_ptv3.model;

import com.pelnolia.api_ptv3.utils.PTVUtility;
import com.pelnolia.melbournevictransit.storage.JSONRepresentation;

public abstract class PTVTransportType implements PTVReadableTransportType, JSONRepresentation {

	public boolean isMetro() {
		return getTransportType() == PTVUtility.METRO;
	}

	public boolean isTram() {
		return getTransportType() == PTVUtility.TRAM;
	}

	public boolean isRider() {
		return getTransportType() == PTVUtility.RIDER;
	}

	public boolean isBus() {
		return getTransportType() == PTVUtility.BUS;
	}

	public boolean isVline() {
		return getTransportType() == PTVUtility.VLINE;
	}
}
