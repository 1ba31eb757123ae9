/*
 * Stateless dialog button listener shared through one instance; each click is passed on to a
 * static handler on CategoriesAndLabelsDialog.
 */
package ru.pelraro.ui.fragments.mailbox.dialog;

import android.content.DialogInterface;

public final class CategoriesAndLabelsClickListener implements DialogInterface.OnClickListener {
    public static final CategoriesAndLabelsClickListener INSTANCE = new CategoriesAndLabelsClickListener();

    private CategoriesAndLabelsClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The dialog and the button index are forwarded unchanged.
        CategoriesAndLabelsDialog.onDialogButtonClick(dialogInterface, which);
    }
}
