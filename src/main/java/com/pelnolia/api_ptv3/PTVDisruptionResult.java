/*
 * Pairs a disruption array with the creation time kept by PTVResult.
 */
package com.pelnolia.api_ptv3;

import com.pelnolia.api_ptv3.model.PTVDisruptionArray;

public class PTVDisruptionResult extends PTVResult {
    public final PTVDisruptionArray result;

    public PTVDisruptionResult(long timeCreated, PTVDisruptionArray result) {
        super(timeCreated);
        this.result = result;
    }
}
