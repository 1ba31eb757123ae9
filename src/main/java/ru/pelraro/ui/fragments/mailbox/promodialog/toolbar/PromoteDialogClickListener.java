/*
 * Click listener that forwards each click on a view, along with the captured dialog, to
 * ToolbarPromoteDialog.handleClick.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog.toolbar;

import android.view.View;

public final class PromoteDialogClickListener implements View.OnClickListener {
    public final ToolbarPromoteDialog dialog;

    public PromoteDialogClickListener(final ToolbarPromoteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        ToolbarPromoteDialog.handleClick(this.dialog, view);
    }
}
