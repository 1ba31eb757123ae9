/*
 * Turns a folder into a search for flagged messages in that folder. It holds no state, so one
 * instance can be reused.
 */
package ru.pelraro.ui.fragments.mailbox.filter.searchfactory;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxSearch;

public class FlagFilterFactory implements SearchFactory {

    public FlagFilterFactory() {
    }

    @Override
    public MailboxSearch createSearch(MailBoxFolder folderId) {
        return new MailboxSearch.Builder().setFolder(folderId).setFlagged(true).build();
    }
}
