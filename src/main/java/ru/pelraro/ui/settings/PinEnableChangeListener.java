/*
 * Forwards changes of the PIN enable checkbox to ProtectionSettingsActivity.onPinEnableChange,
 * together with the screenshots checkbox captured at construction, so that turning the PIN off can
 * re-check screenshots.
 */
package ru.pelraro.ui.settings;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

public final class PinEnableChangeListener implements Preference.OnPreferenceChangeListener {

    public final ProtectionSettingsActivity activity;

    public final CheckBoxPreference screenshotsPreference;

    public PinEnableChangeListener(ProtectionSettingsActivity activity, CheckBoxPreference screenshotsPreference) {
        this.activity = activity;
        this.screenshotsPreference = screenshotsPreference;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        return activity.onPinEnableChange(screenshotsPreference, preference, newValue);
    }
}
