package ru.pelraro.ui.addressbook.model;

/**
 * Where a user was last seen: in the web interface or in a mobile app.
 */
public enum LastSeenClient {
    WEB,
    MOBILE
}
