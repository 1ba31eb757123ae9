/*
 * Maps each of the five predefined mail actions to a fixed plain drawable, returning the same ID
 * on every call and keeping no state; LeelooMenuActionIcons returns the ic_dark_ variants instead.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import com.my.mail.R;

/**
 * Action icons of the base design.
 */
public class BaseMenuActionIcons implements MenuActionIcons {

    @Override
    public int getArchiveIcon() {
        return R.drawable.ic_action_archive;
    }

    @Override
    public int getDeleteIcon() {
        return R.drawable.ic_action_delete;
    }

    @Override
    public int getMoveIcon() {
        return R.drawable.ic_action_move;
    }

    @Override
    public int getSpamIcon() {
        return R.drawable.ic_action_spam;
    }

    @Override
    public int getFlagIcon() {
        return R.drawable.ic_action_flag;
    }
}
