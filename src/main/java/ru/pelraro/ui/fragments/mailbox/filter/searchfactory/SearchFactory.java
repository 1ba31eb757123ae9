package ru.pelraro.ui.fragments.mailbox.filter.searchfactory;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxSearch;

/**
 * Makes the search that lists the mails of a folder a filter keeps.
 */
public interface SearchFactory {

    MailboxSearch createSearch(MailBoxFolder folder);
}
