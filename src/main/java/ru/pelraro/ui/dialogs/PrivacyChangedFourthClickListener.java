/*
 * Routes a view click to PrivacyAgreementChangedDialog.onFourthClick, passing the dialog held
 * since construction and the clicked view.
 */
package ru.pelraro.ui.dialogs;

import android.view.View;

public final class PrivacyChangedFourthClickListener implements View.OnClickListener {
    public final PrivacyAgreementChangedDialog dialog;

    public PrivacyChangedFourthClickListener(PrivacyAgreementChangedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        PrivacyAgreementChangedDialog.onFourthClick(dialog, view);
    }
}
