package ru.pelraro.ui.fragments.view.toolbar.base;

import ru.pelraro.ui.CustomToolbar;

/**
 * A screen whose toolbar is a CustomToolbar.
 */
public interface CustomToolbarResolver {

    CustomToolbar getToolbar();
}
