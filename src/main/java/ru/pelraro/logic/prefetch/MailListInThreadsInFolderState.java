/*
 * First step of the threads-in-folder chain: it prefetches headers for the threads of the current
 * folder. When done it moves to the body step for those threads. It does not override canPrefetch,
 * so only the base condition applies to this stage. Folder, message and mode events return to the
 * thread list.
 */
package ru.pelraro.logic.prefetch;

import ru.pelraro.logic.cmd.prefetch.HeadersInThreadsInFolderPrefetch;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.StateContainer.Mode;

public class MailListInThreadsInFolderState extends PrefetcherState {
	public MailListInThreadsInFolderState(StateContainer mStateContainer,
			CommonDataManager dataManager, MailboxContext mailboxContext) {
		super(mStateContainer, dataManager, mailboxContext);
	}

	@Override
	OrdinaryPrefetch createPrefetch() {
		return new HeadersInThreadsInFolderPrefetch(getDataManager().getApplicationContext(), getMailboxContext());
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
	 * The inherited glideParams field is passed here. The body step keeps it in its own field and
	 * uses it when it builds its prefetch.
	 */
	@Override
	void onPrefetchFinished(final MailboxContext mailboxContext) {
		setState(new MailBodiesInThreadsInFolderState(getStateContainer(), getDataManager(), glideParams, mailboxContext));
	}

	/**
	 * The mode argument is ignored. Any mode change lands on the thread list, even a switch to
	 * MAIL.
	 */
	@Override
	void onModeChanged(MailboxContext mailboxContext, Mode mode) {
		setState(new ThreadListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
	}

}
