/*
 * First step of the single-thread chain: it prefetches headers of the mails in one thread. When
 * done it moves to the body step for the same thread. Folder opens, message opens and mode changes
 * leave the thread and go to the thread list of the folder, whatever the mode.
 */
package ru.pelraro.logic.prefetch;

import ru.pelraro.logic.cmd.prefetch.HeadersInThreadPrefetch;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.StateContainer.Mode;

public class MailListInThreadState extends PrefetcherState {
	/**
	 * Thread identifier kept so the next step, bodies in this thread, can be given the same
	 * thread.
	 */
	private final String threadId;

	public MailListInThreadState(StateContainer mStateContainer,
			CommonDataManager dataManager, MailboxContext mailboxContext, String threadId) {
		super(mStateContainer, dataManager, mailboxContext);
		this.threadId = threadId;
	}

	@Override
	OrdinaryPrefetch createPrefetch() {
		return new HeadersInThreadPrefetch(getDataManager().getApplicationContext(), getMailboxContext(), threadId);
	}

	/**
	 * The new state takes no thread id, so leaving here drops threadId.
	 */
	@Override
	void onFolderOpened(MailboxContext context, Mode mode) {
		setState(new ThreadListInFolderState(getStateContainer(), getDataManager(), context));
	}

	@Override
	void onMessageOpened(MailboxContext mailboxContext, long folderId, Mode mode) {
		setState(new ThreadListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
	}

	/**
	 * Passes threadId on so bodies are fetched for exactly the thread whose headers were just
	 * loaded.
	 */
	@Override
	void onPrefetchFinished(MailboxContext mailboxContext) {
		setState(new MailsBodiesInThreadState(getStateContainer(), getDataManager(), mailboxContext, threadId));
	}

	@Override
	void onModeChanged(MailboxContext mailboxContext, Mode mode) {
		setState(new ThreadListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
	}

}
