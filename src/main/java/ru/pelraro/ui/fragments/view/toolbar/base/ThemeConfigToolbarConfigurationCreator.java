/*
 * Builds a new ThemeLeelooToolbarConfiguration from the stored context on every
 * createConfiguration call, so no two callers share one configuration instance.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.content.Context;

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeLeelooToolbarConfiguration;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;

public class ThemeConfigToolbarConfigurationCreator implements ToolbarConfigurationCreator {

    private final Context appContext;

    public ThemeConfigToolbarConfigurationCreator(Context context) {
        this.appContext = context;
    }

    public ThemeToolbarConfiguration createConfiguration() {
        return new ThemeLeelooToolbarConfiguration(appContext);
    }
}
