package ru.pelraro.ui.addressbook.base;

/**
 * Whether the address book shows when its contacts were last seen.
 */
public class LastSeenManager {

    private final boolean lastSeenEnabled;

    public LastSeenManager(boolean lastSeenEnabled) {
        this.lastSeenEnabled = lastSeenEnabled;
    }

    public boolean isLastSeenEnabled() {
        return lastSeenEnabled;
    }
}
