/*
 * Activity that so far only runs the base onCreate; it declares the extra keys for departure and
 * arrival stops and an add-journey action string.
 */
package com.pelnolia.melbournevictransit.NewActivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class JourneyActivity extends AppCompatActivity {

    public static final String EXTRA_DEP_STOP = "dep_stop", EXTRA_ARR_STOP = "arr_stop";

    public static final String INTENT_ADD_JOURNEY = "intent.add_journey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
