package ru.pelraro.ui.fragments.view.toolbar.base;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import java.lang.ref.WeakReference;

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.utils.TypeFaceUtil;
import ru.pelraro.uikit.view.FontTextView;
import ru.pelraro.uikit.view.Fonts;

/**
 * Base for managers that apply a ThemeToolbarConfiguration to a toolbar. The activity is held
 * weakly, so subclasses must check getActivity for null.
 */
public abstract class ToolbarManager {

    private final WeakReference<Activity> activityRef;
    /**
     * Package-private so subclasses in this package read it directly.
     */
    final ThemeToolbarConfiguration configuration;

    public ToolbarManager(@NonNull Activity activity, ThemeToolbarConfiguration configuration) {
        this.activityRef = new WeakReference<>(activity);
        this.configuration = configuration;
    }

    /**
     * Inflate the menu for the Toolbar.
     */
    public abstract void inflateMenu(Menu menu, MenuInflater menuInflater);

    /**
     * To configure the root view.
     */
    public abstract void configureRootView(View rootView);

    /**
     * To configure the divider.
     */
    public abstract void configureDivider(View divider);

    /**
     * To apply menu margins
     */
    public abstract void applyMenuViewMargins(@Nullable View view);

    /**
     * To apply toolbar padding
     */
    public abstract void applyToolbarPadding();

    /**
     * To apply navigation bar color
     */
    public abstract void applyNavigationBarColor(Activity activity);

    /**
     * Apply font to the Toolbar title.
     */
    public void setTitleFont(Context context, ToolbarWithTitleView toolbarView, Fonts font) {
        // The font name is resolved as a path under the fonts/ assets folder.
        toolbarView.setTypeface(TypeFaceUtil.getTypeface(context, "fonts/" + FontTextView.getFontName(font)));
    }

    /**
     * Apply the title appearance of the Toolbar.
     */
    public void setTitleAppearance(Context context, Toolbar toolbarView, @StyleRes int titleAppearance) {
        toolbarView.setTitleTextAppearance(context, titleAppearance);
    }

    /**
     * Apply the default style for the Toolbar.
     * The color for the title text, background and the navigation drawable must be defined
     * by each specific implementation of {@link ToolbarConfiguration}
     */
    public abstract void applyToolbarStyle();

    /**
     * Null once the activity has been garbage-collected.
     */
    @Nullable
    protected Activity getActivity() {
        return activityRef.get();
    }

    @NonNull
    public ThemeToolbarConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Applies the configuration to the activity's window, that is its navigation bar colour.
     */
    public void attach(@NonNull Activity activity) {
        applyNavigationBarColor(activity);
    }

    /**
     * Makes a freshly built toolbar ready: its style, then its padding.
     */
    public void setUp() {
        applyToolbarStyle();
        applyToolbarPadding();
    }
}
