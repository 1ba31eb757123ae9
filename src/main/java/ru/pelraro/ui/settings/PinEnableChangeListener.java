package ru.pelraro.ui.settings;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

/**
 * Forwards PIN checkbox changes, carrying the screenshots preference that the activity re-checks
 * when the PIN is turned off.
 */
public final class PinEnableChangeListener implements Preference.OnPreferenceChangeListener {

    public final ProtectionSettingsActivity activity;

    /**
     * The screenshots checkbox, not the PIN checkbox this listener is attached to.
     */
    public final CheckBoxPreference pinPreference;

    public PinEnableChangeListener(ProtectionSettingsActivity activity, CheckBoxPreference pinPreference) {
        this.activity = activity;
        this.pinPreference = pinPreference;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        return activity.onPinEnableChange(pinPreference, preference, newValue);
    }
}
