/*
 * Supplies the default toolbar look for the app's themed screens: menu, layout, drawable and color
 * resource ids, plus pixel sizes and colors resolved on each call from the application context
 * held by the base class. Most methods return a fixed resource id, so callers inflate or load the
 * resource themselves, while the color and dimension getters return ready values. Offsets and
 * paddings default to zero and theme changes are ignored. The navigation bar color has no value
 * here, so a subclass that needs one must override it. Being abstract, it is meant to be extended
 * by concrete theme configurations.
 */
package ru.pelraro.ui.fragments.view.toolbar.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.MenuRes;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.NavigationDrawableResolver;
import ru.pelraro.ui.fragments.view.toolbar.base.BaseMenuActionIcons;
import ru.pelraro.ui.fragments.view.toolbar.base.BaseToolbarConfiguration;
import ru.pelraro.ui.fragments.view.toolbar.base.MenuActionIcons;

public abstract class ThemeBaseToolbarConfiguration extends BaseToolbarConfiguration implements ThemeToolbarConfiguration {

    /**
     * Passed to the base class, which exposes it as appContext for every color and dimension
     * lookup below.
     */
    public ThemeBaseToolbarConfiguration(Context appContext) {
        super(appContext);
    }

    @MenuRes
    @Override
    public int getMailsSearchMenuRes() {
        return R.menu.mails_search;
    }

    @DrawableRes
    @Override
    public int getCancelIconRes() {
        return R.drawable.ic_action_cancel;
    }

    @MenuRes
    @Override
    public int getFilterEditMenuRes() {
        return R.menu.filter_edit;
    }

    /**
     * Zero means no logo shift. Together with getExtraPadding, getToolbarPaddingOffset and
     * getStatusBarHeightOffset, it leaves the toolbar unadjusted unless a subclass overrides them.
     */
    @Override
    public int getLogoOffset() {
        return 0;
    }

    @Override
    public int getExtraPadding() {
        return 0;
    }

    @Override
    public int getDividerWidth() {
        // Returns whole pixels converted for the screen density, and a nonzero size never rounds
        // down to zero: on a 1x screen a 0.5dp divider still yields 1 pixel.
        return appContext.getResources().getDimensionPixelSize(R.dimen.divider_primary);
    }

    @ColorInt
    @Override
    public int getActionBarBackgroundColor() {
        // Resolves the resource to an ARGB int on each call, using the context's theme where the
        // platform supports it.
        return ContextCompat.getColor(appContext, R.color.action_bar_bg);
    }

    @MenuRes
    @Override
    public int getBonusScreenMenuRes() {
        return R.menu.bonus_screen;
    }

    @Override
    public int getTitleLeftMargin() {
        return appContext.getResources().getDimensionPixelSize(R.dimen.action_bar_title_left_margin);
    }

    @Override
    public int getSearchIconRes() {
        return R.drawable.ic_search_colored;
    }

    @Override
    public int getSearchIconColor() {
        return ContextCompat.getColor(appContext, R.color.leeloo_search_toolbar_icon);
    }

    @ColorInt
    @Override
    public int getBarTextColor() {
        return ContextCompat.getColor(appContext, R.color.bar_text);
    }

    @Override
    public int getToolbarPaddingOffset() {
        return 0;
    }

    @DrawableRes
    @Override
    public int getSearchActionIconRes() {
        return R.drawable.ic_action_search;
    }

    @LayoutRes
    @Override
    public int getFileBrowserSpinnerLayoutRes() {
        return R.layout.file_browser_spinner_view;
    }

    @Override
    public Drawable getNavigationIcon(NavigationDrawableResolver navigationDrawableResolver) {
        return navigationDrawableResolver.resolveDrawable();
    }

    @LayoutRes
    @Override
    public int getSpinnerHeaderLayoutRes() {
        return R.layout.file_browser_spinner_header_item;
    }

    @LayoutRes
    @Override
    public int getAccountsSpinnerViewRes() {
        return R.layout.toolbar_accounts_spinner_view;
    }

    @DrawableRes
    @Override
    public int getUpIconRes() {
        return R.drawable.ic_action_up_normal;
    }

    @Override
    public int getActionBarMinHeight() {
        return appContext.getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
    }

    @DrawableRes
    @Override
    public int getOverflowIconRes() {
        return R.drawable.ic_action_overflow;
    }

