/*
 * A prefetcher state whose prefetch holds a single smart reply command for the state's own
 * mailbox. Opening a folder or a message, or a change of list mode, replaces it through setState
 * with a mail list state of the event's mailbox. A finished prefetch ends it through
 * finishPrefetch.
 */
package ru.pelraro.logic.prefetch;

import android.content.Context;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.cmd.prefetch.PrefetchSmartReplyCmd;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.StateContainer.Mode;
import ru.pelraro.utils.TimeUtils;

/**
 * Last step of a chain: fetches the smart replies of the mailbox's new mail.
 */
public class SmartReplyState extends PrefetcherState {

	public SmartReplyState(StateContainer stateContainer, CommonDataManager dataManager, MailboxContext mailboxContext) {
		super(stateContainer, dataManager, mailboxContext);
	}

	public static boolean isSmartReplyEnabled(Context context) {
		return ConfigurationRepository.getRepository(context).getConfiguration().isSmartReplyEnabled();
	}

	/**
	 * Depends only on the configuration's smart reply flag, which isSmartReplyEnabled reads from
	 * the repository of the given context.
	 */
	public static boolean isEnabled(Context context) {
		return isSmartReplyEnabled(context);
	}

	@Override
	OrdinaryPrefetch createPrefetch() {
		Context context = getDataManager().getApplicationContext();
		OrdinaryPrefetch prefetch = new OrdinaryPrefetch(context, getMailboxContext());
		// The command gets a new TimeUtils.Time and the state's own mailbox context, not one from
		// an event.
		prefetch.addCommand(new PrefetchSmartReplyCmd(context, getMailboxContext(), new TimeUtils.Time()));
		return prefetch;
	}

	@Override
	void onFolderOpened(MailboxContext context, Mode mode) {
		// The mode is not used, and setState also clears any pushed states above this one.
		setState(new MailListInFolderState(getStateContainer(), getDataManager(), context));
	}

	@Override
	void onMessageOpened(MailboxContext mailboxContext, long folderId, Mode mode) {
		setState(new MailListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
	}

	@Override
	void onPrefetchFinished(MailboxContext mailboxContext) {
		finishPrefetch(mailboxContext);
	}

	@Override
	void onModeChanged(MailboxContext mailboxContext, Mode mode) {
		setState(new MailListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
	}
}
