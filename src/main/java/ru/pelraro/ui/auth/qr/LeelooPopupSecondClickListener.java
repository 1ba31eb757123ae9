/*
 * Forwards each click to the static LeelooPopupDialog.onSecondClick, passing the dialog captured
 * at construction and the clicked view.
 */
package ru.pelraro.ui.auth.qr;

import android.view.View;

public final class LeelooPopupSecondClickListener implements View.OnClickListener {
    public final LeelooPopupDialog dialog;

    public LeelooPopupSecondClickListener(LeelooPopupDialog leelooPopupDialog) {
        this.dialog = leelooPopupDialog;
    }

    @Override
    public final void onClick(View view) {
        LeelooPopupDialog.onSecondClick(this.dialog, view);
    }
}
