/*
 * Listener for searches; results carry stops plus lines, errors only the original query string.
 */
package com.pelnolia.api_ptv3.callbacks;

import com.pelnolia.api_ptv3.model.PTVLine;
import com.pelnolia.api_ptv3.model.PTVStopArray;

import java.util.List;

public interface PTVSearchCallback {
	public void onSearchResult(PTVStopArray stops, List<PTVLine> lines);
	public void onSearchError(String query);
}
