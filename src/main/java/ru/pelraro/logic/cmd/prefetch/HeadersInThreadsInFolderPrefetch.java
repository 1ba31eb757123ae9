/*
 * Syncs headers for the threads of the context's folder whose local copies look incomplete, one
 * thread at a time. The constructor queues a select of threads in the folder, and they fill a
 * queue. For each thread, its stored messages in its folder are counted in the database. A count
 * below 20 and below the thread's reported message count queues a background sync of that thread;
 * otherwise, or once the sync completes, the next thread is taken. currentThread ties each count
 * result to the thread it was made for.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import java.util.LinkedList;
import java.util.Queue;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.CountThreadMessagesInFolderDbCmd;
import ru.pelraro.data.cmd.database.SelectThreadsInFolderDbCmd;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SyncThreadMessagesCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class HeadersInThreadsInFolderPrefetch extends OrdinaryPrefetch {

	private final Queue<MailThreadRepresentation> threadQueue = new LinkedList<>();
	/**
	 * Set when a thread is polled and read when its count and sync come back. Only one thread is
	 * in flight at a time, so the value stays valid.
	 */
	private MailThreadRepresentation currentThread;

	public HeadersInThreadsInFolderPrefetch(Context context, MailboxContext params) {
		super(context, params);
		addCommand(new SelectThreadsInFolderDbCmd(context, new SelectThreadsInFolderDbCmd.Params(params.getFolderId(), params.getProfile().getLogin(), 20)));
	}

	private void countNextThreadMessages() {
		if (!threadQueue.isEmpty()) {
			MailThreadRepresentation representation = threadQueue.poll();
			currentThread = representation;
			// A thread reporting no messages is skipped and the next thread is checked.
			if (representation.getMessagesCount() > 0) {
				final CountThreadMessagesInFolderDbCmd countThreadMessagesInFolderDbCmd = new CountThreadMessagesInFolderDbCmd(context,
						new CountThreadMessagesInFolderDbCmd.Params(getLogin(), representation.getMailThread().getId(), representation.getFolderId()));
				addCommand(countThreadMessagesInFolderDbCmd);
			} else {
				// The recursion continues through zero-count threads until one needs a count or
				// the queue is empty.
				countNextThreadMessages();
			}
		}
	}

	private void syncCurrentThread() {
		final LoadMailsParams syncMessageParams = new LoadMailsParams<>(getMailboxContext(), CommonDataManager.getInstance(context), currentThread.getMailThread().getId(), 0, 20);
		addCommand(SyncCommandBuilder.from(context).withRequestInitiator(RequestInitiator.BACKGROUND).createSyncThreadMessagesCommand(syncMessageParams));
	}

	@SuppressWarnings("unchecked")
	@Override
	@Nullable
	protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
		final T response = super.onExecuteCommand(command, selector);
		if (command instanceof SelectThreadsInFolderDbCmd && response != null) {
			final AsyncDbHandler.CommonResponse<MailThreadRepresentation, ?> commonResponse = (AsyncDbHandler.CommonResponse<MailThreadRepresentation, ?>) response;
			if (commonResponse.getItems() != null) {
				threadQueue.addAll(commonResponse.getItems());
				countNextThreadMessages();
			}
		} else if (command instanceof CountThreadMessagesInFolderDbCmd && response != null) {
			final AsyncDbHandler.CommonResponse<MailMessage, ?> commonResponse = (AsyncDbHandler.CommonResponse<MailMessage, ?>) response;
			// E.g. a thread reporting 12 with 5 stored is synced, while 12 with 12 stored, or 40
			// with 25 stored, moves on. A null count response ends the chain.
			if (commonResponse.getCount() < 20 && commonResponse.getCount() < currentThread.getMessagesCount()) {
				syncCurrentThread();
			} else {
				countNextThreadMessages();
			}
		} else if (command instanceof SyncThreadMessagesCommand) {
			countNextThreadMessages();
		}
		return response;
	}
}
