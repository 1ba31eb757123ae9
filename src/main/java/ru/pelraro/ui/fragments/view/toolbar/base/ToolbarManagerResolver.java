package ru.pelraro.ui.fragments.view.toolbar.base;

import androidx.annotation.Nullable;

/**
 * Implemented by the activities whose fragments style and fill the activity's toolbar.
 */
public interface ToolbarManagerResolver {

    @Nullable
    ToolbarManager getToolbarManager();
}
