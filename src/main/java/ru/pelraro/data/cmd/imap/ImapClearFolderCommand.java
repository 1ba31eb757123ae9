/*
 * Deletes every message in the IMAP folder whose full name is the command's parameter, by flagging
 * all messages as DELETED and expunging them.
 */
package ru.pelraro.data.cmd.imap;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import java.io.IOException;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.MessagingException;

import ru.pelraro.mailbox.cmd.EmptyResult;

class ImapClearFolderCommand extends ImapCommand<String, EmptyResult>{


    public ImapClearFolderCommand(String fullName, IMAPStore store) {
        super(fullName, store);
    }

    @Override
    protected EmptyResult executeInStore(IMAPStore store) throws MessagingException, IOException {
        IMAPFolder folder = (IMAPFolder) store.getFolder(getParams());
        try {
            folder.open(Folder.READ_WRITE);
            // IMAP message numbers start at 1 and the range is inclusive. Skipping an empty folder
            // avoids passing the range 1..0 to setFlags.
            if (folder.getMessageCount() > 0) {
                folder.setFlags(1, folder.getMessageCount(), new Flags(Flags.Flag.DELETED), true);
                folder.expunge();
            }
        } finally {
            // This runs even when flagging fails, and it only closes the folder if it was opened.
            closeFolderExpunge(folder);
        }
        return new EmptyResult();
    }
}
