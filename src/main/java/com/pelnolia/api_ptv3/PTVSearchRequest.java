/*
 * Holds a search query together with the callback for its results; BASE_PATH is a format pattern
 * with one %s placeholder.
 */
package com.pelnolia.api_ptv3;

import com.pelnolia.api_ptv3.callbacks.PTVSearchCallback;

/**
 * Represents a search request to the PTV API.
 */
public class PTVSearchRequest extends PTVRequest {
    private static final String BASE_PATH = "/v2/search/%s?";
    private final String query;
    private final PTVSearchCallback searchCallback;



    PTVSearchRequest(String query, PTVSearchCallback searchCallback) {
        this.query = query;
        this.searchCallback = searchCallback;
    }



}
