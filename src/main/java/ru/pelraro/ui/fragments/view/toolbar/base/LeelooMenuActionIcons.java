/*
 * Maps the five predefined mail actions to the ic_dark_ drawables, one fixed ID per action, with
 * no state kept; apart from that prefix the names match those BaseMenuActionIcons returns.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import com.my.mail.R;

/**
 * Action icons of the Leeloo design.
 */
public class LeelooMenuActionIcons implements MenuActionIcons {

    @Override
    public int getArchiveIcon() {
        return R.drawable.ic_dark_action_archive;
    }

    @Override
    public int getDeleteIcon() {
        return R.drawable.ic_dark_action_delete;
    }

    @Override
    public int getMoveIcon() {
        return R.drawable.ic_dark_action_move;
    }

    @Override
    public int getSpamIcon() {
        return R.drawable.ic_dark_action_spam;
    }

    @Override
    public int getFlagIcon() {
        return R.drawable.ic_dark_action_flag;
    }
}
