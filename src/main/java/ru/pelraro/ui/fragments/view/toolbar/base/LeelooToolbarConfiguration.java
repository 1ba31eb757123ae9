/*
 * Answers a toolbar's questions about look and resources with values for one fixed style. Menu,
 * layout and drawable getters return raw resource ids for the caller to inflate or load. Color and
 * dimension getters resolve real values from the stored context on every call, with no caching, so
 * each result follows that context's current resources. Colors come back as packed ARGB ints,
 * pixel sizes as rounded ints and text sizes as unrounded floats. The only choice the class makes
 * is the icon tint, which the imageScreenMode flag picks.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.MenuRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.NavigationDrawableResolver;

public class LeelooToolbarConfiguration implements ToolbarConfiguration {

    /**
     * Used by every color and dimension getter; resource ids need no context, so only those
     * getters depend on it.
     */
    private final Context appContext;

    public LeelooToolbarConfiguration(Context context) {
        this.appContext = context;
    }

    @MenuRes
    @Override
    public int getThreadsEditMenu() {
        return R.menu.leeloo_threads_edit_mode;
    }

    @LayoutRes
    @Override
    public int getAccountSpinnerLayout() {
        return R.layout.leeloo_toolbar_accounts_spinner_view;
    }

    @LayoutRes
    @Override
    public int getAccountSpinnerDropdownLayout() {
        return R.layout.leeloo_account_spinner_dropdown;
    }

    @ColorInt
    @Override
    public int getTitleTextColor() {
        // ContextCompat.getColor turns the color resource into a packed ARGB value, so this and
        // the other color getters return a color, not a resource id.
        return ContextCompat.getColor(appContext, R.color.leeloo_action_bar_text);
    }

    @ColorInt
    @Override
    public int getBackgroundColor() {
        return ContextCompat.getColor(appContext, R.color.leeloo_action_bar);
    }

    @MenuRes
    @Override
    public int getMailsEditMenu() {
        return R.menu.leeloo_mails_edit_mode;
    }

    @MenuRes
    @Override
    public int getFilterNewMenu() {
        return R.menu.leeloo_filter_new;
    }

    @LayoutRes
    @Override
    public int getSpinnerCustomLayout() {
        return R.layout.leeloo_toolbar_spinner_custom_view;
    }

    @MenuRes
    @Override
    public int getFiltersMenu() {
        return R.menu.leeloo_filters;
    }

    @MenuRes
    @Override
    public int getPhotoMenu() {
        return R.menu.leeloo_fines_photo_menu;
    }

    @MenuRes
    @Override
    public int getMailsSearchMenu() {
        return R.menu.leeloo_mails_search;
    }

    @MenuRes
    @Override
    public int getFilterEditMenu() {
        return R.menu.leeloo_filter_edit;
    }

    @MenuRes
    @Override
    public int getFileBrowserMenu() {
        return R.menu.leeloo_file_browser;
    }

    @LayoutRes
    @Override
    public int getFileBrowserSpinnerHeaderLayout() {
        return R.layout.leeloo_file_browser_spinner_header_item;
    }

    @LayoutRes
    @Override
    public int getFileBrowserSpinnerLayout() {
        return R.layout.leeloo_file_browser_spinner_view;
    }

    @MenuRes
    @Override
    public int getFilterViewMenu() {
        return R.menu.leeloo_filter_view;
    }

    @MenuRes
    @Override
    public int getFoldersMenu() {
        return R.menu.leeloo_folders;
    }

    @MenuRes
    @Override
    public int getUnknownAttachmentMenu() {
        return R.menu.leeloo_attachments_gallery_unknow;
    }

    @Override
    public int getDefaultMenuMargin() {
        // No default menu margin: returns 0 without reading any resource.
        return 0;
    }

    @MenuRes
    @Override
    public int getAttachmentsGalleryImageMenu() {
        return R.menu.leeloo_attachments_gallery_image;
    }

    @Override
    public int getVisibleShadowVisibility() {
        return View.VISIBLE;
    }

    @Override
    public int getHiddenShadowVisibility() {
        // Plain View visibility constants; View.GONE for the hidden state also takes the shadow
        // out of layout, while View.INVISIBLE would keep its space.
        return View.GONE;
    }

    @LayoutRes
    @Override
    public int getSearchAutoCompleteLayout() {
        return R.layout.leeloo_search_auto_complete_view;
    }

    @MenuRes
    @Override
    public int getNewMailMenu() {
        return R.menu.leeloo_newmail;
    }

    @Override
    public int getMinHeight() {
        // getDimensionPixelSize converts the dimension to whole pixels for the current density,
        // rounding, and turns any non-zero size into at least one pixel.
        return appContext.getResources().getDimensionPixelSize(R.dimen.leeloo_toolbar_min_height);
    }

    @Override
    public int getTabsDividerHeight() {
        return appContext.getResources().getDimensionPixelSize(R.dimen.leeloo_toolbar_tabs_divider_height);
    }

    @DrawableRes
    @Override
    public int getShadowDrawable() {
        return R.drawable.shadow_ab;
    }

    @Override
    public int getToolbarPaddingTop() {
        return appContext.getResources().getDimensionPixelSize(R.dimen.leeloo_design_toolbar_padding_top);
    }

    @Override
    public int getToolbarPaddingLeft() {
        return appContext.getResources().getDimensionPixelSize(R.dimen.toolbar_padding_left);
    }

    @Override
    public float getTitleTextSize() {
        // getDimension keeps the fractional pixel value, which suits a text size; the int getters
        // above round instead.
        return appContext.getResources().getDimension(R.dimen.toolbar_title_text_size);
    }

    @Override
    public int getNavigationButtonMinWidth() {
        return appContext.getResources().getDimensionPixelSize(R.dimen.leeloo_navigation_button_minimum_width);
    }

    @DrawableRes
    @Override
    public int getBackIcon() {
        return R.drawable.ic_dark_action_back;
    }

    @DrawableRes
    @Override
    public int getSearchIcon() {
        return R.drawable.ic_dark_action_search;
    }

    @Nullable
    @Override
    public Drawable getNavigationDrawable(NavigationDrawableResolver resolver) {
        // Returns null whatever the resolver, so a caller keeps its own navigation icon; the
        // resolver argument is not read.
        return null;
    }

    @Override
    public int getIconColor(boolean imageScreenMode) {
        // Image screens get the icon_tint color and all other screens the action_bar_accent color;
        // for example, getIconColor(true) resolves R.color.icon_tint.
        return (imageScreenMode
                ? ContextCompat.getColor(appContext, R.color.icon_tint)
                : ContextCompat.getColor(appContext, R.color.action_bar_accent));
    }

    @Override
    public int getActionIconColor(boolean imageScreenMode) {
        // Same mapping as getIconColor, so navigation and action icons share one tint in either
        // mode.
        return (imageScreenMode
                ? ContextCompat.getColor(appContext, R.color.icon_tint)
                : ContextCompat.getColor(appContext, R.color.action_bar_accent));
    }

    @Override
    public MenuActionIcons getMenuActionIcons() {
        // Builds a new LeelooMenuActionIcons on each call, so callers that compare instances will
        // see different objects.
        return new LeelooMenuActionIcons();
    }

    @DrawableRes
    @Override
    public int getOverflowIcon() {
        return R.drawable.ic_dark_action_overflow;
    }

    @Override
    public float getFilterSpinnerTitleSize() {
        return appContext.getResources().getDimension(R.dimen.mails_filter_spinner_title);
    }

    @DrawableRes
    @Override
    public int getSendIcon() {
        return R.drawable.ic_dark_action_send;
    }

    @DrawableRes
    @Override
    public int getSendLaterIcon() {
        return R.drawable.ic_dark_action_send_later;
    }

    @DrawableRes
    @Override
    public int getCancelIcon() {
        return R.drawable.ic_dark_action_cancel;
    }

    @DrawableRes
    @Override
    public int getSearchArrowIcon() {
        return R.drawable.ic_arrow_down_search;
    }

    @MenuRes
    @Override
    public int getMailViewActionsMenu() {
        return R.menu.leeloo_mailview_actions;
    }

    @Override
    public int getDividerMargin() {
        return appContext.getResources().getDimensionPixelSize(R.dimen.leeloo_toolbar_divider_margin);
    }

    @MenuRes
    @Override
    public int getBonusScreenMenu() {
        return R.menu.leeloo_bonus_screen;
    }

    @DrawableRes
    @Override
    public int getAttachIcon() {
        return R.drawable.ic_dark_write_action_attach;
    }

    @Override
    public int getThreadMenuMarginRight() {
        // Pixel size used as a right margin; LeelooToolbarManager.applyMenuViewMargins sets a
        // value under this name as the menu view's right margin and keeps its other three margins.
        return appContext.getResources().getDimensionPixelSize(R.dimen.leeloo_thread_toolbar_menu_views_margin_right);
    }

    @Override
    public int getNavigationBarColor() {
        // Color for the system navigation bar, resolved like the other colors; the manager's
        // applyNavigationBarColor passes the value of this name from its configuration to
        // NavigationBarUtils.
        return ContextCompat.getColor(appContext, R.color.leeloo_navigation_bar_marshmallow);
    }
}
