/*
 * Stores one boolean per plate, whether it has been executed, in the app's default shared
 * preferences. The key is the lowercased plate id plus a fixed suffix, and a read returns false
 * when nothing has been stored.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PlateStatePreference {

    private final String plateId;
    private final SharedPreferences preferences;

    public PlateStatePreference(Context context, String plateId) {
        // Lowercasing makes ids that differ only in case share one stored flag. A null id throws
        // here.
        this.plateId = plateId.toLowerCase();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private String buildKey(String name) {
        return plateId + name;
    }

    private String executedKey() {
        return buildKey("_is_executed");
    }

    public boolean isExecuted() {
        return preferences.getBoolean(executedKey(), false);
    }

    public void markNotExecuted() {
        preferences.edit().putBoolean(executedKey(), false).apply();
    }

    public void markExecuted() {
        preferences.edit().putBoolean(executedKey(), true).apply();
    }

}
