/*
 * Listener for stopping requests: results come with a departure limit, errors with the failed
 * request.
 */
package com.pelnolia.api_ptv3.callbacks;

import com.pelnolia.api_ptv3.PTVStoppingRequest;
import com.pelnolia.api_ptv3.PTVStoppingResult;

public interface PTVStoppingCallback {

	public void onStoppingResult(PTVStoppingResult result, int departLimit);
	public void onStoppingError(PTVStoppingRequest req);
	
}
