package ru.pelraro.ui.fragments.view.toolbar.theme;

import android.content.Context;

import ru.pelraro.ui.fragments.view.toolbar.base.LeelooToolbarConfiguration;

/**
 * The theme configuration of the Leeloo design: every value comes from the Leeloo resource set.
 */
public class ThemeLeelooToolbarConfiguration extends LeelooToolbarConfiguration implements ThemeToolbarConfiguration {

    public ThemeLeelooToolbarConfiguration(Context context) {
        super(context);
    }
}
