/*
 * Forwards a dialog button press, with its which index, to FolderSelectDialog.onFolderItemClick
 * for the dialog captured when this listener was built.
 */
package ru.pelraro.ui.dialogs;

import android.content.DialogInterface;

public final class FolderSelectNegativeListener implements DialogInterface.OnClickListener {
    public final FolderSelectDialog dialog;

    public FolderSelectNegativeListener(FolderSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        FolderSelectDialog.onFolderItemClick(dialog, dialogInterface, which);
    }
}
