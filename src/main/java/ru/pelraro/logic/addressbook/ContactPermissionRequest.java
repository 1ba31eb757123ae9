/*
 * Pairs a caption with the read-contacts permission. getPermission returns that permission
 * whatever the caption, and toString returns the caption for display.
 */
package ru.pelraro.logic.addressbook;

import ru.pelraro.logic.content.Permission;

public class ContactPermissionRequest {
    private final String caption;

    public ContactPermissionRequest(String caption) {
        this.caption = caption;
    }

    public Permission getPermission() {
        return Permission.READ_CONTACTS;
    }

    @Override
    public String toString() {
        return caption;
    }
}
