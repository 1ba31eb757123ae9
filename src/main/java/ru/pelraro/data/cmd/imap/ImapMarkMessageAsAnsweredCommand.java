/*
 * Sets the ANSWERED flag on one server message identified by folder name and UID. The folder is
 * opened read-write and closed again through closeFolderKeepMessages, even when the lookup or the
 * flag write throws.
 */
package ru.pelraro.data.cmd.imap;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import java.io.IOException;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;

import ru.pelraro.mailbox.cmd.EmptyResult;

class ImapMarkMessageAsAnsweredCommand extends ImapCommand<ImapMessageId, EmptyResult>{

	public ImapMarkMessageAsAnsweredCommand(ImapMessageId params,
	                                        IMAPStore store){
		super(params, store);
	}

	@Override
	protected EmptyResult executeInStore(IMAPStore store) throws MessagingException, IOException,
	                                                             CancelledException{
		IMAPFolder imapFolderByName = (IMAPFolder) store.getFolder(getParams().getFolderName());
		try {
			imapFolderByName.open(Folder.READ_WRITE);
			Message messageByUID = imapFolderByName.getMessageByUID(getParams().getUid());
			// The UID may no longer exist; a null message is skipped, and the folder
			// is still closed.
			if (messageByUID != null) {
				// setFlags with true adds ANSWERED and leaves the message's other flags as they
				// are.
				messageByUID.setFlags(new Flags(Flags.Flag.ANSWERED), true);
			}
		} finally {
			closeFolderKeepMessages(imapFolderByName);
		}
		return new EmptyResult();
	}
}
