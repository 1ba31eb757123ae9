/*
 * An unchanging pair of a drawable resource for a meta-thread row's icon and a colour resource,
 * chosen per folder. It holds resource ids only, so callers still resolve them.
 */
package ru.pelraro.ui.fragments.adapter.metathreads.holders;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

/**
 * The icon and colour a meta-thread row takes from its folder.
 */
class AppearanceData {

    @DrawableRes
    private final int iconResId;
    @ColorRes
    private final int colorResId;

    AppearanceData(@DrawableRes int iconResId, @ColorRes int colorResId) {
        this.iconResId = iconResId;
        this.colorResId = colorResId;
    }

    @DrawableRes
    int getIconResId() {
        return iconResId;
    }

    @ColorRes
    int getColorResId() {
        return colorResId;
    }
}
