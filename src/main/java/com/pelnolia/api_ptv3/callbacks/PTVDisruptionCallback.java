/*
 * Listener for disruption requests, receiving either the result or the request that failed.
 */
package com.pelnolia.api_ptv3.callbacks;

import com.pelnolia.api_ptv3.PTVDisruptionRequest;
import com.pelnolia.api_ptv3.PTVDisruptionResult;

public interface PTVDisruptionCallback {
	public void onDisruptionResult(PTVDisruptionResult result);
	public void onDisruptionError(PTVDisruptionRequest req);
}
