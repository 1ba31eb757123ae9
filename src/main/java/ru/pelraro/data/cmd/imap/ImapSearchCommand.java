/*
 * Fetches one page of messages from a precomputed list of search hits and reports the total hit
 * count. The page is cut from the list and grouped by folder, so each folder is opened once. The
 * groups are then fetched and put back into the original hit order through a map keyed by
 * SearchItem.
 */
package ru.pelraro.data.cmd.imap;

import com.sun.mail.imap.IMAPStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;

class ImapSearchCommand extends BaseMessagesFetchCommand<ImapSearchCommand.Params, ImapSearchCommand.Result> {

    public static class Params {

        /**
         * One-based page number; pageItems subtracts one before building the range.
         */
        final private int page;
        final private int pageSize;
        final private List<SearchItem> searchItems;

        public Params( int page, int pageSize, List<SearchItem> searchItems) {
            this.page = page;
            this.pageSize = pageSize;
            this.searchItems = searchItems;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            if (page != params.page) return false;
            if (pageSize != params.pageSize) return false;
            return searchItems.equals(params.searchItems);

        }

        @Override
        public int hashCode() {
            int result = page;
            result = 31 * result + pageSize;
            result = 31 * result + searchItems.hashCode();
            return result;
        }

    }

    public static class Result {

        private final List<MailMessage> messages;
        private final int totalFound;

        public Result(List<MailMessage> messagesPage, int totalFound) {
            this.messages = messagesPage;
            this.totalFound = totalFound;
        }

        public List<MailMessage> getMessages() {
            return messages;
        }

        public int getTotalFound() {
            return totalFound;
        }
    }

    public ImapSearchCommand(IMAPStore iStore, ImapSearchCommand.Params params) {
        super(params, iStore);
    }

    private Message[] getMessagesByItems(Folder folder, List<SearchItem> items) throws MessagingException {
        Message[] messages = new Message[items.size()];
        for (int i = 0; i < items.size(); i++) {
            // Each message is looked up by the message number stored in its hit.
            messages[i] = folder.getMessage(items.get(i).getMessageNumber());
        }
        return messages;
    }

    private List<MailMessage> fetchMessages(IMAPStore store, MailBoxFolder mailBoxFolder, List<SearchItem> searchItems) throws MessagingException {
        Folder folder = store.getFolder(mailBoxFolder.getFullName());
        try {
            folder.open(Folder.READ_ONLY);
            Message[] messages = getMessagesByItems(folder, searchItems);
            // Delegates to the parent's fetchMessages overload with the opened folder; the folder
            // is closed in finally, keeping its messages.
            return fetchMessages(folder, mailBoxFolder, messages);
        } finally {
            closeFolderKeepMessages(folder);
        }
    }

    private Map<MailBoxFolder, List<SearchItem>> groupByFolder(List<SearchItem> items) {
        // HashMap keyed by MailBoxFolder, so grouping depends on its equals and hashCode, and
        // folders are visited in no defined order.
        Map<MailBoxFolder, List<SearchItem>> groups = new HashMap<>();
        for (SearchItem item : items) {
            MailBoxFolder mailBoxFolder = item.getFolder();
            List<SearchItem> group = groups.get(mailBoxFolder);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(mailBoxFolder, group);
            }
            group.add(item);
        }
        return groups;
    }

    private List<SearchItem> pageItems(List<SearchItem> items) {
        // Example: page 3 with pageSize 20 becomes Range.fromPage(2, 20).
        return Range.fromPage(getParams().page - 1, getParams().pageSize).subList2(items);
    }

    @Override
    protected Result executeInStore(IMAPStore store) throws MessagingException, IOException, CancelledException {
        List<SearchItem> items = getParams().searchItems;
        List<SearchItem> pageItems = pageItems(items);
        Map<SearchItem, MailMessage> groupMessages = new HashMap<>();
        for (Map.Entry<MailBoxFolder, List<SearchItem>> entry : groupByFolder(pageItems).entrySet()) {
            checkCancelled();
            List<MailMessage> messages = fetchMessages(store, entry.getKey(), entry.getValue());

            // Hits are paired to messages by position, so fetchMessages must return one message
            // per hit, in the same order.
            for (int i = 0; i < entry.getValue().size(); i++) {
                groupMessages.put(entry.getValue().get(i), messages.get(i));
            }
        }
        List<MailMessage> result = new ArrayList<>(groupMessages.size());

        // need to preserve search items order
        for (SearchItem searchItem : pageItems) {
            result.add(groupMessages.get(searchItem));
        }
        // totalFound is the size of the whole hit list, not of the page. For example, 45 hits with
        // pageSize 20 give a page of up to 20 messages and a total of 45.
        return new Result(result, items.size());
    }

}
