/*
 * Passes a view click on to InitialPrivacyAgreementDialog.receiveNewslettersClickHandler, along
 * with the dialog instance stored at construction.
 */
package ru.pelraro.ui.dialogs;

import android.view.View;

public final class InitialPrivacyMoreListener implements View.OnClickListener {
    public final InitialPrivacyAgreementDialog dialog;

    public InitialPrivacyMoreListener(InitialPrivacyAgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        InitialPrivacyAgreementDialog.receiveNewslettersClickHandler(dialog, view);
    }
}
