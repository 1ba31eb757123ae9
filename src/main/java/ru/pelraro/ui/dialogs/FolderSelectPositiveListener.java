/*
 * Forwards a dialog button press, with its which index, to FolderSelectDialog.onCancelButtonClick
 * for the dialog captured when this listener was built.
 */
package ru.pelraro.ui.dialogs;

import android.content.DialogInterface;

public final class FolderSelectPositiveListener implements DialogInterface.OnClickListener {
    public final FolderSelectDialog dialog;

    public FolderSelectPositiveListener(FolderSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        FolderSelectDialog.onCancelButtonClick(dialog, dialogInterface, which);
    }
}
