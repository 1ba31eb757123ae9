/*
 * Passes new lock-timeout selections to ProtectionSettingsActivity.onPinTimeoutChange, which
 * stores the value, updates the summary and returns true so the list keeps it.
 */
package ru.pelraro.ui.settings;

import android.preference.Preference;

public final class PinTimeoutChangeListener implements Preference.OnPreferenceChangeListener {

    public final ProtectionSettingsActivity activity;

    public PinTimeoutChangeListener(ProtectionSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        return activity.onPinTimeoutChange(preference, newValue);
    }
}
