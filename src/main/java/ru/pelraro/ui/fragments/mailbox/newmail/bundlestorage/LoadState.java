package ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage;

/**
 * Where a piece of screen state kept outside the saved-state bundle is: being written to storage,
 * or read back from it.
 */
public enum LoadState {
    SAVING,
    LOADED
}
