package ru.pelraro.ui.fragments.view.toolbar.base;

import android.graphics.Typeface;

/**
 * A toolbar whose title view and icons the toolbar managers style.
 */
public interface ToolbarWithTitleView {

    void setTitleIncludeFontPadding(boolean fontPadding);

    void setTitlePadding(int iconPadding, int paddingTop, int paddingRight, int paddingBottom);

    void setNavigationIconTint(int color);

    void setOverflowIconTint(int color);

    void setTypeface(Typeface typeface);
}
