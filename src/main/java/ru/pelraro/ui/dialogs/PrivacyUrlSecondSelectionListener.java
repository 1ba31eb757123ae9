/*
 * Receives a URL chosen in an OpenUrlSpan and passes it unchanged to
 * PrivacyAgreementChangedDialog.onSecondUrlSelected together with the stored dialog.
 */
package ru.pelraro.ui.dialogs;

import ru.pelraro.util.span.OpenUrlSpan;

public final class PrivacyUrlSecondSelectionListener implements OpenUrlSpan.UrlSelectionListener {
    public final PrivacyAgreementChangedDialog dialog;

    public PrivacyUrlSecondSelectionListener(PrivacyAgreementChangedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onUrlSelected(String url) {
        PrivacyAgreementChangedDialog.onSecondUrlSelected(dialog, url);
    }
}
