/*
 * Click listener that forwards the clicked view, together with the drawer and actions captured at
 * construction, to the static NewActionsDrawer.onActionClick.
 */
package ru.pelraro.ui.fragments.mailbox.newactions;

import android.view.View;

public final class NewActionsActionClickListener implements View.OnClickListener {
    public final NewActionsDrawer drawer;
    public final Actions actions;

    public NewActionsActionClickListener(NewActionsDrawer newActionsDrawer, Actions actions) {
        this.drawer = newActionsDrawer;
        this.actions = actions;
    }

    @Override
    public final void onClick(View view) {
        NewActionsDrawer.onActionClick(this.drawer, this.actions, view);
    }
}
