/*
 * Routes clicks to the static QuickActionDialog.onThirdClick, passing the held dialog as an
 * explicit first argument with the view.
 */
package ru.pelraro.ui.quickactions;

import android.view.View;

public final class QuickActionsThirdClickListener implements View.OnClickListener {

    public final QuickActionDialog dialog;

    public QuickActionsThirdClickListener(QuickActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) { QuickActionDialog.onThirdClick(dialog, v); }
}
