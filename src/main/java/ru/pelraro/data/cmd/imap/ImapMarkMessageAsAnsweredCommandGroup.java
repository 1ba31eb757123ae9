/*
 * Wraps ImapMarkMessageAsAnsweredCommand in an IMAP command group for the mailbox's login and
 * folder state.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;

class ImapMarkMessageAsAnsweredCommandGroup extends ImapCommandGroup {

	private final ImapMessageId messageId;

	public ImapMarkMessageAsAnsweredCommandGroup(Context context,
	                                             MailboxContext mailboxContext, ImapMessageId messageId) {
		super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
		this.messageId = messageId;
	}

	@Override
	protected void onStoreConnected(IMAPStore store) {
		super.onStoreConnected(store);
		// The mark command is queued only once the store is connected, since it is built around
		// that store instance.
		addCommand(new ImapMarkMessageAsAnsweredCommand(messageId, store));
	}
}
