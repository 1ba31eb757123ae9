/*
 * Deletes messages by UID from a single IMAP folder. The folder is opened read-write, the UIDs are
 * resolved to messages through ImapUtils, and those messages are flagged DELETED. Closing with
 * expunge then removes them for good. Params pairs the folder name with its own copy of the UID
 * array and compares both by content.
 */
package ru.pelraro.data.cmd.imap;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import java.io.IOException;
import java.util.Arrays;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.MessagingException;

import ru.pelraro.mailbox.cmd.EmptyResult;

class ImapDeleteMessagesCommand extends ImapCommand<ImapDeleteMessagesCommand.Params, EmptyResult> {

    public ImapDeleteMessagesCommand(ImapDeleteMessagesCommand.Params params, IMAPStore store) {
        super(params, store);
    }

    @Override
    protected EmptyResult executeInStore(IMAPStore store) throws MessagingException, IOException {
        IMAPFolder folder = (IMAPFolder) store.getFolder(getParams().folderName);
        try {
            folder.open(Folder.READ_WRITE);
            // The DELETED flag alone only marks the messages. They are actually removed when the
            // folder is closed with expunge.
            folder.setFlags(ImapUtils.getMessagesByUids(folder, getParams().uids), new Flags(Flags.Flag.DELETED), true);
        } finally {
            // Because this is in finally, the folder is closed even when resolving or flagging
            // fails, and whatever was flagged is expunged.
            closeFolderExpunge(folder);
        }
        return new EmptyResult();
    }

    public static class Params {
        private final String folderName;
        private final long[] uids;

        public Params(String fullName, long[] uids) {
            this.folderName = fullName;
            // Copying the array keeps later changes by the caller out of these params and out of
            // their equals and hashCode.
            this.uids = Arrays.copyOf(uids, uids.length);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Params params = (Params) o;

            if (!folderName.equals(params.folderName)) {
                return false;
            }
            // Elements are compared in order, so {5, 7} equals {5, 7} but not {7, 5}.
            return Arrays.equals(uids, params.uids);
        }

        @Override
        public int hashCode() {
            int result = folderName.hashCode();
            // This combines the folder-name hash with the element-wise array hash, matching
            // equals.
            result = 31 * result + Arrays.hashCode(uids);
            return result;
        }
    }
}
