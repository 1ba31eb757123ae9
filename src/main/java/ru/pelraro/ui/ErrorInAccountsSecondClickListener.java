package ru.pelraro.ui;

import android.content.DialogInterface;

/**
 * Dialog click listener that passes the dialog and button index to
 * ErrorInAccountsDialog.handleSecondClick for the held dialog.
 */
public final /* synthetic */ class ErrorInAccountsSecondClickListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ ErrorInAccountsDialog f$0;

    public /* synthetic */ ErrorInAccountsSecondClickListener(ErrorInAccountsDialog this$0) {
        this.f$0 = this$0;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        ErrorInAccountsDialog.handleSecondClick(this.f$0, dialogInterface, i);
    }
}
