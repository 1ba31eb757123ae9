/*
 * State that prefetches the threads of the current folder, then replaces itself with
 * MailListInThreadsInFolderState. Opening a folder, opening a message or changing mode all choose
 * the successor from the mode: THREAD gives a fresh ThreadListInFolderState for the new context,
 * and MAIL gives MailListInFolderState.
 */
package ru.pelraro.logic.prefetch;

import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.cmd.prefetch.ThreadsInFolderPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class ThreadListInFolderState extends PrefetcherState {

	public ThreadListInFolderState(StateContainer stateContainer, CommonDataManager dataManager, MailboxContext mailboxContext) {
		super(stateContainer, dataManager, mailboxContext);
	}

	@Override
	OrdinaryPrefetch createPrefetch() {
		return new ThreadsInFolderPrefetch(getDataManager().getApplicationContext(), getMailboxContext());
	}

	private void navigateByMode(MailboxContext mailboxContext, StateContainer.Mode mode) {
		// Even in THREAD mode a new instance replaces this one, so the thread prefetch restarts
		// for the new mailbox context. Any other mode matches neither branch and leaves the
		// current state in place.
		if(mode == StateContainer.Mode.THREAD) {
			replaceState(new ThreadListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
		} else if (mode == StateContainer.Mode.MAIL) {
			replaceState(new MailListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
		}
	}

	@Override
	void onFolderOpened(MailboxContext newMailboxContext, StateContainer.Mode mode) {
		navigateByMode(newMailboxContext, mode);
	}

	@Override
	void onMessageOpened(MailboxContext newMailboxContext, long folderId, StateContainer.Mode mode) {
		navigateByMode(newMailboxContext, mode);
	}

	@Override
	void onPrefetchFinished(MailboxContext mailboxContext) {
		replaceState(new MailListInThreadsInFolderState(getStateContainer(), getDataManager(), mailboxContext));
	}

	@Override
	void onModeChanged(MailboxContext mailboxContext, StateContainer.Mode mode) {
		navigateByMode(mailboxContext, mode);
	}
}
