/*
 * Turns a folder into a search for unread messages in that folder. It holds no state, so one
 * instance can be reused.
 */
package ru.pelraro.ui.fragments.mailbox.filter.searchfactory;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxSearch;

public class UnreadFilterFactory implements SearchFactory {
    @Override
    public MailboxSearch createSearch(MailBoxFolder folder) {
        return new MailboxSearch.Builder().setFolder(folder).setUnread(true).build();
    }
}
