/*
 * Middle step of the single-thread chain: it prefetches mail bodies for one thread, using the
 * inherited glideParams field. When done it goes to attachments for the same thread if
 * shouldPrefetchAttachments is true, or ends the chain otherwise. A network check gates the step.
 * Folder, message and mode events return to the thread list and drop the thread id.
 */
package ru.pelraro.logic.prefetch;

import ru.pelraro.logic.cmd.prefetch.BodiesInThreadPrefetch;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.StateContainer.Mode;

public class MailsBodiesInThreadState extends PrefetcherState {
	/**
	 * Thread whose bodies are fetched. It is forwarded to the attachment step so both stages act
	 * on the same thread.
	 */
	private final String threadId;

	public MailsBodiesInThreadState(StateContainer mStateContainer, CommonDataManager dataManager,
			MailboxContext mailboxContext, String threadId) {
		super(mStateContainer, dataManager, mailboxContext);
		this.threadId = threadId;
	}

	@Override
	OrdinaryPrefetch createPrefetch() {
		return new BodiesInThreadPrefetch(getDataManager().getApplicationContext(), glideParams, getMailboxContext(), threadId);
	}

	/**
	 * The body download waits for the base condition and a suitable network. If either fails, it
	 * is held back.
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
	 * Example: if attachments are enabled, the chain goes from headers to bodies to attachments of
	 * this thread. If not, it stops after bodies.
	 */
	@Override
	void onPrefetchFinished(MailboxContext mailboxContext) {
		if (shouldPrefetchAttachments()) {
			setState(new MailsAttachmentsInThreadState(getStateContainer(), getDataManager(), mailboxContext, threadId));
		} else
			finishPrefetch(mailboxContext);
	}

	@Override
	void onModeChanged(MailboxContext mailboxContext, Mode mode) {
		setState(new ThreadListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
	}

}
