/*
 * Marks given messages and threads of one folder in the local masks and records pending operations
 * for their senders. The constructor queues a lookup of unique senders for the ids, then a thread
 * mask update if threads were given and a message mask update if mails were given; both updates
 * receive newslettersOnly. When the lookup returns senders, their addresses are reduced to unique
 * emails and an insert of pending operations is queued. An empty or unusable lookup instead sets
 * the group result to an error.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.GetUniqueSendersByIdsCmd;
import ru.pelraro.data.cmd.database.InsertPendingOperationsCmd;
import ru.pelraro.data.cmd.database.UpdateMessagesMaskCommand;
import ru.pelraro.data.cmd.database.UpdateThreadsMaskCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.ParsedAddress;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class RemoveSpamMessagesCommand extends CommandGroup {
	private final String login;
	private final long folderId;
	private final Context context;
	private final boolean newslettersOnly;
	/**
	 * Once true it stays true and stops later results from overwriting the error.
	 */
	private boolean senderLookupFailed;

	public RemoveSpamMessagesCommand(Context context, MailboxContext mailboxContext, List<String> mails, List<String> threads, boolean newslettersOnly) {
		this.context = context;
		login = mailboxContext.getProfile().getLogin();
		folderId = mailboxContext.getFolderId();
		this.newslettersOnly = newslettersOnly;

		// The lookup receives both lists even when one of them is empty.
		GetUniqueSendersByIdsCmd.Params groupParams = new GetUniqueSendersByIdsCmd.Params(login, folderId, mails, threads);
		addCommand(new GetUniqueSendersByIdsCmd(context, groupParams));
		if (!threads.isEmpty()) {
			UpdateThreadsMaskCommand.Params params = new UpdateThreadsMaskCommand.Params(
					login, 3, threads.toArray(new String[0]), folderId, true, newslettersOnly);
			addCommand(new UpdateThreadsMaskCommand(context, params));
		}
		if (!mails.isEmpty()) {
			UpdateMessagesMaskCommand.Params params = new UpdateMessagesMaskCommand.Params(
					login, 3, mails.toArray(new String[0]), true, newslettersOnly);
			addCommand(new UpdateMessagesMaskCommand(context, params));
		}
	}

	@Nullable
	@Override
	protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector executor) throws JSONException {
		R result = super.onExecuteCommand(command, executor);
		if (command instanceof GetUniqueSendersByIdsCmd) {
			String[] args = extractSenderEmails(result);
			// Null here means the lookup returned something other than a Set, or an empty Set;
			// both count as failure.
			if (args != null) {
				InsertPendingOperationsCmd.Params params =
						new InsertPendingOperationsCmd.Params(args, login, folderId, newslettersOnly);
				addCommand(new InsertPendingOperationsCmd(context, params));
			} else {
				senderLookupFailed = true;
				// The queued mask updates are not removed here; only the group result is affected.
				setResult(new CommandStatus.ERROR<>());
			}
		}
		// Unless the sender lookup failed, each finished command's result overwrites the group
		// result, so the last command to run decides it.
		if (!senderLookupFailed) {
			setResult(result);
		}
		return result;
	}

	@Nullable
	private String[] extractSenderEmails(Object result) {
		if (result instanceof Set) {
			Set source = (Set) result;
			if (source.size() > 0) {
				// Unchecked cast: the elements are assumed to be address strings.
				return parseEmailAddresses((Collection<String>) result);
			}
		}
		return null;
	}

	private String[] parseEmailAddresses(Collection<String> array) {
		// A set, so senders with the same email collapse; two raw addresses that parse to one
		// email yield a one-element array.
		Set<String> emails = new HashSet<>();
		for (String each : array) {
			emails.add(new ParsedAddress(each).getEmail());
		}
		return emails.toArray(new String[emails.size()]);
	}
}
