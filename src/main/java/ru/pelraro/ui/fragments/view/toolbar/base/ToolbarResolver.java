package ru.pelraro.ui.fragments.view.toolbar.base;

import android.view.View;

/**
 * A mail list screen as its toolbar sees it: the height of the themed toolbar, the home button,
 * the meta-thread mode that changes the action bar, and the view the toolbar is over.
 */
public interface ToolbarResolver {

    int getThemeToolbarHeight();

    void onHomeButtonPressed();

    boolean isMetaThreadMode();

    /**
     * Back to the standard action bar, after an event that leaves the current mode.
     */
    void resetActionBarOnEvent();

    /**
     * The view shown under the toolbar now: the open mail, else the list.
     */
    View getCurrentView();
}
