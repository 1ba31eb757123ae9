/*
 * Prefetcher state for a new-mail push: it prefetches the body of the single pushed message.
 * Opening a folder, opening a message or changing mode all replace it with MailListInFolderState,
 * whatever the mode. When the prefetch finishes, it moves to MailAttachmentsState for the same
 * message if isPrefetchAllowed holds. Otherwise it goes to SmartReplyState if that is enabled, and
 * otherwise it pops itself.
 */
package ru.pelraro.logic.prefetch;

import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.fs.GlideParamsProvider;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.cmd.prefetch.PrefetchBodiesByMessageIds;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.push.NewMailPush;

public class PushMailBodyState extends PrefetcherState {

	private final NewMailPush newMailPush;
	private final GlideParamsProvider glideParamsProvider;

	public PushMailBodyState(StateContainer stateContainer, CommonDataManager dataManager,
							 GlideParamsProvider glideParamsProvider, MailboxContext mailboxContext, NewMailPush newMailPush) {
		super(stateContainer, dataManager, mailboxContext);
		this.newMailPush = newMailPush;
		this.glideParamsProvider = glideParamsProvider;
	}

	@Override
	OrdinaryPrefetch createPrefetch() {
		// The push carries one message id, wrapped in an immutable one-element list.
		List<String> msgIds = Collections.singletonList(newMailPush.getMessageId());
		return new PrefetchBodiesByMessageIds(getDataManager().getApplicationContext(), getMailboxContext(), glideParamsProvider, msgIds);
	}

	@Override
	void onFolderOpened(MailboxContext newMailboxContext, StateContainer.Mode mode) {
		replaceState(new MailListInFolderState(getStateContainer(), getDataManager(), newMailboxContext));
	}

	@Override
	void onMessageOpened(MailboxContext newMailboxContext, long folderId, StateContainer.Mode mode) {
		replaceState(new MailListInFolderState(getStateContainer(), getDataManager(), newMailboxContext));
	}

	@Override
	void onPrefetchFinished(MailboxContext mailboxContext) {
		// The pushed message id is handed on, so attachments are fetched for the mail whose body
		// was just loaded.
		if(isPrefetchAllowed()) {
			replaceState(new MailAttachmentsState(getStateContainer(), getDataManager(), mailboxContext, newMailPush.getMessageId()));
		}else {
			if(SmartReplyState.isEnabled(getDataManager().getApplicationContext())) {
				replaceState(new SmartReplyState(getStateContainer(), getDataManager(), mailboxContext));
			}else {
				popState(mailboxContext);
			}
		}
	}

	@Override
	void onModeChanged(MailboxContext mailboxContext, StateContainer.Mode oldMode) {
		replaceState(new MailListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
	}
}
