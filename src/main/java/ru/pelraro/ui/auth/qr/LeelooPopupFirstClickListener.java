package ru.pelraro.ui.auth.qr;

import android.view.View;

/**
 * Holds the dialog it was built with and forwards every click to LeelooPopupDialog.onFirstClick
 * together with the clicked view.
 */
public final /* synthetic */ class LeelooPopupFirstClickListener implements View.OnClickListener {
    public final /* synthetic */ LeelooPopupDialog dialog;

    public /* synthetic */ LeelooPopupFirstClickListener(LeelooPopupDialog leelooPopupDialog) {
        this.dialog = leelooPopupDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LeelooPopupDialog.onFirstClick(this.dialog, view);
    }
}
