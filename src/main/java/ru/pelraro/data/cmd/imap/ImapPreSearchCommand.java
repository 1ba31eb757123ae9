/*
 * Runs one IMAP search term over a list of folders and returns the matches as SearchItem entries,
 * each tied to its folder and message. Folders are searched one at a time, with a cancellation
 * check before each. The combined list is sorted by SearchItem's natural order.
 */
package ru.pelraro.data.cmd.imap;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.search.SearchTerm;

import ru.pelraro.data.entities.MailBoxFolder;

class ImapPreSearchCommand extends BaseMessagesFetchCommand<ImapPreSearchCommand.Params, List<SearchItem>> {

	public static class Params {

        final private SearchTerm search;
        final private List<MailBoxFolder> folders;

        public Params(SearchTerm search, List<MailBoxFolder> folders) {
            this.search = search;
            this.folders = folders;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            if (!search.equals(params.search)) return false;
            return folders.equals(params.folders);

        }

        @Override
        public int hashCode() {
            int result = search.hashCode();
            result = 31 * result + folders.hashCode();
            return result;
        }

    }

    public ImapPreSearchCommand(Params params, IMAPStore iStore) {
        super(params, iStore);
    }

    private Collection<SearchItem> searchInFolder(IMAPStore store, MailBoxFolder mailBoxFolder, SearchTerm searchTerm) throws MessagingException {
        IMAPFolder folder = (IMAPFolder) store.getFolder(mailBoxFolder.getFullName());
        // Folders flagged \Noselect cannot be opened, so they contribute no hits instead of
        // failing the whole search.
        if (Arrays.asList(folder.getAttributes()).contains("\\Noselect")) {
            return Collections.emptyList();
        }
        try {
            // Opened read-only; the finally block closes the folder, keeping its messages, even
            // when the search throws.
            folder.open(Folder.READ_ONLY);
            Message[] messages = folder.search(searchTerm);
            // Internal dates are fetched for all hits in this folder before they are wrapped as
            // SearchItems.
            fetchInternalDate(folder, messages);
            List<SearchItem> result = new ArrayList<>();
            for (Message message : messages) {
                result.add(new SearchItem(mailBoxFolder, message));
            }
            return result;
        } finally {
            closeFolderKeepMessages(folder);
        }
    }

    @Override
    protected List<SearchItem> executeInStore(IMAPStore store) throws MessagingException, IOException, CancelledException {
        List<SearchItem> searchItems = new ArrayList<>();
        for (MailBoxFolder mailBoxFolder : getParams().folders) {
            // Cancellation is checked only between folders, so a folder search that has started
            // runs to completion.
            checkCancelled();
            searchItems.addAll(searchInFolder(store, mailBoxFolder, getParams().search));
        }
        // One sort across all folders, so hits from different folders interleave according to
        // SearchItem's compareTo.
        Collections.sort(searchItems);
        return searchItems;
    }

}
