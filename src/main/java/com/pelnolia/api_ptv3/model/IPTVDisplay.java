package com.pelnolia.api_ptv3.model;

/**
 * Objects implementing this can be displayed in a list positioned according to
 * their location
 */
public interface IPTVDisplay extends PTVReadableTransportType {

	/**
	 * Used to order items by location; the unit is whatever the implementer returns.
	 */
	public float getDistance();

	public String getTitleText();

	public String getSubtext();

	public String getShortText();

}
