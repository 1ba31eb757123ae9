/*
 * Synchronizes the messages of one mail thread by filling in the thread-specific hooks of
 * CheckNewItemsBase, with MailThread as the container and MailMessage as the item. Message pages
 * are fetched with ThreadRequestCommand and merged with MergeThreadMessages. The thread itself is
 * merged through MergeThreads, and stale messages are removed with DeleteObsoleteMessages. Paging
 * is bounded by the thread's own message count rather than by page size. Changed threads and
 * folders reported elsewhere are turned into new CheckNewThreadMessages and CheckNewSmart
 * commands.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.DeleteObsoleteMessages;
import ru.pelraro.data.cmd.database.LoadEntity;
import ru.pelraro.data.cmd.database.LoadThread;
import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.database.MergeMailItems;
import ru.pelraro.data.cmd.database.MergeThreadMessages;
import ru.pelraro.data.cmd.database.MergeThreads;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.ThreadRequestCommand;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.network.AccountAndIDParams;

public class CheckNewThreadMessages extends CheckNewItemsBase<MailMessage, String, MailThread> {
	public CheckNewThreadMessages(Context context, LoadMailsParams<String> loadParams) {
		super(context, loadParams);
	}

	public CheckNewThreadMessages(Context context, LoadMailsParams<String> loadParams, RequestInitiator requestInitiator) {
		super(context, loadParams, requestInitiator);
	}

	@Override
	protected long getContainerLastModified(MailThread container) {
		return container.getLastModified();
	}

	int getMessagesCount(MailThread container) {
		return container.getMessagesCount();
	}

	@Override
	boolean hasMoreItems(List<MailMessage> chunk, MailThread mailThread, int offset) {
		// Paging stops by count, not by chunk size: with 25 messages in the thread, offset 20
		// gives true and offset 25 gives false.
		return offset < getMessagesCount(mailThread);
	}

	@Override
	DatabaseCommandBase<?, MailMessage, Integer> createRemoveObsoleteCommand() {
		// Reads the last element of getChunks(), so at least one message must already be loaded;
		// an empty list throws IndexOutOfBoundsException. That message's id is passed together
		// with the column name "mail_thread_id".
		MailMessage mailThread = getChunks().get(getChunks().size() - 1);
		return new DeleteObsoleteMessages(context, new DeleteObsoleteMessages.Params<>(getLoadParams(),
				CommonDataManager.getInstance(getContext()), mailThread.getId(), "mail_thread_id"));
	}

	@Override
	MergeChunkToDb<? extends MergeChunkToDb.Params<MailMessage>, MailMessage, Integer> createMergeCommand(
			List<MailMessage> chunk, int offset) {
		return new MergeThreadMessages(context, new MergeMailItems.Params<>(chunk, getLoadParams(), offset));
	}

	@Override
	MergeChunkToDb<? extends MergeChunkToDb.Params<MailThread>, ?, Integer> createMergeContainersCommand(List<MailThread> threads) {
		Collection<MailThreadRepresentation> representations = getContainer().getMailThreadRepresentations();
		// The folder id stays 0 when the thread has no representations; otherwise it is taken from
		// the first one in the collection's iteration order.
		long folderId = 0;
		int representationsSize = representations.size();
		if (representationsSize > 0) {
			MailThreadRepresentation[] representationArray = new MailThreadRepresentation[representationsSize];
			representationArray = representations.toArray(representationArray);
			folderId = representationArray[0].getFolderId();
		}
		return new MergeThreads(context, new MergeThreads.Params(getContainers(), folderId,
				getLoadParams().getAccount(), false, false, true));
	}

	@Override
	protected void setContainerLastModified(MailThread mailThread, long lastModified) {
		mailThread.setLastModified(lastModified);
	}

	@Override
	protected List<Command> createChangedCommands(Collection<Long> changedFolderIds, Collection<String> changedContainerIds) {
		CommonDataManager dataManager = CommonDataManager.getInstance(context);
		List<Command> changedCommands = new ArrayList<>();
		// Every changed thread gets its own re-check with the fixed arguments 0 and 60. A thread
		// whose params equal this command's params is skipped, so the command never re-queues
		// itself.
		for (String threadId : changedContainerIds) {
			LoadMailsParams<String> loadParams = new LoadMailsParams<String>(getLoadParams().getMailboxContext(),
					dataManager, threadId, 0, 60);
			if (!getLoadParams().equals(loadParams)) {
				changedCommands.add(new CheckNewThreadMessages(context, loadParams));
			}
		}

		// Changed folders are never compared against this command's params, because those hold a
		// thread id; each folder gets a CheckNewSmart unconditionally.
		for (Long re : changedFolderIds) {
			LoadMailsParams<Long> args = new LoadMailsParams<>(getLoadParams().getMailboxContext(),
					dataManager, re, 0, 60);
			changedCommands.add(new CheckNewSmart(context, args));
		}

		return changedCommands;
	}

	@Override
	long getTotalCount() {
		return getMessagesCount(getContainer());
	}

	@Override
	Command<?, ?> createLoadCommand(LoadMailsParams<String> args, RequestInitiator initiator) {
		return new ThreadRequestCommand(context, new ThreadRequestCommand.Params(args,
				CommonDataManager.getInstance(context), getBatchLimit(), initiator));
	}

	@Override
	int getLoadOffset() {
		// Clamps the base offset into the range 0 to count-1. A base of 40 with 25 messages gives
		// min(40, 24) = 24. With 0 messages, min(40, -1) = -1, which max raises back to 0.
		return Math.max(Math.min(super.getLoadOffset(), getMessagesCount(getContainer()) - 1), 0);
	}

	@Override
	LoadEntity<String, MailThread> createLoadEntity(AccountAndIDParams<String> params) {
		return new LoadThread(context, new AccountAndIdParams<>(params.getId(), params.getAccount()));
	}

	@Override
	Command<?, ?> createUpdateCountersCommand(List<MailThread> threads) {
		// Counter updates are not supported for threads; any call throws
		// UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}
}
