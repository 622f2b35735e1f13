package com.pelnolia.api_ptv3.model;

/**
 * This is the factory class to create the PTV data types
 */
public class PTVFactory {
	/**
	 * Create a new stop with the given information
	 * 
	 * @param sub
	 *            the suburb of the stop
	 * @param type
	 *            the transport type of the stop
	 * @param id
	 *            the id of the stop
	 * @param stopName
	 *            the name of the stop
	 * @param lat
	 *            the latitude of the stop
	 * @param lng
	 *            the longitude of the stop
	 * @return the new stop with the given information
	 */
	protected static final PTVStop fromValues(String sub, int type, int id,
			String stopName, double lat, double lng) {
		// Protected, so only this package and subclasses can create stops through it; the
		// arguments are forwarded in the same order.
		return new PTVStop(sub, type, id, stopName, lat, lng);
	}
}
