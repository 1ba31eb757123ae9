/*
 * Last step of the threads-in-folder chain: it prefetches attachments for mails in the folder's
 * threads. It runs only when the base condition and the network check pass. Completion always ends
 * prefetching. Folder opens, message opens and mode changes go back to the thread list of the
 * given context, whatever mode is passed.
 */
package ru.pelraro.logic.prefetch;

import ru.pelraro.logic.cmd.prefetch.MailsAttachInThreadsInFolderPrefetch;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.StateContainer.Mode;

public class MailsAttachInThreadsInFolderState extends PrefetcherState {
	public MailsAttachInThreadsInFolderState(StateContainer mStateContainer,
											 CommonDataManager dataManager, MailboxContext mailboxContext) {
		super(mStateContainer, dataManager, mailboxContext);
	}

	@Override
	OrdinaryPrefetch createPrefetch() {
		return new MailsAttachInThreadsInFolderPrefetch(getDataManager(), getMailboxContext());
	}

	/**
	 * The base rule and a suitable network are both needed. If either is false the attachment
	 * download does not start.
	 */
	@Override
	boolean canPrefetch(PrefetcherEnvironment env) {
		return super.canPrefetch(env) && isNetworkSuitable(env.getNetworkState());
	}

	@Override
	void onFolderOpened(MailboxContext context, Mode mode) {
		setState(new ThreadListInFolderState(getStateContainer(), getDataManager(), context));
	}

	@Override
	void onMessageOpened(MailboxContext mailboxContext, long folderId, Mode mode) {
		setState(new ThreadListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
	}

	/**
	 * Terminal stage: finishPrefetch runs with the callback's context and no state follows.
	 */
	@Override
	void onPrefetchFinished(MailboxContext mailboxContext) {
		finishPrefetch(mailboxContext);
	}

	@Override
	void onModeChanged(MailboxContext mailboxContext, Mode mode) {
		setState(new ThreadListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
	}
}
