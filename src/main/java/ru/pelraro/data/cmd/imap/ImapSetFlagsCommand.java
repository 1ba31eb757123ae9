/*
 * Opens the named folder read-write, checks its PERMANENTFLAGS against the requested flags, finds
 * the message by its Message-ID header, and sets the flags on every match. It then closes the
 * folder. The result is true even when nothing matched.
 */
package ru.pelraro.data.cmd.imap;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import java.io.IOException;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;
import javax.mail.search.HeaderTerm;

/**
 * Sets flags on the stored copy of a message (found in the folder by its Message-ID). The result
 * is false, with nothing set, when the folder's PERMANENTFLAGS allow neither new flags (\*) nor
 * each of the given flags.
 */
class ImapSetFlagsCommand extends ImapCommand<ImapSetFlagsCommand.Params, Boolean> {

    static class Params {
        private final MimeMessage message;
        private final String folderName;
        private final Flags flags;

        Params(MimeMessage message, String folderName, Flags flags) {
            this.message = message;
            this.folderName = folderName;
            this.flags = flags;
        }
    }

    ImapSetFlagsCommand(IMAPStore store, Params params) {
        super(params, store);
    }

    /**
     * Flags.contains(Flags) is true only if every requested flag is present. For example,
     * permanent {\Seen, \Flagged} with requested {\Seen} gives true, while requested {\Deleted}
     * gives false unless USER (\*) is listed.
     */
    static boolean isUpdateSupported(Flags permanentFlags, Flags flags) {
        return permanentFlags.contains(Flags.Flag.USER) || permanentFlags.contains(flags);
    }

    @Override
    protected Boolean executeInStore(IMAPStore store) throws MessagingException, IOException {
        IMAPFolder folder = (IMAPFolder) store.getFolder(getParams().folderName);
        try {
            folder.open(Folder.READ_WRITE);
            if (!isUpdateSupported(folder.getPermanentFlags(), getParams().flags)) {
                return false;
            }
            String messageId = getParams().message.getMessageID();
            // A message with no Message-ID header cannot be searched for, so no flags are set, yet
            // the result is still true.
            if (messageId != null) {
                Message[] stored = folder.search(new HeaderTerm("Message-ID", messageId));
                if (stored.length > 0) {
                    folder.setFlags(stored, getParams().flags, true);
                }
            }
            return true;
        } finally {
            // Runs on every exit: the early false, the normal return and any exception.
            closeFolderKeepMessages(folder);
        }
    }
}
