package com.pelnolia.api_ptv3;

/**
 * Represents a result from the PTV API. This Class is basically a wrapper.
 */
public class PTVResult {
    /**
     * Set once at construction. PTVStoppingResult always passes 0.
     */
    public final long timeCreated;


    PTVResult(long timeCreated) {
        this.timeCreated = timeCreated;
    }


}
