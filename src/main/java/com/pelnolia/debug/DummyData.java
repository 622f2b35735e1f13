package com.pelnolia.debug;

import android.location.Location;

/**
 * Dummy data for debugging situations, such as in the emulator
 * 
 *
 */
public class DummyData {
	
	/**
	 * Fixed "gps" location for running without a real position fix, such as in the emulator.
	 */
	public final static Location MELB = new Location("gps");
	static {
		MELB.setLatitude(-37.818445);
		MELB.setLongitude(144.966868);
	}

}
