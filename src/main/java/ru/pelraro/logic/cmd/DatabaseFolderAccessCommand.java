/*
 * Turns a database command's CommonResponse into a CommandStatus and sets it as the group result.
 * A cancelled command gives CANCELLED. A response without an exception gives OK with its undo
 * holder. A FolderAccessException gives FOLDER_ACCESS_DENIED with the inaccessible folder's id,
 * and any other exception gives ERROR. The converted status is also what this method returns.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.UndoHolder;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.serverapi.AuthorizedCommandImpl;

public class DatabaseFolderAccessCommand extends AuthorizedCommandImpl {
	public DatabaseFolderAccessCommand(Context context, MailboxContext mailboxContext) {
		super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
	}

	@Nullable
	@Override
	protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
		T result = super.onExecuteCommand(command, selector);
		// Cancellation is checked first, so a cancelled command's result is never cast to
		// CommonResponse.
		if (command.isCancelled()) {
			result = (T) new CommandStatus.CANCELLED<>();
			setResult(result);
		}else {
			AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) result;
			// A null response is returned unchanged, and no result is set for it.
			if (response != null) {
				Throwable exception = response.getException();
				if (exception == null) {
					UndoHolder undoHolder = response.getUndoHolder();
					result = (T) new CommandStatus.OK<>(undoHolder);
					setResult(result);
				} else if (exception instanceof FolderAccess.FolderAccessException) {
					FolderAccess.FolderAccessException accessException = (FolderAccess.FolderAccessException) exception;
					result = (T) new NetworkCommandStatus.FOLDER_ACCESS_DENIED(accessException.getInaccessibleFolder().getId());
					setResult(result);
				} else {
					result = (T) new CommandStatus.ERROR<>(exception);
					setResult(result);
				}
			}
		}
		return result;
	}
}
