/*
 * Persists the segmentation decision as one boolean under "is_experimental_segment" in the default
 * shared preferences. hasValue tells whether a decision was saved, and load returns false when
 * none was.
 */
package ru.pelraro.logic.experiment;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class SharedPrefsStorage implements FiftyFiftySegmentation.Storage {

    private final SharedPreferences prefs;

    public SharedPrefsStorage(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public void save(boolean inSegment) {
        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        prefs.edit().putBoolean("is_experimental_segment", inSegment).apply();
    }

    @Override
    public boolean hasValue() {
        return prefs.contains("is_experimental_segment");
    }

    @Override
    public boolean load() {
        return prefs.getBoolean("is_experimental_segment", false);
    }

}
