/*
 * Holds app-wide display options in static fields read from a private SharedPreferences file.
 * loadPrefs must run before the getters; until then they return the field initial values. The
 * class also implements PreferenceChangeListener from java.util.prefs, whose handler switches on
 * the changed key.
 */
package com.pelnolia.melbournevictransit;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;

public class PTVRuntimeOptions implements PreferenceChangeListener {

    public static final String PREFS_KEY = "PTVRuntime.preferences";

    public static final String PREF_DEFAULT_LINECOLOR_MODE = "defaultlinecolor_mode";
    public static final int LINE_COLOR_MODE_RANDOM = 0;
    public static final int LINE_COLOR_MODE_LIVERY = 1;

    public static final String PREF_FAVCOLOR = "favorited_element_color";
    public static final String PREF_ISFAVCOLOR = "isfavcolor";

    /**
     * Set by loadPrefs and null until then.
     */
    private static SharedPreferences runtimePrefs;
    private static int defaultLineColorMode;
    private static int favoritedElementColor;
    /**
     * Defaults to true both here and in loadPrefs when the key is missing.
     */
    private static boolean isFavoritedElementColor = true;

    /**
     * Not read from preferences; it stays 70 because nothing in this class assigns it.
     */
    private static int alphaHighlightValue = 70;


    public static void loadPrefs(Context context) {
        runtimePrefs = context.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
        // A missing key falls back to random line colouring (0).
        defaultLineColorMode = runtimePrefs.getInt(PREF_DEFAULT_LINECOLOR_MODE, LINE_COLOR_MODE_RANDOM);
        // The fallback is the highlight colour resource, resolved through the given context.
        favoritedElementColor = runtimePrefs.getInt(PREF_FAVCOLOR, context.getResources().getColor(R.color.ptv_highlight));
        isFavoritedElementColor = runtimePrefs.getBoolean(PREF_ISFAVCOLOR, true);
    }

    public static int getFavoritedElementColor(Context context) {
        // Returns the value cached by the last loadPrefs call.
        return favoritedElementColor;
    }

    public static int getAlphaHighlightValue() {
        return alphaHighlightValue;
    }

    public static boolean isFavoritedElementColor() {
        return isFavoritedElementColor;
    }



    @Override
    public void preferenceChange(PreferenceChangeEvent pce) {
        // Keys are matched against the same constants used as SharedPreferences keys.
        switch (pce.getKey()) {
            case PREF_DEFAULT_LINECOLOR_MODE:

                break;
            case PREF_FAVCOLOR:

                break;
            case PREF_ISFAVCOLOR:

                break;
        }
    }
}
