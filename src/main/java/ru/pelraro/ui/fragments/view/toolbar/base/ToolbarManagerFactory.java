/*
 * Chooses the manager class by the kind of toolbar view: a platform Toolbar, which may be null,
 * goes to LeelooToolbarManager, and a ToolbarWithTitleView goes to LeelooSupportToolbarManager.
 * Each call returns a new manager, and the factory holds no state.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.app.Activity;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;

public class ToolbarManagerFactory {

    public ToolbarManager createToolbarManager(@NonNull Activity activity,
                                               ThemeToolbarConfiguration configuration,
                                               @Nullable Toolbar toolbarView) {
        return new LeelooToolbarManager(activity, configuration, toolbarView);
    }

    public ToolbarManager createSupportToolbarManager(@NonNull Activity activity,
                                               ThemeToolbarConfiguration configuration,
                                               @NonNull ToolbarWithTitleView toolbarView) {
        return new LeelooSupportToolbarManager(activity, configuration, toolbarView);
    }
}
