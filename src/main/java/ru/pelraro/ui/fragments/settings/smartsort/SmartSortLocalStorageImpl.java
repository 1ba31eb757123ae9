/*
 * Reads and writes per-login booleans in the default shared preferences. Each key is a fixed
 * prefix followed by the login, so login "user" gives "prefs_key_meta_threads_enabled_value_user".
 * The static key builders let code without an instance use the same keys.
 */
package ru.pelraro.ui.fragments.settings.smartsort;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * The smart sort settings of each login, in the default preferences, under the keys the
 * settings screen gives its checkboxes.
 */
public class SmartSortLocalStorageImpl {

    private static final String SMART_SORT_ENABLED_PREFIX = "prefs_key_meta_threads_enabled_value_";

    private final SharedPreferences preferences;

    public SmartSortLocalStorageImpl(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getSmartSortEnabledKey(String login) {
        // The smart sort switch has its own prefix and does not go through MetaThreadType.
        return SMART_SORT_ENABLED_PREFIX + login;
    }

    public static String getToMyselfEnabledKey(String login) {
        return getEnabledKey(MetaThreadType.TO_MYSELF, login);
    }

    private static String getEnabledKey(MetaThreadType type, String login) {
        return type.isEnabledKeyPrefix() + login;
    }

    public boolean isEnabled(MetaThreadType type, String login) {
        // A key that was never written reads as false.
        return preferences.getBoolean(getEnabledKey(type, login), false);
    }

    public void setEnabled(MetaThreadType type, String login, boolean enabled) {
        // apply changes the in-memory value at once, so a read right after sees it; the disk write
        // happens later.
        preferences.edit().putBoolean(getEnabledKey(type, login), enabled).apply();
    }
}
