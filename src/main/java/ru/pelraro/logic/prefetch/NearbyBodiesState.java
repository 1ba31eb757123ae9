/*
 * First step of the single-mail chain: it prefetches bodies near the mail named by mailId, using
 * the inherited glideParams field. When done it goes to attachments of that mail, or to the
 * smart-reply state if that is enabled, or ends. A network check gates it. Folder, message and
 * mode events return to the mail list.
 */
package ru.pelraro.logic.prefetch;

import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.cmd.prefetch.PrefetchNearbyBodies;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.StateContainer.Mode;

public class NearbyBodiesState extends PrefetcherState {
	/**
	 * Mail whose neighbours are fetched. It is also passed to the attachment step.
	 */
	private final String mailId;

	public NearbyBodiesState(StateContainer stateContainer, CommonDataManager aggregatedDataManager,
			MailboxContext mailboxContext, String mailId) {
		super(stateContainer, aggregatedDataManager, mailboxContext);
		this.mailId = mailId;
	}

	@Override
	OrdinaryPrefetch createPrefetch() {
		return new PrefetchNearbyBodies(getDataManager().getApplicationContext(), getMailboxContext(), glideParams, mailId);
	}

	/**
	 * The base rule and a suitable network are both required before the body download starts.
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
	 * Attachments are checked first. If they are enabled, the attachment state later decides on
	 * smart reply itself, so the smart-reply check here only applies when attachments are off.
	 * Example: attachments on and smart reply on goes bodies, attachments, smart reply.
	 */
	@Override
	void onPrefetchFinished(MailboxContext mailboxContext) {
		if (shouldPrefetchAttachments()) {
			setState(new MailAttachmentsState(getStateContainer(), getDataManager(), mailboxContext, mailId));
		} else if (SmartReplyState.isSmartReplyEnabled(getDataManager().getApplicationContext())) {
			setState(new SmartReplyState(getStateContainer(), getDataManager(), getMailboxContext()));
		} else {
			finishPrefetch(mailboxContext);
		}
	}

	@Override
	void onModeChanged(MailboxContext mailboxContext, Mode mode) {
		setState(new MailListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
	}

}
