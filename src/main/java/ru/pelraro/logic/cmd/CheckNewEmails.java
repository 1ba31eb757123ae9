/*
 * Mail-folder form of the check-new flow: loads message status for one folder through the mailbox
 * transport, merges message chunks in order and keeps folder metadata in step. After each merged
 * chunk it queues an update of the folder's last message id when needed, then a reload of all the
 * account's folders, whose items go to setFolders. Status results also queue a grants merge when
 * folder grants are present. Totals, chunk limits and offsets are all derived from the folder's
 * message count.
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
import ru.pelraro.data.cmd.database.MergeGrants;
import ru.pelraro.data.cmd.database.MergeMailItems;
import ru.pelraro.data.cmd.database.RemoveObsoleteReferencesCmd;
import ru.pelraro.data.cmd.database.UpdateFolderLastMessageId;
import ru.pelraro.data.cmd.database.UpdateFoldersCountersCommand;
import ru.pelraro.data.cmd.server.MessagesStatusCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.RequestMailItemsResult;
import ru.pelraro.data.cmd.server.RequestMailItemsWithExtraResult;
import ru.pelraro.data.cmd.server.ThreadStatusCommand;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.glasha.data.repositories.GrantRepository;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "CheckNewEmails", logLevel = Level.D)
public class CheckNewEmails extends CheckNewInFolderWithMetaThreads<MailMessage> {

	private static final Log LOG2 = Log.getLog(CheckNewEmails.class);

	public CheckNewEmails(Context context, LoadMailsParams<Long> params) {
		super(context, params);
	}

	public CheckNewEmails(Context context, LoadMailsParams<Long> params, RequestInitiator requestInitiator) {
		super(context, params, requestInitiator);
	}

	private void mergeGrants(RequestMailItemsResult<?, MailBoxFolder> result) {
		// Casts to RequestMailItemsWithExtraResult; it is reached only for MessagesStatusCommand
		// or ThreadStatusCommand results.
		List grants = ((RequestMailItemsWithExtraResult) result).getFolderGrants();
		if(grants != null) {
			GrantRepository repository = Locator.locate(context, GrantRepository.class);
			addCommand(new MergeGrants(repository, grants));
		}
	}

	private boolean isStatusResult(RequestMailItemsResult<?, ?> result) {
		return result instanceof MessagesStatusCommand.Result || result instanceof ThreadStatusCommand.Result;
	}

	@Override
	void onRequestResult(RequestMailItemsResult<MailMessage, MailBoxFolder> result) {
		super.onRequestResult(result);
		if(isStatusResult(result)) {
			mergeGrants(result);
		}
	}

	@Override
	protected void setContainerLastModified(MailBoxFolder folder, long lastModified) {
		super.setContainerLastModified(folder, lastModified);
		// This value is what getContainerLastModified reads back.
		folder.setMessagesLastModified(lastModified);
	}

	@Override
	protected List<Command> createChangedCommands(Collection<Long> changedFolders, Collection<String> changedThreads) {
		List<Command> commands = new ArrayList<>();
		CommonDataManager dataManager = CommonDataManager.from(context);
		for (Long folderId : changedFolders) {
			// Each changed folder gets params with offset 0 and limit 60. Params equal to this
			// command's own are skipped, so no new check duplicates this one; for example, if
			// folders 3 and 5 changed and this command already checks folder 3 with those values,
			// only folder 5 gets a new CheckNewEmails.
			LoadMailsParams<Long> params = new LoadMailsParams<>(getLoadParams().getMailboxContext(), dataManager, folderId, 0, 60);
			if (!getLoadParams().equals(params)) {
				commands.add(new CheckNewEmails(context, params));
			}
		}
		return commands;
	}

	@Override
	protected long getContainerLastModified(MailBoxFolder container) {
		return container.getMessagesLastModified();
	}

	int countMessages(MailBoxFolder folder) {
		return folder.getMessagesCount();
	}

	@Override
	protected String getItemId(MailMessage item) {
		return item.getMailMessageId();
	}

	@Override
	long getTotalCount() {
		return countMessages(getContainer());
	}

	@Override
	boolean hasMoreChunks(List<MailMessage> chunk, MailBoxFolder container, int offset) {
		// For example, a count of 120 with offset 60 gives true, and offset 120 gives false.
		return offset < countMessages(container);
	}

	@Override
	MergeChunkToDb<? extends MergeChunkToDb.Params<MailBoxFolder>, ?, Integer> createMergeContainersCommand(List<MailBoxFolder> folders) {
		MergeChunkToDb.Params mergeEntityToDbParams = new MergeChunkToDb.Params<>(folders, getLoadParams().getAccount());
		return new MergeFolders(context, mergeEntityToDbParams);
	}

	@Override
	Command<?, ?> createMergeCommand(List<MailMessage> chunk, int offset) {
		// The chunk is copied, so the merge command does not share the accumulated list.
		MergeOrderedMailListCommand.Params params = new MergeOrderedMailListCommand.Params(new ArrayList<>(chunk), getLoadParams().getAccount(), getLoadParams().getContainerId(), offset, getLoadParams().getLimit());
		return new MergeOrderedMailListCommand(getContext(), params, false, true);
	}

	@Override
	Command<?, ?> createLoadCommand(LoadMailsParams<Long> params, RequestInitiator initiator) {
		return getLoadParams().getMailboxContext().getTransport().getMessagesStatus(context, params, initiator);
	}

	@Override
	int getLoadOffset() {
		// Clamps the offset into 0..count-1. For example, an offset of 100 with a count of 40
		// gives 39, and a count of 0 gives min(100, -1) = -1, raised to 0.
		return Math.max(Math.min(super.getLoadOffset(), countMessages(getContainer())- 1), 0);
	}

	@CheckForNull
	@Nullable
	@Override
	protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
		T result = super.onExecuteCommand(command, executorSelector);
		if (isChunkMerged(command, result)) {
			MergeMailItems.Result extra = (MergeMailItems.Result) ((AsyncDbHandler.CommonResponse) result).getExtra();
			String lastAddMessageId = extra.getLastAddMessageId();
			LOG2.d("lastAddMessageId=" + lastAddMessageId);
            // The update is queued when a new id was added, or when the merge result asks for an
            // update even with a null id.
            if (lastAddMessageId != null || extra.shouldUpdateLastMessageId()) {
                addCommand(new UpdateFolderLastMessageId(context, new UpdateFolderLastMessageId.Params(getLoadParams().getContainerId(), lastAddMessageId, extra.shouldUpdateLastMessageId(), getLogin())));
            }
            // Queued after every merged chunk; its result is handled by the branch below on a
            // later call.
            addCommand(new LoadFolders(getContext(), getLoadParams().getAccount()));
		} else if (command instanceof LoadFolders && DatabaseCommandBase.statusOK(result)) {
			setFolders(((AsyncDbHandler.CommonResponse) result).getItems());
		}
		return result;
	}

	@Override
	Command<?, ?> createRemoveObsoleteCommand() {
		// Needs at least one accumulated chunk item; the last one is passed as the boundary for
		// removing obsolete references.
		MailMessage message = getChunks().get(getChunks().size() - 1);
		RemoveObsoleteReferencesCmd.Params params = new RemoveObsoleteReferencesCmd.Params(getLogin(), getLoadParams().getContainerId(), message);
		return new RemoveObsoleteReferencesCmd(getContext(), params);
	}

	@Override
	LoadEntity<Long, MailBoxFolder> createLoadEntity(AccountAndIDParams<Long> params) {
		return new LoadFolder(context, new AccountAndIdParams<>(params.getId(), params.getAccount()));
	}

	@Override
	Command<?, ?> createUpdateCountersCommand(List<MailBoxFolder> containers) {
		return new UpdateFoldersCountersCommand(getContext(), new UpdateFoldersCountersCommand.Params(containers));
	}

	@Override
	protected void onChunkMerged(List<MailMessage> chunk) {
		super.onChunkMerged(chunk);
		if (!chunk.isEmpty()) {
			// The first message of a non-empty merged chunk becomes the folder's server last
			// message id; an empty chunk leaves it unchanged.
			getContainer().setServerLastMessageId(chunk.get(0).getMailMessageId());
		}
	}

}
