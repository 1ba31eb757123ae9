/*
 * Supplies default toolbar configuration values: fixed drawable and menu resource ids, plus colors
 * and dimensions resolved from the stored context on every call. It is abstract, so the remaining
 * ToolbarConfiguration methods come from subclasses, which may also override these defaults.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.MenuRes;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

public abstract class BaseToolbarConfiguration implements ToolbarConfiguration {
    /**
     * Stored exactly as passed; nothing here converts it to the application context.
     */
    protected final Context appContext;

    public BaseToolbarConfiguration(Context context) {
        appContext = context;
    }

    @Override
    @DrawableRes
    public int getSendLaterIcon() {
        return R.drawable.ic_action_send_later;
    }

    @Override
    @ColorInt
    public int getTitleTextColor() {
        return ContextCompat.getColor(appContext, R.color.action_bar_text);
    }

    @Override
    public float getTitleTextSize() {
        // getDimension returns unrounded pixels as a float, unlike the padding below, which uses
        // getDimensionPixelSize.
        return appContext.getResources().getDimension(R.dimen.toolbar_title_text_size);
    }

    @Override
    public float getFilterSpinnerTitleSize() {
        return appContext.getResources().getDimension(R.dimen.mails_filter_spinner_title);
    }

    /**
     * isImage is ignored; ContextCompat.getColor resolves a color state list resource to its
     * default color.
     */
    @Override
    public int getButtonTintColor(boolean isImage) {
        return ContextCompat.getColor(appContext, R.color.action_bar_button_tint_selector);
    }

    @Override
    public int getToolbarPaddingLeft() {
        return appContext.getResources().getDimensionPixelSize(R.dimen.toolbar_padding_left);
    }

    @Override
    @DrawableRes
    public int getSendIcon() {
        return R.drawable.ic_action_send;
    }

    @Override
    @MenuRes
    public int getUnknownAttachmentMenu() {
        return R.menu.attachments_gallery_unknow;
    }

    @Override
    @MenuRes
    public int getImageAttachmentMenu() {
        return R.menu.attachments_gallery_image;
    }

    @Override
    @MenuRes
    public int getMailsEditModeMenu() {
        return R.menu.mails_edit_mode;
    }

    @Override
    @MenuRes
    public int getThreadsEditModeMenu() {
        return R.menu.threads_edit_mode;
    }
}
