/*
 * Binds three controls to SharedPreferences under PTVRuntimeOptions.PREFS_KEY: a radio group for
 * the line colour mode, a checkbox for highlighting favourites and a spinner of colours from
 * settings_colours. onCreate reads the saved values into the controls before attaching listeners.
 * Each change is applied and then reloaded into PTVRuntimeOptions, so the rest of the app sees it
 * at once.
 */
package com.pelnolia.projectmap;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.pelnolia.melbournevictransit.PTVRuntimeOptions;
import com.pelnolia.melbournevictransit.R;

/**
 * Shows and saves the settings that PTVRuntimeOptions reads back: line colour mode, highlight
 * favourites and the favourite colour.
 */
public class SettingsActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener,
        CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {

    private SharedPreferences prefs;
    private int[] colours;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        prefs = getSharedPreferences(PTVRuntimeOptions.PREFS_KEY, MODE_PRIVATE);
        // Loads the static options first, because the checkbox and spinner below read their values
        // from PTVRuntimeOptions rather than from prefs.
        PTVRuntimeOptions.loadPrefs(this);

        TypedArray array = getResources().obtainTypedArray(R.array.settings_colours);
        colours = new int[array.length()];
        for (int i = 0; i < colours.length; i++) colours[i] = array.getColor(i, 0);
        array.recycle();

        RadioGroup mode = findViewById(R.id.lineColorMode);
        // Only a stored livery mode checks the livery button; any other value, or none, checks
        // random.
        mode.check(prefs.getInt(PTVRuntimeOptions.PREF_DEFAULT_LINECOLOR_MODE, PTVRuntimeOptions.LINE_COLOR_MODE_RANDOM)
                == PTVRuntimeOptions.LINE_COLOR_MODE_LIVERY ? R.id.modeLivery : R.id.modeRandom);
        // Listeners are attached after the initial values are set, so setting those values does
        // not write them back.
        mode.setOnCheckedChangeListener(this);

        CheckBox isFavColor = findViewById(R.id.isFavColor);
        isFavColor.setChecked(PTVRuntimeOptions.isFavoritedElementColor());
        isFavColor.setOnCheckedChangeListener(this);

        Spinner favColor = findViewById(R.id.favColor);
        // Spinner positions must follow the settings_colours order, since a position indexes
        // colours; if no colour matches the saved one, the spinner keeps its default selection.
        for (int i = 0; i < colours.length; i++) {
            if (colours[i] == PTVRuntimeOptions.getFavoritedElementColor(this)) favColor.setSelection(i);
        }
        favColor.setOnItemSelectedListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        save(prefs.edit().putInt(PTVRuntimeOptions.PREF_DEFAULT_LINECOLOR_MODE, checkedId == R.id.modeLivery
                ? PTVRuntimeOptions.LINE_COLOR_MODE_LIVERY : PTVRuntimeOptions.LINE_COLOR_MODE_RANDOM));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        save(prefs.edit().putBoolean(PTVRuntimeOptions.PREF_ISFAVCOLOR, isChecked));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        save(prefs.edit().putInt(PTVRuntimeOptions.PREF_FAVCOLOR, colours[position]));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    private void save(SharedPreferences.Editor editor) {
        // apply updates the in-memory preferences at once and writes to disk later, so the reload
        // right after already sees the new value.
        editor.apply();
        PTVRuntimeOptions.loadPrefs(this);
    }
}
