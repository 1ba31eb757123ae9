package ru.pelraro.ui;

/**
 * Leaves the current screen for a fresh start of the app.
 */
public interface ViewNavigator {

    /**
     * @return false when the screen could not restart the app (it is no longer shown)
     */
    boolean restartApp();

    void closeScreen();
}
