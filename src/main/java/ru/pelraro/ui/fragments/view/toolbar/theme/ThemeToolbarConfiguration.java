/*
 * Extends ToolbarConfiguration with theme-specific offsets, colours and a theme-change hook, and
 * mirrors many base getters under second names. ThemeToolbarAnimator calls onThemeChanged once
 * when it is built and again on each applied theme. It then reads getActionBarBackgroundColor for
 * a bar with no theme on, so an implementation that keeps the flag can change that colour, as
 * PortalToolbarConfiguration does.
 */
package ru.pelraro.ui.fragments.view.toolbar.theme;

import android.graphics.drawable.Drawable;

import ru.pelraro.ui.fragments.mailbox.NavigationDrawableResolver;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration;

/**
 * The toolbar configuration of the app's current design theme, as handed to toolbar managers and
 * screens. The resource-named getters default to the matching {@link ToolbarConfiguration} values.
 */
public interface ThemeToolbarConfiguration extends ToolbarConfiguration {

    default int getMailsSearchMenuRes() { return getMailsSearchMenu(); }

    default int getCancelIconRes() { return getCancelIcon(); }

    default int getFilterEditMenuRes() { return getFilterEditMenu(); }

    /**
     * In ThemeLeelooToolbarConfiguration this offset, the extra padding, the toolbar padding
     * offset and the status bar height offset all return the default menu margin.
     */
    int getLogoOffset();

    int getExtraPadding();

    int getDividerWidth();

    /**
     * Defaults to the plain background colour; ThemeToolbarAnimator paints the bar with it only
     * while no theme is on.
     */
    default int getActionBarBackgroundColor() { return getBackgroundColor(); }

    default int getBonusScreenMenuRes() { return getBonusScreenMenu(); }

    int getTitleLeftMargin();

    /**
     * Both this getter and getSearchActionIconRes return getSearchIcon, so the two search icons
     * can differ only if one of them is overridden.
     */
    default int getSearchIconRes() { return getSearchIcon(); }

    int getSearchIconColor();

    default int getBarTextColor() { return getTitleTextColor(); }

    int getToolbarPaddingOffset();

    default int getSearchActionIconRes() { return getSearchIcon(); }

    default int getFileBrowserSpinnerLayoutRes() { return getFileBrowserSpinnerLayout(); }

    default Drawable getNavigationIcon(NavigationDrawableResolver resolver) { return getNavigationDrawable(resolver); }

    default int getSpinnerHeaderLayoutRes() { return getFileBrowserSpinnerHeaderLayout(); }

    /**
     * The accounts spinner view takes the spinner layout, while getAccountSpinnerLayoutRes below
     * takes the dropdown layout, despite the similar names.
     */
    default int getAccountsSpinnerViewRes() { return getAccountSpinnerLayout(); }

    default int getUpIconRes() { return getBackIcon(); }

    default int getActionBarMinHeight() { return getMinHeight(); }

    default int getOverflowIconRes() { return getOverflowIcon(); }

    default int getArrowDownIconRes() { return getSearchArrowIcon(); }

    default int getImageTintColor(boolean isImage) { return getIconColor(isImage); }

    /**
     * Receives whether a portal theme is on; the Leeloo version ignores it, and
     * PortalToolbarConfiguration keeps it.
     */
    void onThemeChanged(boolean isThemeOn);

    default int getActionBarButtonTint(boolean isImage) { return getActionIconColor(isImage); }

    int getStatusBarHeightOffset();

    default int getFilterViewMenuRes() { return getFilterViewMenu(); }

    default int getToolbarMinHeight() { return getMinHeight(); }

    default int getFinesPhotoMenuRes() { return getPhotoMenu(); }

    default int getAttachmentsImageMenuRes() { return getAttachmentsGalleryImageMenu(); }

    default int getAttachmentsUnknownMenuRes() { return getUnknownAttachmentMenu(); }

    default int getSendIconRes() { return getSendIcon(); }

    default int getFoldersMenuRes() { return getFoldersMenu(); }

    default int getNewMailMenuRes() { return getNewMailMenu(); }

    default int getThreadsEditMenuRes() { return getThreadsEditMenu(); }

    default int getFiltersMenuRes() { return getFiltersMenu(); }

    default int getFilterNewMenuRes() { return getFilterNewMenu(); }

    default int getAttachIconRes() { return getAttachIcon(); }

    default int getSendLaterIconRes() { return getSendLaterIcon(); }

    default int getMailViewActionsMenuRes() { return getMailViewActionsMenu(); }

    /**
     * Returns a colour resource ID, not a colour int, unlike the colour getters here; callers
     * resolve it themselves.
     */
    int getDividerColorRes();

    default int getSearchViewLayoutRes() { return getSearchAutoCompleteLayout(); }

    default int getSpinnerCustomLayoutRes() { return getSpinnerCustomLayout(); }

    default int getAccountSpinnerLayoutRes() { return getAccountSpinnerDropdownLayout(); }

    default int getFileBrowserMenuRes() { return getFileBrowserMenu(); }

    default int getMailsEditMenuRes() { return getMailsEditMenu(); }

    default int getBurgerMinWidth() { return getNavigationButtonMinWidth(); }

    int getSecondaryIconColor();
}
