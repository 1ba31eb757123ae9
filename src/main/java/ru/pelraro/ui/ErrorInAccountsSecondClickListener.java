/*
 * Forwards a click on a dialog button to ErrorInAccountsDialog.handleSecondClick, passing the
 * dialog given at construction, the clicked dialog interface and the button index.
 */
package ru.pelraro.ui;

import android.content.DialogInterface;

public final class ErrorInAccountsSecondClickListener implements DialogInterface.OnClickListener {
    public final ErrorInAccountsDialog dialog;

    public ErrorInAccountsSecondClickListener(ErrorInAccountsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ErrorInAccountsDialog.handleSecondClick(this.dialog, dialogInterface, which);
    }
}
