/*
 * Passes a view click on to InitialPrivacyAgreementDialog.cancelClickHandler, along with the
 * dialog instance stored at construction.
 */
package ru.pelraro.ui.dialogs;

import android.view.View;

public final class InitialPrivacyDeclineListener implements View.OnClickListener {
    public final InitialPrivacyAgreementDialog dialog;

    public InitialPrivacyDeclineListener(InitialPrivacyAgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        InitialPrivacyAgreementDialog.cancelClickHandler(dialog, view);
    }
}
