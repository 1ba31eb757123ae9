/*
 * Reports that an upgrade is needed when the default shared preferences have no "app_version"
 * entry, which reads as 0, or hold a value below 38922.
 */
package ru.pelraro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesChecker implements ApplicationUpgradeChecker {

    @Override
    public boolean needsUpgrade(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        long appVersion = preferences.getLong("app_version", 0);
        return appVersion == 0 || appVersion < 38922;
    }
}
