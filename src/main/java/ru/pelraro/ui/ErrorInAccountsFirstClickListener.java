/*
 * Forwards a click on a dialog button to ErrorInAccountsDialog.handleFirstClick, passing the
 * dialog given at construction, the clicked dialog interface and the button index.
 */
package ru.pelraro.ui;

import android.content.DialogInterface;

public final class ErrorInAccountsFirstClickListener implements DialogInterface.OnClickListener {
    public final ErrorInAccountsDialog dialog;

    public ErrorInAccountsFirstClickListener(ErrorInAccountsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ErrorInAccountsDialog.handleFirstClick(this.dialog, dialogInterface, which);
    }
}
