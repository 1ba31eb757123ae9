package ru.pelraro.ui.fragments.view.toolbar.base;

import android.content.Context;

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeLeelooToolbarConfiguration;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;

/**
 * Creates the theme configuration for a screen whose toolbar shows header info; a new one on each
 * call, bound to the context passed in.
 */
public class ScreenWithHeaderInfoToolbarConfigCreator implements ToolbarConfigurationCreator {

    private final Context appContext;

    public ScreenWithHeaderInfoToolbarConfigCreator(Context context) {
        this.appContext = context;
    }

    @Override
    public ThemeToolbarConfiguration createConfiguration() {
        return new ThemeLeelooToolbarConfiguration(appContext);
    }
}
