/*
 * Implemented by types that can turn themselves into a JSONObject.
 */
package com.pelnolia.melbournevictransit.storage;

import org.json.JSONException;
import org.json.JSONObject;

public interface JSONRepresentation {
    JSONObject toJSON() throws JSONException;
}
