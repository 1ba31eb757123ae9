/*
 * Moves messages into the account's INBOX through the move group, with the destination folder
 * built in memory instead of loaded.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailboxContext;

class ImapMarkMessagesNoSpamCommandGroup extends ImapMoveMessageCommandGroup {
	public ImapMarkMessagesNoSpamCommandGroup(Context context, MailboxContext mailboxContext, String[] messages) {
		super(context, mailboxContext, createInboxFolder(mailboxContext), messages);
	}

	/**
	 * Only the id, name, full name and account are set; INBOX is the IMAP name for the primary
	 * mailbox.
	 */
	private static MailBoxFolder createInboxFolder(MailboxContext mailboxContext){
		MailBoxFolder folder = new MailBoxFolder();
		folder.setId(0L);
		folder.setName("INBOX");
		folder.setFullName("INBOX");
		folder.setAccountName(mailboxContext.getProfile().getLogin());
		return folder;
	}

}
