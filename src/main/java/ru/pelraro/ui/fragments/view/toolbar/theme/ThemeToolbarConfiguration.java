package ru.pelraro.ui.fragments.view.toolbar.theme;

import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration;

/**
 * The toolbar configuration of the app's current design theme, as handed to toolbar managers and
 * screens.
 */
public interface ThemeToolbarConfiguration extends ToolbarConfiguration {
}
