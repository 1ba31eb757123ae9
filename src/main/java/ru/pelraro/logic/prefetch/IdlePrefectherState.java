/*
 * Idle starting point of the prefetch states. It runs no prefetch of its own and only reacts to
 * events. Folder opens, message opens and mode changes move it to a list state picked by the mode,
 * and a new-mail push moves it to a push body state.
 */
package ru.pelraro.logic.prefetch;

import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.StateContainer.Mode;
import ru.pelraro.util.push.NewMailPush;

public class IdlePrefectherState extends PrefetcherState {
	public IdlePrefectherState(StateContainer mStateContainer, CommonDataManager dataManager) {
		// Passes null as the mailbox context, so getMailboxContext below throws instead of
		// returning it.
		super(mStateContainer, dataManager, null);
	}

	/**
	 * THREAD leads to the thread list and MAIL to the mail list. Any other mode, null included,
	 * matches neither branch and keeps this state.
	 */
	private void openListForMode(MailboxContext mailboxContext, Mode mode) {
		if (mode == Mode.THREAD) {
			setState(new ThreadListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
		} else if (mode == Mode.MAIL) {
			setState(new MailListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
		}
	}

	@Override
	OrdinaryPrefetch createPrefetch() {
		// Null because an idle state has nothing to prefetch.
		return null;
	}

	@Override
	public MailboxContext getMailboxContext() {
		throw new UnsupportedOperationException("In IdlePrefectherState getMailBoxContext should not be used");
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
	 * Empty because no prefetch was started here, so nothing follows.
	 */
	@Override
	void onPrefetchFinished(MailboxContext mailboxContext) {
	}

	@Override
	void onModeChanged(MailboxContext mailboxContext, Mode mode) {
		openListForMode(mailboxContext, mode);
	}

	@Override
	void onNewMailPush(MailboxContext mailboxContext, NewMailPush newMailPush) {
		// Uses the inherited glideParams field and passes the push on, so its data reaches the
		// body state.
		setState(new PushMailBodyState(getStateContainer(), getDataManager(), glideParams, mailboxContext, newMailPush));
	}


}
