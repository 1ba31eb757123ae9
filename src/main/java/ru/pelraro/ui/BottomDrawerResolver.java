package ru.pelraro.ui;

/**
 * A screen with drawers that slide up from its bottom: the folders (navigation) drawer, the
 * accounts drawer and the new actions drawer.
 */
public interface BottomDrawerResolver {

    void openNavigationDrawer();

    void closeNavigationDrawerIfOpen();

    void showAccountDrawer();

    void closeAccountsDrawer();

    void showActionsDrawer();

    /**
     * Opens or closes the accounts drawer.
     */
    void showBottomDrawer();

    /**
     * Opens or closes the drawer open on top.
     */
    void toggleBottomDrawer(Boolean withAnimation);
}
