/*
 * Listener for departure lookups: results arrive wrapped in PTVDepartureResult; broad and specific
 * request failures get separate methods.
 */
package com.pelnolia.api_ptv3.callbacks;

import com.pelnolia.api_ptv3.PTVDepartureBroadRequest;
import com.pelnolia.api_ptv3.PTVDepartureSpecRequest;

public interface PTVDepartureCallback {
	public void onDepartureCallback(PTVDepartureResult table);
	public void onDepartureBroadError(PTVDepartureBroadRequest req);
	public void onDepartureSpecError(PTVDepartureSpecRequest req);
}
