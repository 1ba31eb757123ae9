/*
 * Passes a view click on to InitialPrivacyAgreementDialog.acceptClickHandler, along with the
 * dialog instance stored at construction.
 */
package ru.pelraro.ui.dialogs;

import android.view.View;

public final class InitialPrivacyAgreeListener implements View.OnClickListener {
    public final InitialPrivacyAgreementDialog dialog;

    public InitialPrivacyAgreeListener(InitialPrivacyAgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        InitialPrivacyAgreementDialog.acceptClickHandler(dialog, view);
    }
}
