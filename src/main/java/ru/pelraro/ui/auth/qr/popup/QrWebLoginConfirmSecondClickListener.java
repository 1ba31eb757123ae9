/*
 * Forwards each click to the static QrWebLoginConfirmPopup.onSecondClick, handing over the popup
 * captured when the listener was built and the clicked view.
 */
package ru.pelraro.ui.auth.qr.popup;

import android.view.View;

public final class QrWebLoginConfirmSecondClickListener implements View.OnClickListener {
    public final QrWebLoginConfirmPopup popup;

    public QrWebLoginConfirmSecondClickListener(QrWebLoginConfirmPopup qrWebLoginConfirmPopup) {
        this.popup = qrWebLoginConfirmPopup;
    }

    @Override
    public final void onClick(View view) {
        QrWebLoginConfirmPopup.onSecondClick(this.popup, view);
    }
}
