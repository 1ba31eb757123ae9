package ru.pelraro.ui.fragments.mailbox.category;

import android.content.DialogInterface;

/**
 * Forwards dialog button clicks to SelectCategoryDialog.handleButtonClick, passing along the
 * dialog it was created with.
 */
public final class SelectCategoryDialogButtonListener implements DialogInterface.OnClickListener {
    public final SelectCategoryDialog dialog;

    public SelectCategoryDialogButtonListener(SelectCategoryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SelectCategoryDialog.handleButtonClick(dialog, dialogInterface, which);
    }
}
