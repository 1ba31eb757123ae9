package ru.pelraro.logic.design;

import java.lang.ref.WeakReference;

import ru.pelraro.portal.kit.theme.ThemeBean;

/**
 * The themes the accounts have chosen.
 */
public interface ThemeManager {

    /**
     * The name of the theme chosen for the account.
     */
    String getThemeName(String login);

    /**
     * The theme currently chosen.
     */
    ThemeBean getTheme();

    /**
     * Whether the user has chosen a theme.
     */
    boolean isThemeSelected();

    /**
     * Loads the theme for the background and hands it to the listener. The listener is held
     * weakly so a screen waiting for its theme is not kept alive.
     */
    void load(Background background, WeakReference<ThemeLoaderListener> listener);

    /**
     * Loads the theme for the background again (the chosen theme may have changed) and hands it
     * to the listener.
     */
    void reload(Background background, WeakReference<ThemeLoaderListener> listener);

    /**
     * Registers the listener for the background: it is told when the theme changes.
     */
    void register(Background background, WeakReference<ThemeLoaderListener> listener);

    /**
     * Asks for the current theme of the background to be handed to the listener.
     */
    void requestTheme(Background background, WeakReference<ThemeLoaderListener> listener);
}
