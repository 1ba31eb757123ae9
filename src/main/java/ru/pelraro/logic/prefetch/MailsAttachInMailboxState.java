/*
 * Last step of the plain mail-list chain: it prefetches attachments for the current mailbox
 * context. It runs only when the base condition and the network check both pass. Completion always
 * ends the chain. Folder, message and mode events go back to the mail list of the given context.
 */
package ru.pelraro.logic.prefetch;

import ru.pelraro.logic.cmd.prefetch.AttachmentsPrefetch;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.StateContainer.Mode;

public class MailsAttachInMailboxState extends PrefetcherState {
	public MailsAttachInMailboxState(StateContainer stateContainer, CommonDataManager aggregatedDataManager,
			MailboxContext mailboxContext) {
		super(stateContainer, aggregatedDataManager, mailboxContext);
	}

	@Override
	OrdinaryPrefetch createPrefetch() {
		return new AttachmentsPrefetch(getDataManager(), getMailboxContext());
	}

	/**
	 * Same network gate as the body step before it. A poor network stops the chain between bodies
	 * and attachments.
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
	 * No further step follows: finishPrefetch is called with the context from the callback.
	 */
	@Override
	void onPrefetchFinished(MailboxContext mailboxContext) {
		finishPrefetch(mailboxContext);
	}

	@Override
	void onModeChanged(MailboxContext mailboxContext, Mode mode) {
		setState(new MailListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
	}
}
