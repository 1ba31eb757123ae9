/*
 * Shows a dialog with a title, a text and an OK button, and reports that it was shown through the
 * injected analytics.
 */
package ru.pelraro.kaspersky;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.my.mail.R;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Tells that the antivirus feature is not available yet.
 */
@AndroidEntryPoint
public class FeatureComingSoonPopup extends Hilt_FeatureComingSoonPopup {

    /**
     * The Hilt base class sets this when the fragment is attached, before the dialog is built.
     */
    @Inject
    KasperskyAnalytics kasperskyAnalytics;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A null state means a first showing, so a dialog rebuilt from saved state is not reported
        // again.
        if (savedInstanceState == null) {
            kasperskyAnalytics.onComingSoonShown();
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.kaspersky_coming_soon_title)
                .setMessage(R.string.kaspersky_coming_soon_text)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
