/*
 * Holds one ThemeManagerImpl, made from the context at construction; every getThemeManager call
 * returns that same instance.
 */
package ru.pelraro.logic.design;

import android.content.Context;

/**
 * The app's design features: the theme manager.
 */
public class DesignManagerImpl implements DesignManager {

    private final ThemeManager themeManager;

    public DesignManagerImpl(Context context) {
        themeManager = new ThemeManagerImpl(context);
    }

    @Override
    public ThemeManager getThemeManager() {
        return themeManager;
    }
}
