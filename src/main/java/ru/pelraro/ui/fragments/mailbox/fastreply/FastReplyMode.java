package ru.pelraro.ui.fragments.mailbox.fastreply;

/**
 * Which parts of the fast reply a screen shows under a mail: the carousel of smart replies, the
 * edit field, both or none.
 */
public enum FastReplyMode {
    NONE,
    CAROUSEL_ONLY,
    EDIT_ONLY,
    BOTH
}
