/*
 * Orders mails unread first, then mails in the given folder before mails from other folders, then
 * newest date first.
 */
package ru.pelraro.logic.cmd.prefetch;

import java.io.Serializable;
import java.util.Comparator;

import ru.pelraro.data.entities.MailMessage;

public class UnreadFirstMailsComparator implements Comparator<MailMessage>, Serializable {

    private final long mFolderId;

    public UnreadFirstMailsComparator(long folderId) {
        mFolderId = folderId;
    }

    @Override
    public int compare(MailMessage lhs, MailMessage rhs) {
        // XOR is true only when exactly one side is unread; when both sides match, the next rule
        // decides.
        if (lhs.isUnread() ^ rhs.isUnread()) {
            return lhs.isUnread() ? -1 : 1;
        }
        if ((lhs.getFolderId() == mFolderId) ^ (rhs.getFolderId() == mFolderId)) {
            return lhs.getFolderId() == mFolderId ? -1 : 1;
        }
        // The arguments are swapped so that later dates sort before earlier ones.
        return rhs.getDate().compareTo(lhs.getDate());
    }
}
