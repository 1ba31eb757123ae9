package ru.pelraro.ui.fragments.view.toolbar.theme;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.ui.fragments.view.toolbar.base.LeelooToolbarConfiguration;

/**
 * The theme configuration of the Leeloo design: every value comes from the Leeloo resource set.
 */
public class ThemeLeelooToolbarConfiguration extends LeelooToolbarConfiguration implements ThemeToolbarConfiguration {

    private final Context context;

    public ThemeLeelooToolbarConfiguration(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * No logo, padding or status bar offsets in this design, like its default menu margin.
     */
    @Override
    public int getLogoOffset() {
        return getDefaultMenuMargin();
    }

    @Override
    public int getExtraPadding() {
        return getDefaultMenuMargin();
    }

    @Override
    public int getToolbarPaddingOffset() {
        return getDefaultMenuMargin();
    }

    @Override
    public int getStatusBarHeightOffset() {
        return getDefaultMenuMargin();
    }

    @Override
    public int getDividerWidth() {
        return context.getResources().getDimensionPixelSize(R.dimen.divider_primary);
    }

    @Override
    public int getTitleLeftMargin() {
        return context.getResources().getDimensionPixelSize(R.dimen.action_bar_title_left_margin);
    }

    @Override
    public int getSearchIconColor() {
        return ContextCompat.getColor(context, R.color.leeloo_search_toolbar_icon);
    }

    /**
     * Values are read from resources on every call, so a theme change leaves nothing to update.
     */
    @Override
    public void onThemeChanged(boolean isThemeOn) {
    }

    @Override
    public int getDividerColorRes() {
        return R.color.divider_primary;
    }

    @Override
    public int getSecondaryIconColor() {
        return ContextCompat.getColor(context, R.color.leeloo_icon_secondary);
    }
}
