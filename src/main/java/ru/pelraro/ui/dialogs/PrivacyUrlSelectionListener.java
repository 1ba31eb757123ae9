/*
 * Receives a URL chosen in an OpenUrlSpan and passes it unchanged to
 * PrivacyAgreementChangedDialog.onFirstUrlSelected together with the stored dialog.
 */
package ru.pelraro.ui.dialogs;

import ru.pelraro.util.span.OpenUrlSpan;

public final class PrivacyUrlSelectionListener implements OpenUrlSpan.UrlSelectionListener {
    public final PrivacyAgreementChangedDialog dialog;

    public PrivacyUrlSelectionListener(PrivacyAgreementChangedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onUrlSelected(String url) {
        PrivacyAgreementChangedDialog.onFirstUrlSelected(dialog, url);
    }
}
