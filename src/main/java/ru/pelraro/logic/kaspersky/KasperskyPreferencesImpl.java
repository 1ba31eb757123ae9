/*
 * Stores the protection flag as a boolean in a private preferences file of its own. The file is
 * looked up again on every read and write, and nothing is cached in this object.
 */
package ru.pelraro.logic.kaspersky;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's KasperskyPreferences (KasperskyModule makes one, when it is first injected), kept in
 * their own preferences file.
 */
public class KasperskyPreferencesImpl implements KasperskyPreferences {

    private static final String PREFS_NAME = "kaspersky_preferences";
    private static final String KEY_PROTECTION_ENABLED = "protection_enabled";

    private final Context context;

    public KasperskyPreferencesImpl(Context context) {
        // Keeps the application context, so holding this object never holds an activity.
        this.context = context.getApplicationContext();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public boolean isProtectionEnabled() {
        // Gives false until the flag has been written once.
        return getPreferences().getBoolean(KEY_PROTECTION_ENABLED, false);
    }

    @Override
    public void setProtectionEnabled(boolean enabled) {
        // apply makes the new value visible to later reads at once and writes it to disk in the
        // background.
        getPreferences().edit().putBoolean(KEY_PROTECTION_ENABLED, enabled).apply();
    }
}
