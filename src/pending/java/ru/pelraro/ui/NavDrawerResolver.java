package ru.pelraro.ui;

import ru.pelraro.ui.navigation.DrawerDelegate;

/**
 * Control surface for the navigation drawer: open, close, lock and refresh.
 */
public interface NavDrawerResolver {

    void setDrawerEnabled(Boolean enabled);

    void openDrawer();

    void closeDrawer();

    DrawerDelegate getDrawerDelegate();

    void lockDrawer();

    void unlockDrawer();

    void updateDrawer();

    /**
     * Closes the drawer (the portal's name for it).
     */
    default void hideNavDrawer() {
        closeDrawer();
    }

    /**
     * Opens the drawer (the portal's name for it); the drawer animates as it does on open.
     */
    default void setNavDrawerVisible(boolean withAnimation) {
        openDrawer();
    }
}
