/*
 * Sets up toolbars for specific screens, with each method following one pattern. A configuration
 * creator builds a fresh configuration, ToolbarManagerFactory wraps it with the toolbar view in a
 * manager, and the manager styles the toolbar. The class keeps no state, so every call builds its
 * own factory, configuration and manager. Views with titles get the support manager, while
 * setupThemeToolbar takes a platform Toolbar and gets the plain one. The createManager methods all
 * funnel into createManagerWithConfigAndShadow and return the manager; the configure methods drop
 * it after use.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.app.Activity;
import android.view.View;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;

public class ToolbarConfigurator {

    public void configureAttachmentGallery(@NonNull Activity activity,
                                           boolean imageScreenMode,
                                           @NonNull ToolbarWithTitleView toolbarView,
                                           @Nullable View toolbarShadow) {
        // The creator receives imageScreenMode, so the configuration can differ between image
        // screens and other screens.
        ThemeToolbarConfiguration configuration = new AttachmentGalleryToolbarConfigCreator(activity, imageScreenMode).createConfiguration();
        ToolbarManager manager = new ToolbarManagerFactory().createSupportToolbarManager(activity, configuration, toolbarView);
        manager.applyToolbarStyle();
        int currentSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        // OR-ing keeps every flag already set; these layout flags let content extend under the
        // status and navigation bars without hiding those bars.
        currentSystemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        activity.getWindow().getDecorView().setSystemUiVisibility(currentSystemUiVisibility);
        if (toolbarShadow != null) {
            // The shadow takes the configuration's hidden-state visibility rather than a fixed
            // constant.
            toolbarShadow.setVisibility(configuration.getHiddenShadowVisibility());
        }
        // Both tints follow imageScreenMode and are set after applyToolbarStyle: the navigation
        // icon takes getIconColor and the overflow icon takes getActionIconColor.
        toolbarView.setNavigationIconTint(configuration.getIconColor(imageScreenMode));
        toolbarView.setOverflowIconTint(configuration.getActionIconColor(imageScreenMode));
    }

    public void configureMailScreenToolbar(@NonNull Activity activity, @NonNull CustomToolbar toolbarView) {
        ThemeToolbarConfiguration configuration = new MailScreenWithHeaderInfoToolbarConfigCreator(activity).createConfiguration();
        ToolbarManager manager = new ToolbarManagerFactory().createSupportToolbarManager(activity, configuration, toolbarView);
        manager.applyToolbarStyle();
    }

    public void configureScreenWithHeaderToolbar(@NonNull Activity activity, @NonNull CustomToolbar toolbarView) {
        ThemeToolbarConfiguration configuration = new ScreenWithHeaderInfoToolbarConfigCreator(activity).createConfiguration();
        ToolbarManager manager = new ToolbarManagerFactory().createSupportToolbarManager(activity, configuration, toolbarView);
        manager.applyToolbarStyle();
    }

    public void configureThemeToolbar(@NonNull Activity activity, @NonNull ToolbarWithTitleView toolbarView) {
        ThemeToolbarConfiguration configuration = new ThemeConfigToolbarConfigurationCreator(activity).createConfiguration();
        ToolbarManager manager = new ToolbarManagerFactory().createSupportToolbarManager(activity, configuration, toolbarView);
        // Only the window's navigation bar is colored; the toolbar itself is not styled, and the
        // manager is discarded.
        manager.applyNavigationBarColor(activity);
    }

    public ToolbarManager setupThemeToolbar(@NonNull Activity activity, @NonNull Toolbar toolbarView) {
        ThemeToolbarConfiguration configuration = new ThemeConfigToolbarConfigurationCreator(activity).createConfiguration();
        // The plain-Toolbar manager is returned so the caller can apply padding or menu margins
        // later.
        ToolbarManager manager = new ToolbarManagerFactory().createToolbarManager(activity, configuration, toolbarView);
        manager.applyToolbarStyle();
        return manager;
    }

    public ToolbarManager createDefaultManager(@NonNull Activity activity, @NonNull ToolbarWithTitleView toolbarView) {
        // With a null configuration and a null shadow, the theme configuration is used and no
        // shadow view is touched.
        return createManagerWithConfigAndShadow(activity, toolbarView, null, null);
    }

    @SuppressWarnings("unused")
    public ToolbarManager createManagerWithShadow(@NonNull Activity activity,
                                                  @NonNull ToolbarWithTitleView toolbarView,
                                                  @SuppressWarnings("SameParameterValue") @Nullable View toolbarShadow) {
        return createManagerWithConfigAndShadow(activity, toolbarView, null, toolbarShadow);
    }

    public ToolbarManager createManagerWithConfiguration(@NonNull Activity activity,
                                                         @NonNull ToolbarWithTitleView toolbarView,
                                                         @Nullable ThemeToolbarConfiguration configuration) {
        return createManagerWithConfigAndShadow(activity, toolbarView, configuration, null);
    }

    public
    @NonNull
    ToolbarManager createManagerWithConfigAndShadow(@NonNull Activity activity,
                                                    @NonNull ToolbarWithTitleView toolbarView,
                                                    @Nullable ThemeToolbarConfiguration configuration,
                                                    @Nullable View toolbarShadow) {
        final ThemeToolbarConfiguration config;
        // A null configuration falls back to the theme configuration, the same one
        // configureThemeToolbar uses.
        if (configuration == null) {
            config = new ThemeConfigToolbarConfigurationCreator(activity).createConfiguration();
        } else {
            config = configuration;
        }
        final ToolbarManager manager = new ToolbarManagerFactory().createSupportToolbarManager(activity, config, toolbarView);
        manager.applyToolbarStyle();
        // Hidden only after styling, and only when a shadow view was passed.
        if (toolbarShadow != null) {
            toolbarShadow.setVisibility(config.getHiddenShadowVisibility());
        }
        return manager;
    }
}
