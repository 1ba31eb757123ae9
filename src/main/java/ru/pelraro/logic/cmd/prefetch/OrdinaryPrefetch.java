/*
 * Base for prefetch commands: an authorized command tied to a mailbox context that can be stopped.
 * Login and folder state come from the context at construction. The folder id is also copied then
 * and does not follow later changes to the context. After stopPrefetch, queued commands are
 * removed and later addCommand calls are ignored, so subclasses that chain work by adding commands
 * stop at their next step.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.serverapi.AuthorizedCommandImpl;

public class OrdinaryPrefetch extends AuthorizedCommandImpl {

	private final MailboxContext mailboxContext;

	private long folderId;

	/**
	 * The AtomicBoolean makes a stop set on one thread visible to addCommand calls on others.
	 */
	private AtomicBoolean stopped = new AtomicBoolean(false);

	public OrdinaryPrefetch(Context context, MailboxContext mailboxContext) {
		super(context, false, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
		this.mailboxContext = mailboxContext;
		this.folderId = mailboxContext.getFolderId();
	}

	public OrdinaryPrefetch(Context context, MailboxContext mailboxContext, boolean notifyOnFail) {
		super(context, notifyOnFail, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
		this.mailboxContext = mailboxContext;
		this.folderId = mailboxContext.getFolderId();
	}

	public OrdinaryPrefetch(CommonDataManager dataManager, MailboxContext mailboxContext) {
		this(dataManager.getApplicationContext(), mailboxContext, false);
	}

	public long getFolderId() {
		return folderId;
	}

	public MailboxContext getMailboxContext() {
		return mailboxContext;
	}
	
	public void stopPrefetch() {
		// Setting the flag before clearing the queue means any addCommand that checks it
		// afterwards is refused.
		stopped.set(true);
		removeAllCommands();
	}

	@Override
	public void addCommand(Command<?, ?> command) {
		if (!stopped.get()) {
			super.addCommand(command);
		}
	}

}