    @DrawableRes
    @Override
    public int getArrowDownIconRes() {
        return R.drawable.ic_arrow_down_contrast;
    }

    @Override
    public int getImageTintColor(boolean isImage) {
        // The flag is ignored, so images and other buttons get the same color. It is read from a
        // selector resource, which getColor resolves to that selector's default-state color.
        return  ContextCompat.getColor(appContext,R.color.action_bar_button_tint_selector);
    }

    /**
     * Nothing needs refreshing here, since every getter in this class reads its resource again on
     * each call.
     */
    @Override
    public void onThemeChanged(boolean isThemeOn) {

    }

    /**
     * Returns the same color as getImageTintColor, again regardless of isImage.
     */
    @Override
    public int getActionBarButtonTint(boolean isImage) {
        return ContextCompat.getColor(appContext, R.color.action_bar_button_tint_selector);
    }

    @Override
    public int getStatusBarHeightOffset() {
        return 0;
    }

    @MenuRes
    @Override
    public int getFilterViewMenuRes() {
        return R.menu.filter_view;
    }

    /**
     * Reads the same dimension as getActionBarMinHeight, so the two heights stay equal unless one
     * is overridden.
     */
    @Override
    public int getToolbarMinHeight() {
        return appContext.getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
    }

    @MenuRes
    @Override
    public int getFinesPhotoMenuRes() {
        return R.menu.fines_photo_menu;
    }

    @MenuRes
    @Override
    public int getAttachmentsImageMenuRes() {
        return R.menu.attachments_gallery_image;
    }

    @MenuRes
    @Override
    public int getAttachmentsUnknownMenuRes() {
        return R.menu.attachments_gallery_unknow;
    }

    @DrawableRes
    @Override
    public int getSendIconRes() {
        return R.drawable.ic_action_send;
    }

    @MenuRes
    @Override
    public int getFoldersMenuRes() {
        return R.menu.folders;
    }

    @MenuRes
    @Override
    public int getNewMailMenuRes() {
        return R.menu.newmail;
    }

    @MenuRes
    @Override
    public int getThreadsEditMenuRes() {
        return R.menu.threads_edit_mode;
    }

    @MenuRes
    @Override
    public int getFiltersMenuRes() {
        return R.menu.filters;
    }

    @MenuRes
    @Override
    public int getFilterNewMenuRes() {
        return R.menu.filter_new;
    }

    @DrawableRes
    @Override
    public int getAttachIconRes() {
        return R.drawable.ic_action_attach;
    }

    @DrawableRes
    @Override
    public int getSendLaterIconRes() {
        return R.drawable.ic_action_send_later;
    }

    @MenuRes
    @Override
    public int getMailViewActionsMenuRes() {
        return R.menu.mailview_actions;
    }

    /**
     * Unlike the other color getters, this returns the resource id and leaves resolving it to the
     * caller.
     */
    @ColorRes
    @Override
    public int getDividerColorRes() {
        return R.color.divider_primary;
    }

    @LayoutRes
    @Override
    public int getSearchViewLayoutRes() {
        return R.layout.search_auto_complete_view;
    }

    @LayoutRes
    @Override
    public int getSpinnerCustomLayoutRes() {
        return R.layout.toolbar_spinner_custom_view;
    }

    @LayoutRes
    @Override
    public int getAccountSpinnerLayoutRes() {
        return R.layout.account_spinner_dropdown;
    }

    @MenuRes
    @Override
    public int getFileBrowserMenuRes() {
        return R.menu.file_browser;
    }

    @MenuRes
    @Override
    public int getMailsEditMenuRes() {
        return R.menu.mails_edit_mode;
    }

    @Override
    public int getBurgerMinWidth() {
        return appContext.getResources().getDimensionPixelSize(R.dimen.burger_minimum_width);
    }

    @Override
    public int getSecondaryIconColor() {
        return ContextCompat.getColor(appContext,R.color.leeloo_icon_secondary);
    }

    /**
     * Throws on every call, so callers may only use it on a subclass that overrides it.
     */
    @Override
    public int getNavigationBarColor() {
        throw new RuntimeException("Can not get navigation bar color from stub realization");
    }
    /**
     * A new BaseMenuActionIcons is created on each call, so callers never share an instance.
     */
    @Override
    public MenuActionIcons getMenuActionIcons() {
        return new BaseMenuActionIcons();
    }
}
