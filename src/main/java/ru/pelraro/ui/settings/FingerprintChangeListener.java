/*
 * Forwards preference value changes to ProtectionSettingsActivity.onFingerprintChange, whose
 * boolean result decides whether the new fingerprint setting is stored.
 */
package ru.pelraro.ui.settings;

import android.preference.Preference;

public final class FingerprintChangeListener implements Preference.OnPreferenceChangeListener {

    public final ProtectionSettingsActivity activity;

    public FingerprintChangeListener(ProtectionSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        return activity.onFingerprintChange(preference, newValue);
    }
}
