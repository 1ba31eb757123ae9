/*
 * Passes a view click on to InitialPrivacyAgreementDialog.licenseCheckBoxClickHandler, along with
 * the dialog instance stored at construction.
 */
package ru.pelraro.ui.dialogs;

import android.view.View;

public final class InitialPrivacyLinkListener implements View.OnClickListener {
    public final InitialPrivacyAgreementDialog dialog;

    public InitialPrivacyLinkListener(InitialPrivacyAgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        InitialPrivacyAgreementDialog.licenseCheckBoxClickHandler(dialog, view);
    }
}
