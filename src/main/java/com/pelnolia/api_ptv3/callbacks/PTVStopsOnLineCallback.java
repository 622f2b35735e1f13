/*
 * Listener for stops on a line: success delivers a PTVStopArray, failure a PTVLine.
 */
package com.pelnolia.api_ptv3.callbacks;

import com.pelnolia.api_ptv3.model.PTVLine;
import com.pelnolia.api_ptv3.model.PTVStopArray;

public interface PTVStopsOnLineCallback {
	public void onPTVStopsOnLine(PTVStopArray result);
	public void onPTVLineError(final PTVLine line);
}
