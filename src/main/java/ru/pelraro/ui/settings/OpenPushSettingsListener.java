/*
 * Click handler for the snackbar action that opens push-notification settings by delegating to
 * ProtectionSettingsActivity.openPushSettings with the clicked view.
 */
package ru.pelraro.ui.settings;

import android.view.View;

public final class OpenPushSettingsListener implements View.OnClickListener {

    public final ProtectionSettingsActivity activity;

    public OpenPushSettingsListener(ProtectionSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.openPushSettings(view);
    }
}
