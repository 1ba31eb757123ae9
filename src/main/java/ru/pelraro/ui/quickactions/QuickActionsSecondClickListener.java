/*
 * Routes clicks to the static QuickActionDialog.onSecondClick, passing the held dialog as an
 * explicit first argument with the view.
 */
package ru.pelraro.ui.quickactions;

import android.view.View;

public final class QuickActionsSecondClickListener implements View.OnClickListener {

    public final QuickActionDialog dialog;

    public QuickActionsSecondClickListener(QuickActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) { QuickActionDialog.onSecondClick(dialog, v); }
}
