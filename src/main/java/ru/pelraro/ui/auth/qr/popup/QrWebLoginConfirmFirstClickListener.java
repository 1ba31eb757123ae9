/*
 * Forwards each click to the static QrWebLoginConfirmPopup.onFirstClick, handing over the popup
 * captured when the listener was built and the clicked view.
 */
package ru.pelraro.ui.auth.qr.popup;

import android.view.View;

public final class QrWebLoginConfirmFirstClickListener implements View.OnClickListener {
    public final QrWebLoginConfirmPopup popup;

    public QrWebLoginConfirmFirstClickListener(QrWebLoginConfirmPopup qrWebLoginConfirmPopup) {
        this.popup = qrWebLoginConfirmPopup;
    }

    @Override
    public final void onClick(View view) {
        QrWebLoginConfirmPopup.onFirstClick(this.popup, view);
    }
}
