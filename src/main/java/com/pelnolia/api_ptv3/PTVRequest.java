package com.pelnolia.api_ptv3;

/**
 * Represents a request to the PTV API. This does nothing in particular. It only
 * serves as an identifier for the type of the request.
 */
public abstract class PTVRequest {
}
