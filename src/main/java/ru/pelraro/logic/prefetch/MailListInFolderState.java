/*
 * First step of the plain mail-list chain: it prefetches message headers for the folder held in
 * the mailbox context. When done it moves to the folder body state. Folder opens, message opens
 * and mode changes restart from the list that fits the mode, so the chain starts again with the
 * new context.
 */
package ru.pelraro.logic.prefetch;

import ru.pelraro.logic.cmd.prefetch.HeadersPrefetch;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.StateContainer.Mode;

public class MailListInFolderState extends PrefetcherState {
	public MailListInFolderState(StateContainer mStateContainer,
			CommonDataManager dataManager, MailboxContext mailboxContext) {
		super(mStateContainer, dataManager, mailboxContext);
	}

	/**
	 * In MAIL mode a fresh instance of this same class is created with the new context, not the
	 * current one reused. Modes other than THREAD or MAIL cause no transition.
	 */
	private void openListForMode(MailboxContext mailboxContext, Mode mode) {
		if (mode == Mode.THREAD) {
			setState(new ThreadListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
		} else if (mode == Mode.MAIL) {
			setState(new MailListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
		}
	}

	/**
	 * The folder id comes from the state's own context, so the context must not be null here.
	 */
	@Override
	OrdinaryPrefetch createPrefetch() {
		return new HeadersPrefetch(getDataManager(), getMailboxContext(), getMailboxContext().getFolderId());
	}

	@Override
	void onFolderOpened(MailboxContext context, Mode mode) {
		openListForMode(context, mode);
	}

	@Override
	void onMessageOpened(MailboxContext mailboxContext, long folderId, Mode mode) {
		openListForMode(mailboxContext, mode);
	}

	/**
	 * No network gate here: headers are fetched under the base canPrefetch rule alone. The body
	 * step that follows adds the network check.
	 */
	@Override
	void onPrefetchFinished(MailboxContext mailboxContext) {
		setState(new MailsBodiesState(getStateContainer(), getDataManager(), mailboxContext));
	}

	@Override
	void onModeChanged(MailboxContext mailboxContext, Mode mode) {
		openListForMode(mailboxContext, mode);
	}

}
