package ru.pelraro.ui.auth.qr.popup;

import android.view.View;

/**
 * Captures the confirm popup at construction and sends every click to
 * QrWebLoginConfirmPopup.onFirstClick along with the view.
 */
public final /* synthetic */ class QrWebLoginConfirmFirstClickListener implements View.OnClickListener {
    public final /* synthetic */ QrWebLoginConfirmPopup popup;

    public /* synthetic */ QrWebLoginConfirmFirstClickListener(QrWebLoginConfirmPopup qrWebLoginConfirmPopup) {
        this.popup = qrWebLoginConfirmPopup;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        QrWebLoginConfirmPopup.onFirstClick(this.popup, view);
    }
}
