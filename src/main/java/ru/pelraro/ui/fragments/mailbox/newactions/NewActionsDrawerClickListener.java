/*
 * Click listener that forwards the clicked view and the drawer captured at construction to the
 * static NewActionsDrawer.onDrawerViewClick.
 */
package ru.pelraro.ui.fragments.mailbox.newactions;

import android.view.View;

public final class NewActionsDrawerClickListener implements View.OnClickListener {
    public final NewActionsDrawer drawer;

    public NewActionsDrawerClickListener(NewActionsDrawer newActionsDrawer) {
        this.drawer = newActionsDrawer;
    }

    @Override
    public final void onClick(View view) {
        NewActionsDrawer.onDrawerViewClick(this.drawer, view);
    }
}
