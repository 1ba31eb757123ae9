/*
 * Checks one folder for new mail in the server's order, by asking the batch status request for
 * this folder alone and taking this folder's page from its answer. Whether the folder shows
 * threads decides which counter and which last-modified mark are used throughout. Each page is
 * merged with MergeOrderedMailListCommand. After that merge, the folder read back from the
 * database replaces the container. Once all pages are in, references past the last loaded item are
 * removed.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.CheckForNull;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.LoadEntity;
import ru.pelraro.data.cmd.database.LoadFolder;
import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.database.MergeFolders;
import ru.pelraro.data.cmd.database.RemoveObsoleteReferencesCmd;
import ru.pelraro.data.cmd.database.UpdateFoldersCountersCommand;
import ru.pelraro.data.cmd.server.BatchSmartStatusCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.util.Limits;

/**
 * Check-new of a folder's mail list as the server orders it: threads and single mails in one list
 * (threads in the folders that show threads). The items come from the batch status request, asked
 * for this one folder.
 */
public class CheckNewSmart extends CheckNewInFolderWithMetaThreads<MailListItem<String>> {

	public CheckNewSmart(Context context, LoadMailsParams<Long> params) {
		super(context, params);
	}

	public CheckNewSmart(Context context, LoadMailsParams<Long> params, RequestInitiator requestInitiator) {
		super(context, params, requestInitiator);
	}

	/**
	 * Depends only on the container id, so it stays the same for the whole check, and thread and
	 * mail marks are never mixed within one check.
	 */
	private boolean isThreaded() {
		return MailBoxFolder.isThreadEnabled(getLoadParams().getContainerId());
	}

	private int countItems(MailBoxFolder folder) {
		return isThreaded() ? folder.getThreadsCount() : folder.getMessagesCount();
	}

	@Override
	protected long getContainerLastModified(MailBoxFolder folder) {
		// The base class sends this mark as the since-mark of every page it asks for, so a
		// threaded folder is asked for changes since its threads' mark.
		return isThreaded() ? folder.getThreadsLastModified() : folder.getMessagesLastModified();
	}

	@Override
	protected void setContainerLastModified(MailBoxFolder folder, long lastModified) {
		// The folder's server mark and the mark of the matching kind get the same value.
		super.setContainerLastModified(folder, lastModified);
		if (isThreaded()) {
			folder.setThreadsLastModified(lastModified);
		} else {
			folder.setMessagesLastModified(lastModified);
		}
	}

	@Override
	long getTotalCount() {
		// Counts the container as last taken: first the loaded folder, then the server's copy or
		// the folder read back after a merge.
		return countItems(getContainer());
	}

	/**
	 * An empty page is not merged when nothing was asked for, or while the folder still counts
	 * items: merging it would clear the folder's list.
	 */
	boolean shouldSkipChunk(List<MailListItem<String>> chunk, MailBoxFolder folder, int limit) {
		// With limit 20, an empty page and a folder counting 5 items, the page is skipped and the
		// base goes straight to the obsolete cleanup. With a count of 0 the page is merged and the
		// list is cleared. With limit 0, an empty page is always skipped.
		return chunk.isEmpty() && (limit == 0 || countItems(folder) > 0);
	}

	@Override
	MergeChunkToDb<? extends MergeChunkToDb.Params<MailBoxFolder>, ?, Integer> createMergeContainersCommand(List<MailBoxFolder> folders) {
		return new MergeFolders(getContext(), new MergeChunkToDb.Params<>(folders, getLoadParams().getAccount()));
	}

	@Override
	Command<?, ?> createMergeCommand(List<MailListItem<String>> chunk, int offset) {
		// The merge gets the limit of the whole load, not the possibly smaller limit of this page.
		MergeOrderedMailListCommand.Params params = new MergeOrderedMailListCommand.Params(new ArrayList<>(chunk),
				getLoadParams().getAccount(), getLoadParams().getContainerId(), offset, getLoadParams().getLimit());
		return new MergeOrderedMailListCommand(getContext(), params, false, false);
	}

	@Override
	Command<?, ?> createLoadCommand(LoadMailsParams<Long> params, RequestInitiator requestInitiator) {
		// The batch request gets a single folder entry, whose offset and limit are taken from the
		// page params.
		BatchSmartStatusCommand.Params.Folder folder = new BatchSmartStatusCommand.Params.Folder(params.getContainerId(),
				params.getOffset(), params.getLimit());
		return new BatchSmartStatusCommand(getContext(), new BatchSmartStatusCommand.Params(params,
				CommonDataManager.getInstance(getContext()), Collections.singletonList(folder),
				Limits.from(getContext()).getSnippetLimit(), requestInitiator));
	}

	/**
	 * The batch answer holds the pages of all the folders it was asked for; this folder's is taken.
	 */
	@Override
	void onLoadResult(Object data) {
		if (data instanceof BatchSmartStatusCommand.Result) {
			// Only this folder's part is passed on. If that part is neither a plain items result
			// nor an extra result, the base class merges nothing.
			super.onLoadResult(((BatchSmartStatusCommand.Result) data).getFolderResult(getLoadParams().getContainerId()));
		} else {
			super.onLoadResult(data);
		}
	}

	@Override
	Command<?, ?> createRemoveObsoleteCommand() {
		// The base class asks for this only when the chunk list is not empty, so the last index is
		// always in range.
		MailListItem<String> last = getChunks().get(getChunks().size() - 1);
		RemoveObsoleteReferencesCmd.Params params = new RemoveObsoleteReferencesCmd.Params(getLogin(),
				getLoadParams().getContainerId(), last);
		return new RemoveObsoleteReferencesCmd(getContext(), params);
	}

	@Override
	LoadEntity<Long, MailBoxFolder> createLoadEntity(AccountAndIDParams<Long> params) {
		// Turns the network id params into the database command's own params type.
		return new LoadFolder(getContext(), new AccountAndIdParams<>(params.getId(), params.getAccount()));
	}

	@Override
	Command<?, ?> createUpdateCountersCommand(List<MailBoxFolder> folders) {
		// The base class uses this instead of a full folder merge when the answer holds only one
		// folder.
		return new UpdateFoldersCountersCommand(getContext(), new UpdateFoldersCountersCommand.Params(folders));
	}

	/**
	 * The merge of a page reads the folders again; the folder being checked is taken from them.
	 */
	@CheckForNull
	@Nullable
	@Override
	protected <V> V onExecuteCommand(Command<?, V> command, ExecutorSelector executorSelector) throws JSONException {
		V result = super.onExecuteCommand(command, executorSelector);
		// Runs after the base class has handled this result, so the base saw the container as it
		// was before the reread. An empty folder list leaves the container as it is.
		if (command instanceof MergeOrderedMailListCommand && !((MergeOrderedMailListCommand) command).getFolders().isEmpty()) {
			setFolders(((MergeOrderedMailListCommand) command).getFolders());
		}
		return result;
	}
}
