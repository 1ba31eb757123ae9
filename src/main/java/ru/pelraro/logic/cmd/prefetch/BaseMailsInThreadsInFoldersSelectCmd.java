/*
 * Collects messages from the threads of the context's folder as one command group whose result is
 * a list. The constructor queues a thread select, and its threads go into a queue. Each finished
 * message select for one thread polls and queues the next, through a command the subclass creates.
 * The messages gathered along the way are sorted unread first and returned from onExecute in place
 * of super's result.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectMessagesInThreadDbCmd;
import ru.pelraro.data.cmd.database.SelectThreadsInFolderDbCmd;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public abstract class BaseMailsInThreadsInFoldersSelectCmd extends CommandGroup {

	private final Context context;
	private final MailboxContext mailboxContext;
	private final List<MailMessage> mails = new ArrayList<>();
	private final Queue<MailThreadRepresentation> threadQueue = new LinkedList<>();

	public BaseMailsInThreadsInFoldersSelectCmd(MailboxContext mailboxContext, Context context) {
		this.mailboxContext = mailboxContext;
		this.context = context;
		addCommand(new SelectThreadsInFolderDbCmd(context, new SelectThreadsInFolderDbCmd.Params(mailboxContext.getFolderId(), mailboxContext.getProfile().getLogin(), 20)));
	}

	private void sortMailsByUnread() {
		Collections.sort(mails, new UnreadFirstMailsComparator(getMailboxContext().getFolderId()));
	}

	@NonNull
	protected abstract SelectMessagesInThreadDbCmd createMessagesInThreadCmd(SelectMessagesInThreadDbCmd.Params params);

	private void selectNextThreadMessages() {
		if (!threadQueue.isEmpty()) {
			final MailThreadRepresentation mailThreadRepresentation = threadQueue.poll();
			addCommand(
					createMessagesInThreadCmd(
							new SelectMessagesInThreadDbCmd.Params(
									mailboxContext.getProfile().getLogin(),
									mailThreadRepresentation.getMailThread().getId(),
									20)));
		}
	}

	public MailboxContext getMailboxContext() {
		return this.mailboxContext;
	}

	public Context getContext() {
		return this.context;
	}

	@Override
	protected Object onExecute(ExecutorSelector selector) throws JSONException {
		super.onExecute(selector);
		sortMailsByUnread();
		// This list is empty when the thread select returned nothing or no items, since then no
		// message select was queued.
		return mails;
	}

	@Nullable
	@SuppressWarnings("unchecked")
	@Override
	protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
		final T result = super.onExecuteCommand(command, selector);
		if (command instanceof SelectThreadsInFolderDbCmd && result != null) {
			final AsyncDbHandler.CommonResponse<MailThreadRepresentation, ?> response = (AsyncDbHandler.CommonResponse<MailThreadRepresentation, ?>) result;
			if (response.getItems() != null && response.getItems().size() > 0) {
				threadQueue.addAll(response.getItems());
				selectNextThreadMessages();
			}
		} else if (command instanceof SelectMessagesInThreadDbCmd) {
			final AsyncDbHandler.CommonResponse<MailMessage, ?> response = (AsyncDbHandler.CommonResponse<MailMessage, ?>) result;
			// A null response or null items adds nothing, but the queue still moves on, so one
			// failed thread does not stop the rest.
			if (response != null && response.getItems() != null) {
				mails.addAll(response.getItems());
			}
			selectNextThreadMessages();
		}
		return result;
	}
}
