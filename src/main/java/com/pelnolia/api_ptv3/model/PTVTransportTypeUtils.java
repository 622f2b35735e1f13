/*
 * Holds one transport-type code, GENERAL, fixed at 100.
 */
package com.pelnolia.api_ptv3.model;

public abstract class PTVTransportTypeUtils {
	public static final int GENERAL = 100;
}
