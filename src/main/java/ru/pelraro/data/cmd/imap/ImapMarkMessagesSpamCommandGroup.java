/*
 * Moves messages into a folder loaded from the database by the fixed id 950 for the profile's
 * login, since the destination is not known when the move group is built. The load runs first, and
 * its result either supplies the destination through setDstFolder or aborts the group.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.LoadFolderDirect;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.MailCommandStatus;

class ImapMarkMessagesSpamCommandGroup extends ImapMoveMessageCommandGroup {
	public ImapMarkMessagesSpamCommandGroup(Context context, MailboxContext mailboxContext, String[] messages) {
		super(context, mailboxContext, null, messages);
		AccountAndIdParams<Long> spamFolderParams = new AccountAndIdParams<Long>(
				950L, mailboxContext.getProfile().getLogin());
		addCommandAtFront(new LoadFolderDirect(context, spamFolderParams));
	}

	@Nullable
	@Override
	protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executor) throws JSONException {
		T response = super.onExecuteCommand(command, executor);
		if (command instanceof LoadFolderDirect) {
			AsyncDbHandler.CommonResponse<MailBoxFolder, ?> commonResponse = (AsyncDbHandler.CommonResponse) response;
			// A null response, an exception or an empty payload aborts the group with
			// ERROR_FOLDER_NOT_EXIST, carrying the id that was looked up.
			if (commonResponse == null || commonResponse.hasException() || commonResponse.getExtra() == null) {
				long id = ((LoadFolderDirect) command).getParams().getId();
				abortWithStatus(new MailCommandStatus.ERROR_FOLDER_NOT_EXIST(id));
			} else {
				MailBoxFolder folder = (MailBoxFolder) commonResponse.getExtra();
				setDstFolder(folder);
			}
		}
		return response;
	}
}
