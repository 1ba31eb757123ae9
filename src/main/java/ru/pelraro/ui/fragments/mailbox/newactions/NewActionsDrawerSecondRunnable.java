/*
 * Runnable that calls NewActionsDrawer.runSecondDeferredAction on the drawer captured at
 * construction.
 */
package ru.pelraro.ui.fragments.mailbox.newactions;

public final class NewActionsDrawerSecondRunnable implements Runnable {
    public final NewActionsDrawer drawer;

    public NewActionsDrawerSecondRunnable(NewActionsDrawer newActionsDrawer) {
        this.drawer = newActionsDrawer;
    }

    @Override
    public final void run() {
        NewActionsDrawer.runSecondDeferredAction(this.drawer);
    }
}
