/*
 * Applies a toolbar configuration to one platform Toolbar and its activity's window. The toolbar
 * is held through a WeakReference, like the activity in the base class. Each method that needs
 * either one fetches it again and, if it was cleared or never given, logs a warning and returns
 * without changes. applyToolbarStyle is the main path: height, title color, background, navigation
 * icon tint, system navigation bar color and title text appearance, in that order. Menu inflation,
 * root view setup and divider setup do nothing here.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import java.lang.ref.WeakReference;

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.NavigationBarUtils;

@LogConfig(logLevel = Level.V, logTag = "LeelooToolbarManager")
public class LeelooToolbarManager extends ToolbarManager {

    private final static Log log = Log.getLog(LeelooToolbarManager.class);

    private final WeakReference<Toolbar> toolbarRef;

    public LeelooToolbarManager(@NonNull Activity activity, ThemeToolbarConfiguration config, @Nullable Toolbar toolbar) {
        super(activity, config);
        // A null toolbar is accepted; the styling methods then only log a warning.
        toolbarRef = new WeakReference<>(toolbar);
    }

    @Override
    public void inflateMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public void configureRootView(View rootView) {

    }

    @Override
    public void configureDivider(View divider) {

    }

    @Override
    public void applyMenuViewMargins(@Nullable final View menuView) {
        if (menuView != null) {
            // The cast expects the menu view to sit directly in a Toolbar; other layout params
            // would throw ClassCastException.
            final Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) menuView.getLayoutParams();
            final int right = configuration.getThreadMenuMarginRight();
            // Only the right margin is replaced; left, top and bottom keep their current values.
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, right, layoutParams.bottomMargin);
            menuView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void applyToolbarPadding() {
        Toolbar toolbar = toolbarRef.get();
        if (toolbar == null) {
            log.w("Toolbar  is null Object");
            return;
        }
        // Left, right and bottom padding are forced to 0, so any padding set earlier on those
        // sides is lost.
        toolbar.setPadding(0, configuration.getToolbarPaddingTop(), 0, 0);
    }

    @Override
    public void applyNavigationBarColor(Activity activity) {
        NavigationBarUtils.setNavigationBarColor(activity, configuration.getNavigationBarColor());
    }

    @Override
    public void applyToolbarStyle() {
        Activity activity = getActivity();
        if (activity == null) {
            log.w("Activity is null Object");
            return;
        }
        Toolbar toolbar = toolbarRef.get();
        if (toolbar == null) {
            log.w("Toolbar is null Object");
            return;
        }
        // Configure the height
        final ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        // The configuration's minimum height is set as the exact height.
        params.height = configuration.getMinHeight();
        toolbar.setLayoutParams(params);

        // Configure the text color of the title
        toolbar.setTitleTextColor(configuration.getTitleTextColor());

        // Configure the toolbar background color
        toolbar.setBackgroundColor(configuration.getBackgroundColor());

        // Configure the home drawable on the navigation button
        Drawable navigationDrawable = toolbar.getNavigationIcon();
        if (navigationDrawable != null) {
            // Mutated first so a drawable shared through the resource cache is not tinted
            // everywhere.
            navigationDrawable = navigationDrawable.mutate();
            // Always uses the non-image-screen tint, whatever screen this is.
            navigationDrawable.setTint(configuration.getActionIconColor(false));
            toolbar.setNavigationIcon(navigationDrawable);
        }

        applyNavigationBarColor(activity);

        // Applied last, so if this style sets a text color it replaces the title color set above.
        setTitleAppearance(activity, toolbar, R.style.ToolbarFontTextAppearance);
    }
}
