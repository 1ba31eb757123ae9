/*
 * Applies a theme toolbar configuration to an activity's toolbar and the views around it: top
 * padding, height, colors, fonts, icon tints, menu and divider margins, and the navigation bar
 * color. The ToolbarWithTitleView is held weakly, so applyToolbarPadding and applyToolbarStyle log
 * a warning and return once it is gone; applyToolbarStyle also stops when getActivity is null. The
 * toolbar view is cast to Toolbar through CastUtils, so it must be a Toolbar. inflateMenu adds no
 * items.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.lang.ref.WeakReference;

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.uikit.view.Fonts;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.NavigationBarUtils;

@LogConfig(logLevel = Level.V, logTag = "LeelooSupportToolbarManager")
public class LeelooSupportToolbarManager extends ToolbarManager {

    private static final Log LOG = Log.getLog(LeelooSupportToolbarManager.class);
    /**
     * A weak reference, so the manager does not keep the toolbar view alive.
     */
    private final WeakReference<ToolbarWithTitleView> toolbarRef;

    public LeelooSupportToolbarManager(@NonNull Activity activity,
                                       ThemeToolbarConfiguration configuration,
                                       ToolbarWithTitleView toolbarWithTitleView) {
        super(activity, configuration);
        toolbarRef = new WeakReference<>(toolbarWithTitleView);
    }

    @Override
    public void applyNavigationBarColor(Activity activity) {
        NavigationBarUtils.setNavigationBarColor(activity, configuration.getNavigationBarColor());
    }

    @Override
    public void applyMenuViewMargins(@Nullable View menuView) {
        // A null menu view is ignored. The params must be Toolbar.LayoutParams, and only the right
        // margin changes: (8,0,4,0) with a default of 16 becomes (8,0,16,0).
        if (menuView != null) {
            Toolbar.LayoutParams params = (Toolbar.LayoutParams) menuView.getLayoutParams();
            final int rightOffset = configuration.getDefaultMenuMargin();
            params.setMargins(params.leftMargin, params.topMargin, rightOffset, params.bottomMargin);
            menuView.setLayoutParams(params);
        }
    }


    @Override
    public void configureRootView(View rootView) {
        // The root must contain both divider ids, and the layout divider must sit in a
        // RelativeLayout, because the lookups and the cast are unchecked.
        rootView.findViewById(R.id.tabs_container_divider).setVisibility(View.GONE);
        View divider = rootView.findViewById(R.id.toolbar_layout_divider);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) divider.getLayoutParams();
        params.height = getConfiguration().getTabsDividerHeight();
        divider.setLayoutParams(params);
        int backgroundRes = getConfiguration().getShadowDrawable();
        // Without an activity, the new height is still applied but the shadow background is not.
        if (getActivity() != null) {
            divider.setBackground(ContextCompat.getDrawable(getActivity(), backgroundRes));
        }
    }

    @Override
    public void configureDivider(View divider) {
        // The divider must sit in a LinearLayout; only its left margin is replaced.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) divider.getLayoutParams();
        params.setMargins(getConfiguration().getDividerMargin(), params.topMargin, params.rightMargin, params.bottomMargin);
        divider.setLayoutParams(params);
    }

    @Override
    public void applyToolbarPadding() {
        ToolbarWithTitleView titleView = toolbarRef.get();
        if (titleView == null) {
            LOG.w("Toolbar with title is null Object");
            return;
        }

        Toolbar toolbar = CastUtils.cast(titleView, Toolbar.class);
        // Only the top is padded. Turning off fitsSystemWindows keeps system window insets from
        // replacing this padding.
        toolbar.setPadding(0, configuration.getToolbarPaddingTop(), 0, 0);
        toolbar.setFitsSystemWindows(false);
        // The title gets the same top padding so it lines up with the toolbar.
        titleView.setTitlePadding(0, configuration.getToolbarPaddingTop(), 0, 0);
    }

    @Override
    public void inflateMenu(Menu menu, MenuInflater menuInflater) {
        // Leeloo does not use the standard menu
    }

    @Override
    public void applyToolbarStyle() {
        Activity activity = getActivity();
        if (activity == null) {
            LOG.w("Activity is null Object");
            return;
        }

        ToolbarWithTitleView toolbarWithTitleView = toolbarRef.get();
        if (toolbarWithTitleView == null) {
            LOG.w("Toolbar with title is null Object");
            return;
        }

        Toolbar toolbar = CastUtils.cast(toolbarWithTitleView, Toolbar.class);
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        // Params are null when the toolbar has no parent yet; the height change is then skipped,
        // but the colors still apply.
        if (params != null) {
            params.height = configuration.getMinHeight();
            toolbar.setLayoutParams(params);
        }
        toolbar.setTitleTextColor(configuration.getTitleTextColor());
        toolbar.setBackgroundColor(configuration.getBackgroundColor());
        applyNavigationBarColor(activity);

        setTitleFont(activity.getApplicationContext(),
                toolbarWithTitleView,
                Fonts.ROBOTO_REGULAR_TTF);
        Drawable overflowIcon = AppCompatResources.getDrawable(activity, configuration.getOverflowIcon());
        toolbar.setOverflowIcon(overflowIcon);
        // The icon is read back from the toolbar after being set, and only tinted when present.
        Drawable overflowDrawable = toolbar.getOverflowIcon();
        if (overflowDrawable != null) {
            overflowDrawable.mutate().setTint(configuration.getActionIconColor(false));
        }
        Drawable navigationDrawable = toolbar.getNavigationIcon();
        if (navigationDrawable != null) {
            // Mutated first so a drawable shared through the resource cache is not tinted
            // everywhere.
            navigationDrawable.mutate().setTint(configuration.getIconColor(false));
        }
    }
}
