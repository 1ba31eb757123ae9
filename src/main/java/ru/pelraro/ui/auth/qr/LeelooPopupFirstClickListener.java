/*
 * Forwards each click to the static LeelooPopupDialog.onFirstClick, passing the dialog captured at
 * construction and the clicked view.
 */
package ru.pelraro.ui.auth.qr;

import android.view.View;

public final class LeelooPopupFirstClickListener implements View.OnClickListener {
    public final LeelooPopupDialog dialog;

    public LeelooPopupFirstClickListener(LeelooPopupDialog leelooPopupDialog) {
        this.dialog = leelooPopupDialog;
    }

    @Override
    public final void onClick(View view) {
        LeelooPopupDialog.onFirstClick(this.dialog, view);
    }
}
