/*
 * Runs a sync started on demand. It builds one prefetch command and fills it with every command
 * that ManualSyncCommandBuilder produces for the mailbox context. Completion always ends
 * prefetching. Folder opens, message opens and mode changes go back to the mail list. No
 * canPrefetch override exists, so the base condition alone decides whether it runs.
 */
package ru.pelraro.logic.prefetch;

import android.content.Context;

import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.StateContainer.Mode;
import ru.pelraro.mailbox.cmd.Command;

public class ManualPrefetchState extends PrefetcherState {
	/**
	 * Android context used to build the manual command and its subcommands. In the event handlers
	 * it is hidden by parameters also named context, which are MailboxContext values.
	 */
	private final Context context;

	public ManualPrefetchState(StateContainer stateContainer, CommonDataManager aggregatedDataManager, Context context,
			MailboxContext mailboxContext) {
		super(stateContainer, aggregatedDataManager, mailboxContext);
		this.context = context;
	}

	/**
	 * Each call builds a new container and a new builder. Subcommands are added in the order that
	 * build() returns them. An empty result gives a prefetch with no added commands.
	 */
	@Override
	OrdinaryPrefetch createPrefetch() {
		OrdinaryPrefetch prefetch = new ManualPrefecthCommand(context, getMailboxContext());
		ManualSyncCommandBuilder commandBuilder = new ManualSyncCommandBuilder(context, getMailboxContext());
		for (Command command : commandBuilder.build()) {
			prefetch.addCommand(command);
		}
		return prefetch;
	}

	@Override
	void onFolderOpened(MailboxContext context, Mode mode) {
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

	/**
	 * Adds no behaviour. It only fixes the third constructor argument to true for this manual
	 * prefetch.
	 */
	private static class ManualPrefecthCommand extends OrdinaryPrefetch {
		protected ManualPrefecthCommand(Context context, MailboxContext accessCallBack) {
			super(context, accessCallBack, true);
		}
	}
}
