package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.Nullable;

import ru.pelraro.logic.header.HeaderInfo;

/**
 * A screen with a floating reply menu over its list: what the list needs to know about the menu.
 */
public interface FloatingMenuInfoHolder {

    /**
     * Height the menu takes at the bottom of the list, 0 when it is not shown.
     */
    int getMenuHeight();

    boolean canUseFastReply();

    @Nullable
    HeaderInfo getReplyHeaderInfo();
}
