/*
 * Copies folders through the MailBoxFolder copy constructor while keeping the base equality,
 * hashing and text.
 */
package ru.pelraro.logic.eventcache.descriptor;

import ru.pelraro.data.entities.MailBoxFolder;

public class FolderDescriptor extends BaseFieldDescriptor<MailBoxFolder> {
    @Override
    public MailBoxFolder copy(MailBoxFolder original) {
        return new MailBoxFolder(original);
    }
}
