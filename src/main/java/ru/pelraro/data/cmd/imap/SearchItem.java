/*
 * Pairs a mail message with the folder it came from, so results gathered from several folders can
 * be sorted and compared as one list. Ordering first uses the shared comparator on the two
 * messages and falls back to the folders' full names only when that comparator reports them equal.
 * Equality and hashing use a different key: message number, folder and received date.
 */
package ru.pelraro.data.cmd.imap;

import androidx.annotation.NonNull;

import com.sun.mail.imap.MessageDateAndUidComparator;

import java.util.Date;

import javax.mail.Message;
import javax.mail.MessagingException;

import ru.pelraro.data.entities.MailBoxFolder;

class SearchItem implements Comparable<SearchItem> {
    /**
     * Static and shared by every instance, so each compareTo call reuses one comparator.
     */
    private static final MessageDateAndUidComparator comparator = new MessageDateAndUidComparator();

    private final MailBoxFolder folder;
    private final Message message;

    public SearchItem(MailBoxFolder folder, Message message) {
        this.folder = folder;
        this.message = message;
    }

    @Override
    public int compareTo(@NonNull SearchItem another) {
        // A result of 0 lets the folder name decide, e.g. two messages the comparator ranks equal,
        // one in "INBOX" and one in "Archive", sort with "Archive" first.
        int result = comparator.compare(message, another.message);
        if (result == 0) {
            // equal messages are ordered by folder name
            return folder.getFullName().compareTo(another.folder.getFullName());
        }
        return result;
    }

    public Date getReceivedDate() {
        try {
            return message.getReceivedDate();
        } catch (MessagingException e) {
            // The checked exception is rethrown unchecked, so equals and hashCode, which call
            // this, can throw RuntimeException when the date cannot be read.
            throw new RuntimeException(e);
        }
    }

    public MailBoxFolder getFolder() {
        return folder;
    }

    public int getMessageNumber() {
        return message.getMessageNumber();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SearchItem item = (SearchItem) o;

        if (getMessageNumber() != item.getMessageNumber()) return false;
        if (!getFolder().equals(item.getFolder())) return false;
        return getReceivedDate().equals(item.getReceivedDate());

    }

    @Override
    public int hashCode() {
        int result = getFolder().hashCode();
        result = 31 * result + getReceivedDate().hashCode();
        result = 31 * result + getMessageNumber();
        return result;
    }
}
