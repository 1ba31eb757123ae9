package ru.pelraro.ui.auth.qr.popup;

import android.view.View;

/**
 * Counterpart of the first-click listener; clicks on the bound view go to
 * QrWebLoginConfirmPopup.onSecondClick for this popup.
 */
public final /* synthetic */ class QrWebLoginConfirmSecondClickListener implements View.OnClickListener {
    public final /* synthetic */ QrWebLoginConfirmPopup popup;

    public /* synthetic */ QrWebLoginConfirmSecondClickListener(QrWebLoginConfirmPopup qrWebLoginConfirmPopup) {
        this.popup = qrWebLoginConfirmPopup;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        QrWebLoginConfirmPopup.onSecondClick(this.popup, view);
    }
}
