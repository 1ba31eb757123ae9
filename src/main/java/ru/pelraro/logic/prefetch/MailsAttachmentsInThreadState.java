/*
 * Last step of the single-thread chain: it prefetches attachments of the mails in the thread named
 * by threadId. A network check gates it. Completion always calls finishPrefetch. Folder opens,
 * message opens and mode changes leave the thread and return to the thread list of the folder, so
 * the thread id is dropped.
 */
package ru.pelraro.logic.prefetch;

import ru.pelraro.logic.cmd.prefetch.AttachmentsInThreadPrefetch;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.StateContainer.Mode;

public class MailsAttachmentsInThreadState extends PrefetcherState {
	/**
	 * Carried over from the body step of the same thread, so attachments match the bodies just
	 * fetched.
	 */
	private final String threadId;

	public MailsAttachmentsInThreadState(StateContainer mStateContainer, CommonDataManager dataManager,
			MailboxContext mailboxContext, String threadId) {
		super(mStateContainer, dataManager, mailboxContext);
		this.threadId = threadId;
	}

	@Override
	OrdinaryPrefetch createPrefetch() {
		return new AttachmentsInThreadPrefetch(getDataManager(), getMailboxContext(), threadId);
	}

	/**
	 * Requires the base condition plus a suitable network state. Either failing holds the
	 * download.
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
	 * No state follows this one, so the thread chain ends here.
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
