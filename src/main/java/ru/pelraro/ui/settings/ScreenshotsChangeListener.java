/*
 * Delegates changes of the allow-screenshots checkbox to
 * ProtectionSettingsActivity.onScreenshotsChange, which sets the window secure flag when
 * screenshots are disallowed and accepts the change.
 */
package ru.pelraro.ui.settings;

import android.preference.Preference;

public final class ScreenshotsChangeListener implements Preference.OnPreferenceChangeListener {

    public final ProtectionSettingsActivity activity;

    public ScreenshotsChangeListener(ProtectionSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        return activity.onScreenshotsChange(preference, newValue);
    }
}
