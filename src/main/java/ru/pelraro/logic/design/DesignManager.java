package ru.pelraro.logic.design;

/**
 * The app's design features, found through the Locator.
 */
public interface DesignManager {

    ThemeManager getThemeManager();
}
