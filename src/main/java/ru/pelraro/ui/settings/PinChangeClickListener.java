/*
 * Routes clicks on the change-PIN preference to ProtectionSettingsActivity.onPinChangeClick, which
 * launches the PIN change screen and returns true to mark the click handled.
 */
package ru.pelraro.ui.settings;

import android.preference.Preference;

public final class PinChangeClickListener implements Preference.OnPreferenceClickListener {

    public final ProtectionSettingsActivity activity;

    public PinChangeClickListener(ProtectionSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        return activity.onPinChangeClick(preference);
    }
}
