/*
 * Routes a view click to PrivacyAgreementChangedDialog.onFirstClick, passing the dialog held since
 * construction and the clicked view.
 */
package ru.pelraro.ui.dialogs;

import android.view.View;

public final class PrivacyChangedFirstClickListener implements View.OnClickListener {
    public final PrivacyAgreementChangedDialog dialog;

    public PrivacyChangedFirstClickListener(PrivacyAgreementChangedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        PrivacyAgreementChangedDialog.onFirstClick(dialog, view);
    }
}
