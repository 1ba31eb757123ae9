/*
 * Runs the sync actions that are waiting in the local database one at a time, as one command
 * group. The constructor queues a query for the waiting actions, and its result's extra becomes
 * the action queue. For each action, its primary command runs, or its fallback command if there is
 * no primary. A successful primary then queues the fallback, and a finished fallback starts the
 * next action, or queries the database again once the queue is empty. The group result starts as
 * OK and is changed only when a command fails or the waiting actions are deleted.
 */
package ru.pelraro.logic.cmd.sync;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.Queue;

import javax.annotation.CheckForNull;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.sync.DeleteAllPendingSyncActionDbCmd;
import ru.pelraro.data.cmd.database.sync.SelectPendingSyncActionCommand;
import ru.pelraro.logic.cmd.SyncMailItemsCommand;
import ru.pelraro.logic.cmd.sync.base.PendingAction;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class SyncPendingActionsCommandGroup extends CommandGroup {

	private Context context;
	private MailboxContext mailboxContext;
	/**
	 * Filled from the select command's extra and consumed by poll; set to null when the chain is
	 * abandoned.
	 */
	private Queue<PendingAction> pendingActions;
	/**
	 * Both fields hold the commands of the action in progress, so onExecuteCommand can tell them
	 * apart by identity.
	 */
	private Command fallbackCommand;
	private Command primaryCommand;

	public SyncPendingActionsCommandGroup(Context context, MailboxContext mailboxContext) {
		this.context = context;
		this.mailboxContext = mailboxContext;
		setResult(new CommandStatus.OK<>());

		addCommand(new SelectPendingSyncActionCommand(context, mailboxContext));
	}

	/**
	 * Returns false when the queue is null or empty, so the caller knows no command was added.
	 */
	private boolean startNextAction() {
		if (pendingActions == null || pendingActions.isEmpty()) {
			return false;
		}
		PendingAction action = pendingActions.poll();
		if (action != null) {
			fallbackCommand = action.createFallbackCommand(context);
			// The fallback is created even when a primary exists, because a successful primary
			// queues it next.
			primaryCommand = action.createPrimaryCommand(context, mailboxContext);
			if (primaryCommand != null) {
				addCommand(primaryCommand);
			} else {
				addCommand(fallbackCommand);
			}
			return true;
		}
		return false;
	}

	@Override
	@CheckForNull
	@Nullable
	@SuppressWarnings({"unchecked", "rawtypes"})
	protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector executorSelector) throws JSONException {
		R result = super.onExecuteCommand(command, executorSelector);

		// A null select result leaves the queue untouched, so no action starts and the group keeps
		// its current result.
		if (command instanceof SelectPendingSyncActionCommand) {
			final AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) result;
			if (result != null) {
				pendingActions = (Queue<PendingAction>) response.getExtra();
				startNextAction();
			}
		} else if (primaryCommand == command) {
			// After a successful primary, its fallback runs; that completion drives the next
			// action.
			if (result instanceof CommandStatus.OK) {
				addCommand(fallbackCommand);
			} else if (!SyncMailItemsCommand.isErrorResult(command)) {
				pendingActions = null;
				removeAllCommands();
				addCommand(new DeleteAllPendingSyncActionDbCmd(context, mailboxContext.getProfile().getLogin()));
			} else {
				removeAllCommands();
				pendingActions = null;
				setResult(new CommandStatus.ERROR<>());
			}
		} else if (fallbackCommand == command) {
			// With the queue empty, the database is queried again, so actions stored while the
			// chain ran are picked up; the loop ends when a select yields no actions.
			if (!startNextAction()) {
				addCommand(new SelectPendingSyncActionCommand(context, mailboxContext));
			}
		} else if (command instanceof DeleteAllPendingSyncActionDbCmd) {
			setResult(new CommandStatus.OK<>());
		} else if (result instanceof CommandStatus.NOT_EXECUTED) {
			setResult(new CommandStatus.ERROR<>());
		} else if (!hasMoreCommands()) {
			setResult(new CommandStatus.OK<>());
		}
		return result;
	}
}
