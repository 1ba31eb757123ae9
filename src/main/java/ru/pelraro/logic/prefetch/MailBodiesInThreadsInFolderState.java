/*
 * Second step of the threads-in-folder chain: it prefetches mail bodies for the threads of the
 * current folder. When done it goes on to attachments for those threads if
 * shouldPrefetchAttachments allows, and otherwise ends. Any folder, message or mode event drops
 * back to the thread list of the given context.
 */
package ru.pelraro.logic.prefetch;

import ru.pelraro.data.cmd.fs.GlideParamsProvider;
import ru.pelraro.logic.cmd.prefetch.MailsBodiesInThreadInFolderPrefetch;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.StateContainer.Mode;

public class MailBodiesInThreadsInFolderState extends PrefetcherState {
	/**
	 * Provider handed in by the caller. createPrefetch uses it in place of the inherited
	 * glideParams field.
	 */
	private GlideParamsProvider passedGlideParams;

	public MailBodiesInThreadsInFolderState(StateContainer mStateContainer,
			CommonDataManager dataManager, GlideParamsProvider glideParams, MailboxContext mailboxContext) {
		super(mStateContainer, dataManager, mailboxContext);
		passedGlideParams = glideParams;
	}

	@Override
	OrdinaryPrefetch createPrefetch() {
		return new MailsBodiesInThreadInFolderPrefetch(getDataManager().getApplicationContext(), passedGlideParams, getMailboxContext());
	}

	/**
	 * Body download needs the base condition and a suitable network state. If either fails, this
	 * stage is held back.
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
	 * With attachments disabled the chain stops here and finishPrefetch runs with the callback's
	 * context.
	 */
	@Override
	void onPrefetchFinished(MailboxContext mailboxContext) {
		if (shouldPrefetchAttachments()) {
			setState(new MailsAttachInThreadsInFolderState(getStateContainer(), getDataManager(), mailboxContext));
		} else
			finishPrefetch(mailboxContext);
	}

	@Override
	void onModeChanged(MailboxContext mailboxContext, Mode mode) {
		setState(new ThreadListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
	}

}
