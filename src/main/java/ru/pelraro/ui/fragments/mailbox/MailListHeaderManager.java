package ru.pelraro.ui.fragments.mailbox;

/**
 * Shows the header above a mail list: a search or connection notice, or the multiselect tutorial.
 */
public interface MailListHeaderManager {

    enum Header {
        NONE,
        SEARCH_LOADING,
        SEARCH_NO_CONNECTION,
        SEARCH_CONNECTION_ERROR,
        NO_CONNECTION,
        CONNECTION_ERROR,
        MULTISELECT_TUTORIAL
    }
}
