/*
 * Refreshes the money attachments of one message. A single server request fetches the message's
 * attaches; once it succeeds, one database update per money attach is queued to store that
 * attach's current transaction state. Each database update that succeeds then posts a change
 * notification for the money attach resource, so observers can be told once per stored attach
 * rather than once overall. The group's result is left as whatever the base class produces,
 * because this class never sets it.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.UpdateAttachMoney;
import ru.pelraro.data.cmd.database.UpdateAttachMoneyTransactionState;
import ru.pelraro.data.cmd.server.MessageAttachesRequestCommand;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;

public class RefreshMoneyAttachesCmd extends CommandGroup {

	/**
	 * Application context reused by the update commands and the change notification that are
	 * created later in onExecuteCommand.
	 */
	private final Context appContext;

	public RefreshMoneyAttachesCmd(Context context, MailboxContext mailboxContext,
	                               String messageId, String from) {
		super();
		appContext = context.getApplicationContext();
		addCommand(new MessageAttachesRequestCommand(appContext,
					new MessageAttachesRequestCommand.Params(messageId, from,
						MailboxContextUtil.createAccountInfoForManager(mailboxContext, CommonDataManager.getInstance(context)),
						MailboxContextUtil.toFolderState(mailboxContext)))
				);
	}

	@Override
	@Nullable
	protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector executor) throws JSONException {
		// The base class runs the command first, so getResult below already holds the finished
		// status.
		R result = super.onExecuteCommand(command, executor);
		if (command instanceof MessageAttachesRequestCommand) {
			@SuppressWarnings("unchecked")
			CommandStatus<MessageAttachesRequestCommand.Result> status =
					(CommandStatus<MessageAttachesRequestCommand.Result>) ((MessageAttachesRequestCommand) command).getResult();
			// A failed or non-OK request queues nothing further, so the group ends after the
			// request alone.
			if (NetworkCommand.statusOK(status)) {
				MessageAttachesRequestCommand.Result data = status.getData();
				// Store the actual transaction state of every money attach
				for (AttachMoney e : data.getMoneyAttaches()) {
					// Each attach gets its own update command, keyed by its transaction id.
					addCommand(new UpdateAttachMoneyTransactionState(appContext,
						new UpdateAttachMoney.Params<>(e.getTransactionId(), e.getTransactionState())));
				}
			}
		} else if (command instanceof UpdateAttachMoneyTransactionState) {
			Object status = ((UpdateAttachMoneyTransactionState) command).getResult();
			// Only a successful write posts the notification; a failed write leaves observers
			// unnotified.
			if (DatabaseCommandBase.statusOK(status)) {
				CommonDataManager.getInstance(appContext).postResourceChanged(AttachMoney.CONTENT_URI);
			}
		}

		return result;
	}
}
