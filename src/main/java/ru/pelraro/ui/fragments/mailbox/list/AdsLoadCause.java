package ru.pelraro.ui.fragments.mailbox.list;

/**
 * Why the ads of a mail list are (re)loaded.
 */
public enum AdsLoadCause {
    LIST_SHOWN,
    FOLDER_CHANGE,
    FILTER_CHANGE,
    PULL_TO_REFRESH,
    SYSTEM_CONFIG_CHANGE
}
