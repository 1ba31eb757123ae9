/*
 * Turns a folder into a search for messages in that folder that have attachments. It holds no
 * state, so one instance can be reused.
 */
package ru.pelraro.ui.fragments.mailbox.filter.searchfactory;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxSearch;

public class WithAttachmentsFilterFactory implements SearchFactory {

    public WithAttachmentsFilterFactory() {
    }

    @Override
    public MailboxSearch createSearch(MailBoxFolder folderId) {
        return new MailboxSearch.Builder().setFolder(folderId).setWithAttachments().build();
    }
}
