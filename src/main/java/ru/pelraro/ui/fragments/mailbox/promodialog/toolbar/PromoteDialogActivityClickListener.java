/*
 * Click listener that forwards each view click, together with the captured dialog and hosting
 * activity, to ToolbarPromoteDialog.handleActivityClick; it holds no state beyond those two
 * references.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog.toolbar;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class PromoteDialogActivityClickListener implements View.OnClickListener {
    public final FragmentActivity activity;
    public final ToolbarPromoteDialog dialog;

    public PromoteDialogActivityClickListener(final ToolbarPromoteDialog dialog, final FragmentActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        ToolbarPromoteDialog.handleActivityClick(this.dialog, this.activity, view);
    }
}
