/*
 * Sends each click to the static QrNoAccountsPopup.onButtonClick, together with the popup captured
 * at construction and the clicked view.
 */
package ru.pelraro.ui.auth.qr.popup;

import android.view.View;

public final class QrNoAccountsPopupClickListener implements View.OnClickListener {
    public final QrNoAccountsPopup popup;

    public QrNoAccountsPopupClickListener(QrNoAccountsPopup qrNoAccountsPopup) {
        this.popup = qrNoAccountsPopup;
    }

    @Override
    public final void onClick(View view) {
        QrNoAccountsPopup.onButtonClick(this.popup, view);
    }
}
