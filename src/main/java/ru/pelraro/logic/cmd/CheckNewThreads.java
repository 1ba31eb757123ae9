/*
 * Synchronizes the list of threads in one folder, with MailBoxFolder as the container and
 * MailThread as the item, on top of CheckNewInFolderWithMetaThreads. Pages come from the mailbox
 * transport's sync command and are merged with MergeOrderedMailListCommand. Paging continues while
 * a page comes back full. After each merged chunk, a LoadFolders command is added. Its OK result
 * replaces the known folders through setFolders. The folder's server last-message id is then
 * updated from the first thread of the chunk. Changed threads spawn CheckNewThreadMessages, and
 * other changed folders spawn new CheckNewThreads.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.LoadEntity;
import ru.pelraro.data.cmd.database.LoadFolder;
import ru.pelraro.data.cmd.database.LoadFolders;
import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.database.MergeFolders;
import ru.pelraro.data.cmd.database.RemoveObsoleteReferencesCmd;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;

public class CheckNewThreads extends CheckNewInFolderWithMetaThreads<MailThread> {
	public CheckNewThreads(Context context, LoadMailsParams<Long> loadParams) {
		super(context, loadParams);
	}

	public CheckNewThreads(Context context, LoadMailsParams<Long> loadParams, RequestInitiator requestInitiator) {
		super(context, loadParams, requestInitiator);
	}

	@Override
	protected void setContainerLastModified(MailBoxFolder container, long lastModified) {
		// Writes the time both through the parent and into the threads-specific field;
		// getContainerLastModified below reads only the threads-specific one.
		super.setContainerLastModified(container, lastModified);
		container.setThreadsLastModified(lastModified);
	}

	@Override
	protected List<Command> createChangedCommands(Collection<Long> changedFolderIds, Collection<String> changedContainerIds) {
		CommonDataManager dataManager = CommonDataManager.getInstance(context);
		List<Command> changedCommands = new ArrayList<>();
		// Every changed thread is re-checked; only the folders are filtered by params equality, so
		// this folder is not queued again.
		for (String threadId : changedContainerIds) {
			LoadMailsParams<String> loadParams = new LoadMailsParams<String>(getLoadParams().getMailboxContext(),
					dataManager, threadId, 0, 60);
			changedCommands.add(new CheckNewThreadMessages(context, loadParams));
		}

		for (Long re : changedFolderIds) {
			LoadMailsParams<Long> args = new LoadMailsParams<>(getLoadParams().getMailboxContext(),
					dataManager, re, 0, 60);
			if (!getLoadParams().equals(args)) {
				changedCommands.add(new CheckNewThreads(context, args));
			}
		}

		return changedCommands;
	}

	@Override
	protected long getContainerLastModified(MailBoxFolder container) {
		return container.getThreadsLastModified();
	}

	int getThreadsCount(MailBoxFolder mailBoxFolder) {
		return mailBoxFolder.getThreadsCount();
	}

	@Override
	protected String getLastMessageId(MailThread mailThread) {
		return mailThread.getLastMessageId(0L);
	}

	@Override
	boolean hasMoreItems(List<MailThread> chunk, MailBoxFolder container, int offset) {
		// With a limit of 60, a chunk of 60 threads gives true and a chunk of 59 gives false. An
		// exactly full last page therefore costs one extra, empty request.
		return chunk.size() >= getLoadParams().getLimit();
	}

	@Override
	long getTotalCount() {
		return getThreadsCount(getContainer());
	}

	@Override
	MergeChunkToDb<? extends MergeChunkToDb.Params<MailBoxFolder>, ?, Integer>
	createMergeContainersCommand(List<MailBoxFolder> folders) {
		return new MergeFolders(context,
				new MergeChunkToDb.Params<>(folders, getLoadParams().getAccount()));
	}

	@Override
	Command<?, ?> createMergeCommand(List<MailThread> threads, int offset) {
		// The threads are copied into a new list, so the merge command gets its own list, together
		// with the folder id, offset and limit.
		MergeOrderedMailListCommand.Params mergeParams = new MergeOrderedMailListCommand.Params(
				new ArrayList<>(threads), getLoadParams().getAccount(), getLoadParams().getContainerId(),
				offset, getLoadParams().getLimit());
		boolean isThreaded = MailBoxFolder.isThreadEnabled(getLoadParams().getContainerId());
		return new MergeOrderedMailListCommand(getContext(), mergeParams, isThreaded, false);
	}

	@Override
	Command<?, ?> createLoadCommand(LoadMailsParams<Long> args, RequestInitiator initiator) {
		// The local variable shadows the field, which is why the Android context is passed as
		// this.context.
		MailboxContext context = getLoadParams().getMailboxContext();
		return context.getTransport().createSyncCommand(this.context, args, initiator);
	}

	@Override
	@CheckForNull
	@Nullable
	protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws
			JSONException {
		T result = super.onExecuteCommand(command, selector);
		// A merged chunk triggers a folder reload. The later LoadFolders result, when OK, feeds
		// setFolders, so folder state follows each merge.
		if(isChunkMerged(command, result)) {
			addCommand(new LoadFolders(getContext(), getLoadParams().getAccount()));
		} else if (command instanceof LoadFolders && DatabaseCommandBase.statusOK(result)) {
			setFolders(((AsyncDbHandler.CommonResponse) result).getItems());
		}
		return result;
	}

	@Override
	Command<?, ?> createRemoveObsoleteCommand() {
		// Needs a non-empty getChunks(); the last loaded thread is handed to
		// RemoveObsoleteReferencesCmd together with the folder id.
		MailThread mailThread = getChunks().get(getChunks().size() - 1);
		RemoveObsoleteReferencesCmd.Params params = new RemoveObsoleteReferencesCmd.Params(getLogin(),
				getLoadParams().getContainerId(), mailThread);
		return new RemoveObsoleteReferencesCmd(getContext(), params);
	}

	@Override
	LoadEntity<Long, MailBoxFolder> createLoadEntity(AccountAndIDParams<Long> params) {
		return new LoadFolder(context, new AccountAndIdParams<>(params.getId(), params.getAccount()));
	}

	@Override
	Command<?, ?> createUpdateCountersCommand(List<MailBoxFolder> folders) {
		// Counter updates are not supported here; any call throws UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}

	@Override
	protected void onChunkMerged(List<MailThread> chunk) {
		super.onChunkMerged(chunk);
		// An empty chunk leaves the server last-message id unchanged. Otherwise the first thread's
		// last message id for this folder is stored.
		if (chunk.size() > 0) {
			MailBoxFolder folder = getContainer();
			folder.setServerLastMessageId(chunk.get(0).getLastMessageId(folder.getId()));
		}
	}

}
