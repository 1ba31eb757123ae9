/*
 * Routes a view click to PrivacyAgreementChangedDialog.onSecondClick, passing the dialog held
 * since construction and the clicked view.
 */
package ru.pelraro.ui.dialogs;

import android.view.View;

public final class PrivacyChangedSecondClickListener implements View.OnClickListener {
    public final PrivacyAgreementChangedDialog dialog;

    public PrivacyChangedSecondClickListener(PrivacyAgreementChangedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        PrivacyAgreementChangedDialog.onSecondClick(dialog, view);
    }
}
