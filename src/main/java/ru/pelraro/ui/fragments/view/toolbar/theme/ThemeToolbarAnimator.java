package ru.pelraro.ui.fragments.view.toolbar.theme;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import ru.pelraro.logic.design.theme.ThemeImageView;
import ru.pelraro.portal.kit.theme.ThemeBean;
import ru.pelraro.ui.BackDropDelegateImpl;
import ru.pelraro.ui.bottomsheet.StatusBarIconManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.navigation.NavigationDrawerDelegate;

/**
 * Themes the mail list toolbar. With a theme on (portal enabled and a theme chosen) the theme's
 * background shows behind a transparent bar, unless the toolbar is compact, where the bar takes the
 * theme's colour; without one the bar keeps the configuration's colour. The background fades in
 * once, on a fresh start in one pane.
 */
public class ThemeToolbarAnimator {

    private static final String STATE_THEME_NAME = "theme_toolbar_animator_theme";
    private static final String ICON_TAG = "theme";

    private final Activity activity;
    private final StatusBarIconManager statusBarIconManager;
    private final ThemeToolbarConfiguration configuration;
    private final ThemeImageView themeBackground;
    private final ActionBar actionBar;
    private final ToolbarManager toolbarManager;
    private final NavigationDrawerDelegate drawerDelegate;
    private final boolean themeEnabled;
    private final boolean expandedToolbar;
    private boolean animateLogo;
    @Nullable
    private BackDropDelegateImpl backDropDelegate;
    @Nullable
    private ThemeBean appliedTheme;

    public ThemeToolbarAnimator(Activity activity, StatusBarIconManager statusBarIconManager,
            ThemeToolbarConfiguration configuration, ThemeImageView themeBackground, ActionBar actionBar,
            ToolbarManager toolbarManager, boolean canAnimateLogo, boolean isTwoPaneMode,
            NavigationDrawerDelegate drawerDelegate, ThemeBean theme, boolean themeEnabled, boolean expandedToolbar) {
        this.activity = activity;
        this.statusBarIconManager = statusBarIconManager;
        this.configuration = configuration;
        this.themeBackground = themeBackground;
        this.actionBar = actionBar;
        this.toolbarManager = toolbarManager;
        this.drawerDelegate = drawerDelegate;
        this.themeEnabled = themeEnabled && theme != null;
        this.expandedToolbar = expandedToolbar;
        this.animateLogo = canAnimateLogo && !isTwoPaneMode;
        configuration.onThemeChanged(this.themeEnabled);
    }

    public void setBackDropDelegate(BackDropDelegateImpl backDropDelegate) {
        this.backDropDelegate = backDropDelegate;
        if (appliedTheme != null) {
            backDropDelegate.applyTheme(appliedTheme, themeEnabled);
        }
    }

    public void applyTheme(ThemeBean theme) {
        boolean changed = !theme.equals(appliedTheme);
        appliedTheme = theme;
        configuration.onThemeChanged(themeEnabled);
        toolbarManager.applyToolbarStyle();
        toolbarManager.applyNavigationBarColor(activity);
        if (themeEnabled && expandedToolbar) {
            themeBackground.showTheme(theme, animateLogo && changed);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            themeBackground.hideTheme();
            int color = themeEnabled ? theme.getBackgroundColor() : configuration.getActionBarBackgroundColor();
            actionBar.setBackgroundDrawable(new ColorDrawable(color));
        }
        animateLogo = false;
        // An open drawer keeps the icons it asked for; the theme's state is set once it closes.
        if (!drawerDelegate.hasOpenedDrawer()) {
            statusBarIconManager.setIconState(ICON_TAG, themeEnabled && theme.isDark());
        }
        if (backDropDelegate != null) {
            backDropDelegate.applyTheme(theme, themeEnabled);
        }
    }

    public void saveState(Bundle outState) {
        if (appliedTheme != null) {
            outState.putString(STATE_THEME_NAME, appliedTheme.getName());
        }
    }

    /**
     * A restored screen had its theme shown already: the theme loaded again is not animated.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState.getString(STATE_THEME_NAME) != null) {
            animateLogo = false;
        }
    }
}
