/*
 * Prefetches the attachments of one mail, identified by mailId. It then hands off to the
 * smart-reply state when that feature is on, or ends the chain. Folder opens, message opens and
 * mode changes all go back to the plain mail list and ignore the mode argument.
 */
package ru.pelraro.logic.prefetch;

import ru.pelraro.logic.cmd.prefetch.MailAttachmentsPrefetch;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.StateContainer.Mode;

public class MailAttachmentsState extends PrefetcherState {
	/**
	 * Mail whose attachments are fetched. It is set once and passed on unchanged to the prefetch
	 * command.
	 */
	private final String mailId;

	public MailAttachmentsState(StateContainer stateContainer, CommonDataManager aggregatedDataManager,
			MailboxContext mailboxContext, String mailId) {
		super(stateContainer, aggregatedDataManager, mailboxContext);
		this.mailId = mailId;
	}

	@Override
	OrdinaryPrefetch createPrefetch() {
		return new MailAttachmentsPrefetch(getDataManager().getApplicationContext(), getMailboxContext(), mailId);
	}

	/**
	 * Adds the network check to the base rule. Both must hold before the attachment download may
	 * start.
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
	 * The smart-reply state gets this state's own context, while finishPrefetch gets the callback
	 * argument. The two can differ if callers pass another context.
	 */
	@Override
	void onPrefetchFinished(MailboxContext mailboxContext) {
		if (SmartReplyState.isSmartReplyEnabled(getDataManager().getApplicationContext()))
			setState(new SmartReplyState(getStateContainer(), getDataManager(), getMailboxContext()));
		else
			finishPrefetch(mailboxContext);
	}

	@Override
	void onModeChanged(MailboxContext mailboxContext, Mode mode) {
		setState(new MailListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
	}

}
