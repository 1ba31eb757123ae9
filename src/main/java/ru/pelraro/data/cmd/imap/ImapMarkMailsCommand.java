/*
 * Pushes one message's locally changed flagged and read state to the server. The message id is
 * parsed into a folder name and UID, the folder is opened read-write, and only the flags whose
 * change bits are set are written.
 */
package ru.pelraro.data.cmd.imap;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;
import com.sun.mail.imap.IMAPStore;

import java.io.IOException;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.MessagingException;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.ChangesBitmask;
import ru.pelraro.mailbox.cmd.EmptyResult;

class ImapMarkMailsCommand extends ImapCommand<MailMessage, EmptyResult>{

	public ImapMarkMailsCommand(MailMessage mailMessage, IMAPStore store) {
		super(mailMessage, store);
	}

	@Override
	protected EmptyResult executeInStore(IMAPStore store) throws MessagingException,
	                                                             IOException{
		ImapMessageId id = getValuesConverter().parseMessageId(getParams().getId());
		ChangesBitmask mask = new ChangesBitmask.Builder(getParams().getLocalChangesBitmask()).build();
		IMAPFolder folder = (IMAPFolder) store.getFolder(id.getFolderName());
		try {
			folder.open(Folder.READ_WRITE);
			IMAPMessage imapMessage = (IMAPMessage) folder.getMessageByUID(id.getUid());
			if(imapMessage != null) {
				// Bit 1 of the local changes mask selects the flagged state and bit 0 the read
				// state, with SEEN written as the inverse of unread. A UID no longer on the server
				// skips both writes without an error.
				if (mask.isBit1Set()) {
					imapMessage.setFlag(Flags.Flag.FLAGGED, getParams().isFlagged());
				}
				if (mask.isBit0Set()) {
					imapMessage.setFlag(Flags.Flag.SEEN, !getParams().isUnread());
				}
			}
		} finally {
			closeFolderKeepMessages(folder);
		}

		return new EmptyResult();
	}
}
