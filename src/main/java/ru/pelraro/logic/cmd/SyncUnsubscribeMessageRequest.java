/*
 * Moves messages marked for unsubscribe in chunks by message id, using the move machinery of
 * MoveMessageBaseChunkbyMessageId. The constructor queues a database query for changed mails
 * carrying flag 8 in the current folder state. createMoveCommand supplies the unsubscribe move
 * command from the mailbox's command factory. When onMessagesMoved is called with the moved ids,
 * it queues a command that removes flag 8 from exactly those ids, followed by a server command
 * that cleans karma after unsubscribe for the same ids.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.Arrays;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.SelectChangedMailsCommand;
import ru.pelraro.data.cmd.database.SetMessagesFlagCommand;
import ru.pelraro.data.cmd.server.CleanKarmaAfterUnsubscribeMessageCmd;
import ru.pelraro.data.cmd.server.MoveMessageBaseChunkbyMessageId;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SyncUnsubscribeMessageRequest")
public class SyncUnsubscribeMessageRequest extends MoveMessageBaseChunkbyMessageId<Command<?, ? extends CommandStatus<?>>> {
	private static final Log LOG = Log.getLog(SyncUnsubscribeMessageRequest.class);

	public SyncUnsubscribeMessageRequest(Context context, MailboxContext mailboxContext, boolean prefetch) {
		super(context, mailboxContext, prefetch);
		// The account info is built from the current login and the CommonDataManager for this
		// context; it goes into the select params together with the folder state.
		AccountInfo accountInfo = new AccountInfo(getLogin(), CommonDataManager.from(context));
		// Selects changed mails marked with flag 8.
		SelectChangedMailsCommand.Params p = new SelectChangedMailsCommand.Params(accountInfo, getFolderState(), 8);
		addCommand(new SelectChangedMailsCommand(context, p));
	}

	@Override
	protected void onMessagesMoved(String[] movedMessagesIds) {
		// The flag removed here is the same value 8 the constructor selected by, applied only to
		// movedMessagesIds, so mails outside this moved chunk keep the flag.
		SetMessagesFlagCommand.Params unsubKarma = SetMessagesFlagCommand.Params.removeFlag(8, movedMessagesIds, getLogin());
		addCommand(new SetMessagesFlagCommand(getContext(), unsubKarma));
		// The karma-cleaning command is queued after the flag change and receives the same moved
		// ids as a list; its third argument is passed as null.
		addCommand(new CleanKarmaAfterUnsubscribeMessageCmd(
				getContext(),
				getMailboxContext(),
				null,
				Arrays.asList(movedMessagesIds)));
	}

	@Override
	protected Command<?, ? extends CommandStatus<?>> createMoveCommand(String... mails) {
		return getMailboxContext().getCommandFactory().createUnsubscribeMoveCommand(getContext(), getMailboxContext(), mails);
	}
}
