/*
 * Listener for nearby requests, receiving either the result or the request that failed.
 */
package com.pelnolia.api_ptv3.callbacks;

import com.pelnolia.api_ptv3.PTVNearbyRequest;
import com.pelnolia.api_ptv3.PTVNearbyResult;

public interface PTVNearbyCallback {
	public void onPTVNearbyResult(PTVNearbyResult result);
	public void onPTVNearbyError(PTVNearbyRequest req);
}
