package ru.pelraro.ui.fragments.view.toolbar.theme;

import android.content.Context;

/**
 * Creates the theme configuration of the main slide-stack screen; a new one on each call.
 */
public class SlideStackToolbarConfigurationCreator {

    private final Context appContext;

    public SlideStackToolbarConfigurationCreator(Context context) {
        this.appContext = context;
    }

    public ThemeToolbarConfiguration create() {
        return new ThemeLeelooToolbarConfiguration(appContext);
    }
}
