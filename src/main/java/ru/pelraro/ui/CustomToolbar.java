/*
 * Themed toolbar that captures the title, navigation and overflow child views the superclass
 * creates on demand. Overrides of setTitle, the navigation setters, getMenu, inflateMenu and
 * setOverflowIcon raise a pending flag around the superclass call. addView passes each child to
 * trackChildView, which claims the first child added while a flag is raised and marks that role as
 * applied. Captured views are styled from a ThemeToolbarConfiguration and exposed to subclasses.
 * The title setters do nothing until a title view has been captured.
 */
package ru.pelraro.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarWithTitleView;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.utils.CastUtils;

public class CustomToolbar extends Toolbar implements ToolbarWithTitleView {

    /**
     * Middle truncation keeps both ends of a long title visible.
     */
    private static TextUtils.TruncateAt defaultEllipsize = TextUtils.TruncateAt.MIDDLE;

    private View navigationView;
    private boolean navigationApplied;
    /**
     * Pending flags are raised only by the setters below; applied flags never go back to false, so
     * each role is captured at most once.
     */
    private boolean navigationPending;

    private boolean titleApplied;
    private boolean titlePending;

    private View overflowView;
    private boolean overflowApplied;
    private boolean overflowPending;

    private TextView titleView;
    protected TextUtils.TruncateAt titleEllipsize = defaultEllipsize;

    /**
     * Created by the constructor or by styleNavigationButton, whichever runs first, since the
     * superclass constructor may add a navigation button before this constructor's body.
     */
    protected ThemeToolbarConfiguration themeConfiguration;

    public CustomToolbar(Context context) {
        this(context, null);
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, com.vk.qr.R.attr.toolbarStyle);
    }

    public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A title view captured during the superclass constructor was styled before the fields
        // were initialized, so its style is applied again here.
        if (titleView != null) {
            applyTitleStyle();
        }
        if (themeConfiguration == null) {
            themeConfiguration = createThemeConfiguration();
        }
    }


    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Tracking happens before the superclass inserts the child, so the role is recorded as the
        // view is added.
        trackChildView(child);
        super.addView(child, params);
    }


    @Override
    public void setTitleIncludeFontPadding(boolean fontPadding) {
        TextView titleView = this.titleView;
        if (titleView != null) {
            titleView.setIncludeFontPadding(fontPadding);
        }
    }

    @Override
    public void setTitlePadding(int iconPadding, int paddingTop, int paddingRight, int paddingBottom) {
        TextView titleView = this.titleView;
        if (titleView != null) {
            titleView.setPadding(iconPadding, paddingTop, paddingRight, paddingBottom);
        }
    }


    @Override
    public void setNavigationIconTint(int color) {
        final Drawable drawable = getNavigationIcon();
        if (drawable != null) {
            drawable.setTint(color);
        }
    }

    @Override
    public void setOverflowIconTint(int color) {
        final Drawable drawable = getOverflowIcon();
        if (drawable != null) {
            drawable.setTint(color);
        }
    }



    ThemeToolbarConfiguration createThemeConfiguration() {
        return new ThemeConfigToolbarConfigurationCreator(getContext()).createConfiguration();
    }

    @Override
    public Menu getMenu() {
        // Any child added while the superclass builds its menu is recorded as the overflow view;
        // the flag is lowered again even if nothing was added.
        overflowPending = true;
        Menu menu = super.getMenu();
        overflowPending = false;
        return menu;
    }

    protected void styleNavigationButton(ImageView iconView) {
        if (themeConfiguration == null) {
            themeConfiguration = createThemeConfiguration();
        }
        // Minimum width comes from the theme; the icon is drawn from its start with a left padding
        // from resources and none on the other sides.
        iconView.setMinimumWidth(themeConfiguration.getNavigationButtonMinWidth());
        iconView.setScaleType(ImageView.ScaleType.FIT_START);
        iconView.setPadding(getResources().getDimensionPixelSize(com.my.mail.R.dimen.burger_left_padding), 0, 0, 0);
    }

    protected void applyTitleStyle() {
        // The title is single-line, using the ellipsize mode that subclasses may override.
        setTitleEllipsize(getTitleEllipsize());
        setTitleMaxLines(1);
    }

    @Override
    public void inflateMenu(int resId) {
        // Unlike getMenu, the flag is not lowered here, so it stays raised until trackChildView
        // consumes it with the next added child.
        overflowPending = true;
        super.inflateMenu(resId);
    }

    protected TextUtils.TruncateAt getTitleEllipsize() {
        return titleEllipsize;
    }

    public View getOverflowView() {
        return overflowView;
    }

    public View getNavigationView() {
        return navigationView;
    }

    public TextView getTitleView() {
        return titleView;
    }



    protected void trackChildView(View childView) {
        // Checks run in a fixed order, so when two flags are raised together the title claims the
        // child first; a child takes at most one role.
        if (titlePending && !titleApplied) {
            titleView = CastUtils.cast(childView, TextView.class);
            applyTitleStyle();
            titleApplied = true;
            titlePending = false;
        } else if (navigationPending && !navigationApplied) {
            navigationView = childView;
            // Assumes the child added under the navigation flag is an ImageView; any other type
            // fails this cast with ClassCastException.
            styleNavigationButton((ImageView) childView);
            navigationApplied = true;
            navigationPending = false;
        } else if (overflowPending && !overflowApplied) {
            overflowView = childView;
            overflowApplied = true;
            overflowPending = false;
        }
    }

    public void setTitleEllipsize(TextUtils.TruncateAt ellipsize) {
        TextView titleView = this.titleView;
        if (titleView != null) {
            titleView.setEllipsize(ellipsize);
        }
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
    }


    public void setTitleMaxLines(int drawableTint) {
        TextView titleView = this.titleView;
        if (titleView != null) {
            titleView.setMaxLines(drawableTint);
        }
    }

    public void setTitleAlpha(float titleAlpha) {
        TextView titleView = this.titleView;
        if (titleView != null) {
            titleView.setAlpha(titleAlpha);
        }
    }

    public void setTitleTextSize(int unit, float size) {
        TextView titleView = this.titleView;
        if (titleView != null) {
            titleView.setTextSize(unit, size);
        }
    }



    @Override
    public void setNavigationContentDescription(int resId) {
        navigationPending = true;
        super.setNavigationContentDescription(resId);
        navigationPending = false;
    }



    @Override
    public void setNavigationIcon(@Nullable Drawable navigationDrawable) {
        navigationPending = true;
        super.setNavigationIcon(navigationDrawable);
        navigationPending = false;
    }

    @Override
    public void setNavigationOnClickListener(View.OnClickListener l) {
        navigationPending = true;
        super.setNavigationOnClickListener(l);
        navigationPending = false;
    }

    @Override
    public void setOnCreateContextMenuListener(View.OnCreateContextMenuListener l) {
        super.setOnCreateContextMenuListener(l);
    }

    @Override
    public void setOverflowIcon(@Nullable Drawable icon) {
        // Left raised as in inflateMenu, until trackChildView claims the next added child.
        overflowPending = true;
        super.setOverflowIcon(icon);
    }

    @Override
    public void setTitle(CharSequence titleText) {
        // The superclass may add the title view inside this call; once it is claimed, later calls
        // only raise and lower the flag.
        titlePending = true;
        super.setTitle(titleText);
        titlePending = false;
    }


    @Override
    public void setTypeface(Typeface typeface) {
        TextView titleView = this.titleView;
        if (titleView != null) {
            titleView.setTypeface(typeface);
        }
    }


}
