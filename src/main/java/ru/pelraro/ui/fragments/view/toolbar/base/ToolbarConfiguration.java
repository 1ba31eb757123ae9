/*
 * Gathers every value a toolbar manager needs to build a mail toolbar, as resource IDs, colour
 * ints and pixel sizes. Most getters are abstract. The four defaults at the end only forward to
 * other getters, so overriding the target getter changes both names at once. The colour getters
 * that take an image screen mode receive it on each call rather than keeping it as state.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.MenuRes;
import androidx.annotation.Nullable;

import ru.pelraro.ui.fragments.mailbox.NavigationDrawableResolver;

/**
 * What a toolbar looks like on the mail screens: its menus, layouts, icons, colours and sizes.
 */
public interface ToolbarConfiguration {

    @MenuRes int getThreadsEditMenu();

    @LayoutRes int getAccountSpinnerLayout();

    @LayoutRes int getAccountSpinnerDropdownLayout();

    @ColorInt int getTitleTextColor();

    @ColorInt int getBackgroundColor();

    @MenuRes int getMailsEditMenu();

    @MenuRes int getFilterNewMenu();

    @LayoutRes int getSpinnerCustomLayout();

    @MenuRes int getFiltersMenu();

    @MenuRes int getPhotoMenu();

    @MenuRes int getMailsSearchMenu();

    @MenuRes int getFilterEditMenu();

    @MenuRes int getFileBrowserMenu();

    @LayoutRes int getFileBrowserSpinnerHeaderLayout();

    @LayoutRes int getFileBrowserSpinnerLayout();

    @MenuRes int getFilterViewMenu();

    @MenuRes int getFoldersMenu();

    @MenuRes int getUnknownAttachmentMenu();

    int getDefaultMenuMargin();

    @MenuRes int getAttachmentsGalleryImageMenu();

    int getVisibleShadowVisibility();

    int getHiddenShadowVisibility();

    @LayoutRes int getSearchAutoCompleteLayout();

    @MenuRes int getNewMailMenu();

    int getMinHeight();

    int getTabsDividerHeight();

    @DrawableRes int getShadowDrawable();

    int getToolbarPaddingTop();

    int getToolbarPaddingLeft();

    float getTitleTextSize();

    int getNavigationButtonMinWidth();

    @DrawableRes int getBackIcon();

    @DrawableRes int getSearchIcon();

    /**
     * Marked nullable: a caller must cope with getting no navigation drawable back.
     */
    @Nullable Drawable getNavigationDrawable(NavigationDrawableResolver resolver);

    /**
     * The mode is passed on each call, so one configuration can serve a screen as it switches in
     * and out of image mode.
     */
    int getIconColor(boolean imageScreenMode);

    int getActionIconColor(boolean imageScreenMode);

    MenuActionIcons getMenuActionIcons();

    @DrawableRes int getOverflowIcon();

    float getFilterSpinnerTitleSize();

    @DrawableRes int getSendIcon();

    @DrawableRes int getSendLaterIcon();

    @DrawableRes int getCancelIcon();

    @DrawableRes int getSearchArrowIcon();

    @MenuRes int getMailViewActionsMenu();

    int getDividerMargin();

    @MenuRes int getBonusScreenMenu();

    @DrawableRes int getAttachIcon();

    int getThreadMenuMarginRight();

    int getNavigationBarColor();

    /**
     * Defaults to the mails edit menu, so both names give the same resource unless an
     * implementation overrides this one.
     */
    default @MenuRes int getMailsEditModeMenu() { return getMailsEditMenu(); }

    default @MenuRes int getThreadsEditModeMenu() { return getThreadsEditMenu(); }

    default @MenuRes int getImageAttachmentMenu() { return getAttachmentsGalleryImageMenu(); }

    /**
     * Forwards the flag unchanged, so the button tint matches the action icon colour for the same
     * mode.
     */
    default int getButtonTintColor(boolean isImage) { return getActionIconColor(isImage); }
}
