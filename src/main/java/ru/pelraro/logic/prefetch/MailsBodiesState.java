/*
 * Middle step of the plain mail-list chain: it prefetches bodies for mails in the current folder,
 * using the inherited glideParams field. When done it moves to mailbox attachments if
 * shouldPrefetchAttachments allows, and otherwise ends. A network check gates it. Folder opens,
 * message opens and mode changes go back to the mail list and ignore the mode.
 */
package ru.pelraro.logic.prefetch;

import ru.pelraro.logic.cmd.prefetch.BodiesInFolderPrefetch;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.StateContainer.Mode;

public class MailsBodiesState extends PrefetcherState {
	public MailsBodiesState(StateContainer mStateContainer, CommonDataManager dataManager,
			MailboxContext mailboxContext) {
		super(mStateContainer, dataManager, mailboxContext);
	}

	@Override
	OrdinaryPrefetch createPrefetch() {
		return new BodiesInFolderPrefetch(getDataManager(), glideParams, getMailboxContext());
	}

	/**
	 * Adds the network requirement to the base rule. The header step before it has no such gate.
	 */
	@Override
	boolean canPrefetch(PrefetcherEnvironment env) {
		return super.canPrefetch(env) && isNetworkSuitable(env.getNetworkState());
	}

	@Override
	void onFolderOpened(MailboxContext context, Mode mode) {
		setState(new MailListInFolderState(getStateContainer(), getDataManager(), context));
	}

	@Override
	void onMessageOpened(MailboxContext mailboxContext, long folderId, Mode mode) {
		setState(new MailListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
	}

	/**
	 * The attachment step gets the callback context. With attachments off, prefetching finishes
	 * right after bodies.
	 */
	@Override
	void onPrefetchFinished(MailboxContext mailboxContext) {
		if (shouldPrefetchAttachments()) {
			setState(new MailsAttachInMailboxState(getStateContainer(), getDataManager(), mailboxContext));
		} else
			finishPrefetch(mailboxContext);
	}

	/**
	 * Always returns to the mail list, even when the new mode is THREAD.
	 */
	@Override
	void onModeChanged(MailboxContext mailboxContext, Mode mode) {
		setState(new MailListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
	}

}
