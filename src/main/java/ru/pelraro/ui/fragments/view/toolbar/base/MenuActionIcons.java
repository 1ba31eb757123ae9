package ru.pelraro.ui.fragments.view.toolbar.base;

import androidx.annotation.DrawableRes;

/**
 * Icons of the predefined mail actions shown in toolbar menus, per design.
 */
public interface MenuActionIcons {

    @DrawableRes
    int getArchiveIcon();

    @DrawableRes
    int getDeleteIcon();

    @DrawableRes
    int getMoveIcon();

    @DrawableRes
    int getSpamIcon();

    @DrawableRes
    int getFlagIcon();
}
