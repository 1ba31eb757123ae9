package ru.pelraro.ui.fragments.mailbox;

/**
 * Why the mail list entered edit mode; its name is sent to analytics.
 */
public enum EnablingEditModeReason {
    AVATAR_TAP,
    LONG_ITEM_CLICK,
    META_THREAD_EDIT
}
