package ru.pelraro.ui.auth.qr;

import android.view.View;

/**
 * Same shape as the first-click listener, but it routes clicks to LeelooPopupDialog.onSecondClick
 * for the same dialog.
 */
public final /* synthetic */ class LeelooPopupSecondClickListener implements View.OnClickListener {
    public final /* synthetic */ LeelooPopupDialog dialog;

    public /* synthetic */ LeelooPopupSecondClickListener(LeelooPopupDialog leelooPopupDialog) {
        this.dialog = leelooPopupDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LeelooPopupDialog.onSecondClick(this.dialog, view);
    }
}
