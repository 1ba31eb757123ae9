/*
 * Runnable that calls NewActionsDrawer.runFirstDeferredAction on the drawer captured at
 * construction.
 */
package ru.pelraro.ui.fragments.mailbox.newactions;

public final class NewActionsDrawerFirstRunnable implements Runnable {
    public final NewActionsDrawer drawer;

    public NewActionsDrawerFirstRunnable(NewActionsDrawer newActionsDrawer) {
        this.drawer = newActionsDrawer;
    }

    @Override
    public final void run() {
        NewActionsDrawer.runFirstDeferredAction(this.drawer);
    }
}
