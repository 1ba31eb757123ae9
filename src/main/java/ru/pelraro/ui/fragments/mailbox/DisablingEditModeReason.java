package ru.pelraro.ui.fragments.mailbox;

/**
 * Why the mail list left edit mode; its name is sent to analytics.
 */
public enum DisablingEditModeReason {
    ACTION_PERFORMED,
    LAST_ITEM_CLICK,
    META_THREAD_CANCEL_EDIT,
    SOFT_BACK_BUTTON,
    SYSTEM_BACK_BUTTON,
    TOOLBAR_UNSELECT_ALL
}
