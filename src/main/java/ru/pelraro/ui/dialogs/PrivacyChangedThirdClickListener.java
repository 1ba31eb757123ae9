/*
 * Routes a view click to PrivacyAgreementChangedDialog.onThirdClick, passing the dialog held since
 * construction and the clicked view.
 */
package ru.pelraro.ui.dialogs;

import android.view.View;

public final class PrivacyChangedThirdClickListener implements View.OnClickListener {
    public final PrivacyAgreementChangedDialog dialog;

    public PrivacyChangedThirdClickListener(PrivacyAgreementChangedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        PrivacyAgreementChangedDialog.onThirdClick(dialog, view);
    }
}
