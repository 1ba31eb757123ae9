/*
 * Immutable record of one quick action's look. The icon and the label are resource ids that the
 * view resolves later, while the background is an ARGB color that has already been resolved.
 */
package ru.pelraro.ui.quickactions;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * How one quick action looks behind a swiped row: its icon, its label and its background.
 */
public class QuickActionInfo {

    @DrawableRes
    private final int iconRes;
    @StringRes
    private final int labelRes;
    @ColorInt
    private final int backgroundColor;

    /**
     * Nothing is checked here. The background must be a color value rather than a color resource
     * id, so callers resolve it first, as QuickActionInfoFactory does.
     */
    public QuickActionInfo(@DrawableRes int iconRes, @StringRes int labelRes, @ColorInt int backgroundColor) {
        this.iconRes = iconRes;
        this.labelRes = labelRes;
        this.backgroundColor = backgroundColor;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    @StringRes
    public int getLabelRes() {
        return labelRes;
    }

    @ColorInt
    public int getBackgroundColor() {
        return backgroundColor;
    }
}
