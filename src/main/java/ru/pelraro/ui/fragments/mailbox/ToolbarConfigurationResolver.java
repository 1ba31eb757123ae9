package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.NonNull;

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;

/**
 * An activity that tells its fragments which toolbar configuration it uses.
 */
public interface ToolbarConfigurationResolver {

    @NonNull
    ThemeToolbarConfiguration getToolbarConfiguration();
}
