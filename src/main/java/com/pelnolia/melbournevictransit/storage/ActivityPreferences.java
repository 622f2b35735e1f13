/*
 * Tracks per activity whether it is on its first run, in a private SharedPreferences file keyed by
 * the activity's local class name.
 */
package com.pelnolia.melbournevictransit.storage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ActivityPreferences {
    private static final String PREFS_NAME = "actiivty_preferences";

    public static boolean isFirstRunActivity(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to true for a key never written.
        return prefs.getBoolean(activity.getLocalClassName(), true);
    }

    public static void consumeFirstRun(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply updates the in-memory value at once, so a following read sees false.
        prefs.edit().putBoolean(activity.getLocalClassName(),false).apply();
    }
}
