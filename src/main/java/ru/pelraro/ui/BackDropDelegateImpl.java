package ru.pelraro.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import ru.pelraro.portal.kit.backdrop.BackDropDelegate;
import ru.pelraro.portal.kit.theme.ThemeBean;
import ru.pelraro.ui.bottomsheet.StatusBarIconManager;
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBar;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.uikit.animation.ToolBarAnimator;

/**
 * The backdrop of the mail list screen: a back layer over the list, pulled out by a tap on the
 * toolbar title and put away by a tap on it or on the layer. While it is out the toolbar stays
 * shown and the status bar icons are asked to be light under the "backdrop" tag (the activity
 * saves that state and hands it back to init). Edit mode puts it away and keeps it away.
 */
public class BackDropDelegateImpl implements BackDropDelegate {

    private static final String ICON_TAG = "backdrop";
    private static final long SHOW_DURATION_MS = 200;

    private final Activity activity;
    private final StatusBarIconManager statusBarIconManager;
    private final CustomToolbar toolbar;
    private final ToolBarAnimator toolBarAnimator;
    private final ThemeToolbarConfiguration configuration;
    @Nullable
    private View backLayer;
    @Nullable
    private BottomToolBar bottomToolBar;
    private boolean expanded;
    private boolean editMode;

    public BackDropDelegateImpl(Activity activity, StatusBarIconManager statusBarIconManager, CustomToolbar toolbar,
            ToolBarAnimator toolBarAnimator, ThemeToolbarConfiguration configuration) {
        this.activity = activity;
        this.statusBarIconManager = statusBarIconManager;
        this.toolbar = toolbar;
        this.toolBarAnimator = toolBarAnimator;
        this.configuration = configuration;
    }

    public void init(@Nullable Bundle savedInstanceState, CoordinatorLayout root) {
        FrameLayout layer = new FrameLayout(activity);
        layer.setBackgroundColor(configuration.getActionBarBackgroundColor());
        layer.setVisibility(View.GONE);
        layer.setOnClickListener(v -> collapse());
        root.addView(layer, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        backLayer = layer;
        toolbar.getTitleView().setOnClickListener(v -> {
            if (expanded) {
                collapse();
            } else {
                expand();
            }
        });
        if (savedInstanceState != null && savedInstanceState.getBoolean("backdrop_tag")) {
            expand();
        }
    }

    /**
     * The layer takes the theme's colour while a theme is on, the toolbar's otherwise.
     */
    public void applyTheme(ThemeBean theme, boolean themeEnabled) {
        if (backLayer != null) {
            backLayer.setBackgroundColor(themeEnabled ? theme.getBackgroundColor() : configuration.getActionBarBackgroundColor());
        }
    }

    public void setBottomToolBar(BottomToolBar bottomToolBar) {
        this.bottomToolBar = bottomToolBar;
    }

    public void onEditModeChanged(boolean enabled) {
        editMode = enabled;
        if (enabled) {
            collapse();
        }
    }

    private void expand() {
        if (editMode || backLayer == null) {
            return;
        }
        // Whatever the bottom bar has open is closed first, as it would be on back.
        if (bottomToolBar != null) {
            bottomToolBar.onBackPressed();
        }
        toolBarAnimator.setVisible(true, true);
        backLayer.setAlpha(0f);
        backLayer.setVisibility(View.VISIBLE);
        backLayer.bringToFront();
        backLayer.animate().alpha(1f).setDuration(SHOW_DURATION_MS).start();
        setExpanded(true);
    }

    @Override
    public void collapse() {
        if (backLayer != null) {
            backLayer.animate().cancel();
            backLayer.setVisibility(View.GONE);
        }
        setExpanded(false);
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        statusBarIconManager.setIconState(ICON_TAG, expanded);
    }

    /**
     * A layer still fading in when the screen goes away is shown at once.
     */
    public void onPause() {
        if (backLayer != null) {
            backLayer.animate().cancel();
            backLayer.setAlpha(expanded ? 1f : 0f);
        }
    }

    /**
     * Another screen may have changed the status bar icons: the backdrop's state is set again.
     */
    public void onResume() {
        statusBarIconManager.setIconState(ICON_TAG, expanded);
    }
}
