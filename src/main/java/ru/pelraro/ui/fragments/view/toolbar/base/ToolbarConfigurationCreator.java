package ru.pelraro.ui.fragments.view.toolbar.base;

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;

/**
 * Makes the toolbar configuration a screen uses.
 */
public interface ToolbarConfigurationCreator {

    ThemeToolbarConfiguration createConfiguration();
}
