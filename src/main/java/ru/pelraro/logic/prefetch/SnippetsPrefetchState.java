/*
 * State that prefetches bodies for a given list of message ids. The snippet-prefetch configuration
 * is read once in the constructor and used to check whether the current folder is excluded.
 * isReady reports ready right away for an excluded folder. Otherwise it needs the base readiness
 * and a good connection quality. Finishing pops the state, and any navigation or mode change
 * replaces it with MailListInFolderState.
 */
package ru.pelraro.logic.prefetch;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.cmd.prefetch.OrdinaryPrefetch;
import ru.pelraro.logic.cmd.prefetch.PrefetchBodiesByMessageIds;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class SnippetsPrefetchState extends PrefetcherState {

	private final List<String> msgIds;
	private final Context context;
	private final Configuration configuration;

	public SnippetsPrefetchState(StateContainer stateContainer, CommonDataManager dataManager, MailboxContext mailboxContext, Context context, List<String> msgIds) {
		super(stateContainer, dataManager, mailboxContext);
		this.context = context;
		configuration = ConfigurationRepository.getRepository(context).getConfiguration();
		this.msgIds = msgIds;
	}

	private boolean isFolderExcluded(long folderId){
		return configuration.getSnippetsPrefetchConfig().isFolderExcluded(folderId);
	}

	@Nullable
	@Override
	OrdinaryPrefetch createPrefetch() {
		// Uses the context passed to the constructor rather than the data manager's application
		// context.
		return new PrefetchBodiesByMessageIds(context,getMailboxContext(),glideParams,msgIds);
	}

	@Override
	boolean isReady(PrefetcherEnvironment environmentWrapper) {
		// The || short-circuits: in an excluded folder neither the base check nor the connection
		// quality is consulted. An excluded folder on a poor connection is therefore still ready.
		return isFolderExcluded(getMailboxContext().getFolderId()) ||
			(super.isReady(environmentWrapper) && isGoodConnection(environmentWrapper.getConnectionQuality()));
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
		// No follow-up state is pushed, so control returns to whatever state the container holds
		// beneath this one.
		popState(mailboxContext);
	}

	@Override
	void onModeChanged(MailboxContext mailboxContext, StateContainer.Mode mode) {
		replaceState(new MailListInFolderState(getStateContainer(), getDataManager(), mailboxContext));
	}
}
