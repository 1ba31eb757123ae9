package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.database.MergeFoldersGetChanged;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.mailbox.cmd.Command;

/**
 * For a check-new started by a push: the folders the server sends are merged so that the ones that
 * changed are known, and these changed folders become the containers of the check's result (the
 * sync then checks them too).
 */
public class CheckNewOnPushHelper<T extends Identifier<String>> {

	private final Context context;

	private final String account;

	private final CheckNewBase<T, ?, MailBoxFolder> checkNew;

	private Command<?, ?> mergeCommand;

	public CheckNewOnPushHelper(Context context, String account, CheckNewBase<T, ?, MailBoxFolder> checkNew) {
		this.context = context;
		this.account = account;
		this.checkNew = checkNew;
	}

	MergeChunkToDb<? extends MergeChunkToDb.Params<MailBoxFolder>, ?, Integer> mergeContainers(List<MailBoxFolder> folders) {
		MergeFoldersGetChanged command = new MergeFoldersGetChanged(context, new MergeChunkToDb.Params<>(folders, account));
		mergeCommand = command;
		return command;
	}

	@SuppressWarnings("unchecked")
	<R> void onCommandResult(Command<?, R> command, R result) {
		if (command == mergeCommand && DatabaseCommandBase.statusOK(result)) {
			checkNew.setContainers(((AsyncDbHandler.CommonResponse<MailBoxFolder, ?>) result).getItems());
		}
	}
}
