/*
 * Opens the folder read-only only when it holds at least one message. It compares that folder's
 * last message with the sent message and always closes the folder afterwards. An empty folder
 * yields false without being opened.
 */
package ru.pelraro.data.cmd.imap;

import com.google.api.client.util.Objects;
import com.sun.mail.imap.IMAPStore;

import java.io.IOException;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

/**
 * Checks if the latest message in particular folder corresponds to the message that was uploaded
 * Only message subject and send date is compared
 */
class ImapCheckMessageInFolder extends ImapCommand<ImapCheckMessageInFolder.Params, Boolean> {
    /**
     * Sent message and folder name; equality and hash code use both, which must be non-null.
     */
    public static class Params {

        private final MimeMessage sentMessage;
        private final String sentFolderName;

        public Params(MimeMessage sentMessage, String sentFolderName) {
            this.sentMessage = sentMessage;
            this.sentFolderName = sentFolderName;
        }

        @Override
        @SuppressWarnings("SimplifiableIfStatement")
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Params params = (Params) o;

            if (!sentMessage.equals(params.sentMessage)) {
                return false;
            }
            return sentFolderName.equals(params.sentFolderName);
        }

        @Override
        public int hashCode() {
            int result = sentMessage.hashCode();
            result = 31 * result + sentFolderName.hashCode();
            return result;
        }
    }

    public ImapCheckMessageInFolder(IMAPStore store, Params params) {
        super(params, store);
    }

    private boolean matchesMessage(final Message message) throws MessagingException {
        // Objects.equal is null-safe, so a missing subject or date on both messages counts as a
        // match.
        return Objects.equal(getParams().sentMessage.getSubject(), message.getSubject())
                && Objects.equal(getParams().sentMessage.getSentDate(), message.getSentDate());
    }

    @Override
    protected Boolean executeInStore(IMAPStore store) throws javax.mail.MessagingException, IOException {
        Folder folder = store.getFolder(getParams().sentFolderName);
        // The count is read before opening; a count of zero returns false without opening the
        // folder.
        if (folder.getMessageCount() > 0) {
            try {
                folder.open(Folder.READ_ONLY);
                // Message numbers start at 1, so the message count is the number of the last
                // message.
                return matchesMessage(folder.getMessage(folder.getMessageCount()));

            } finally {
                // Runs even when the comparison throws, so the folder never stays open.
                closeFolderKeepMessages(folder);
            }
        } else {
            return false;
        }
    }
}
