/*
 * Push-triggered CheckNewEmails that hands folder merging and per-subcommand result handling to a
 * CheckNewOnPushHelper built for the same account. Each subcommand result is first processed by
 * the parent chain, then passed to the helper, and returned unchanged.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class CheckNewEmailsOnPush extends CheckNewEmails {

	private final CheckNewOnPushHelper<MailMessage> helper;

	public CheckNewEmailsOnPush(Context context, LoadMailsParams<Long> params, RequestInitiator initiator) {
		super(context, params, initiator);
		helper = new CheckNewOnPushHelper<>(context, params.getAccount(), this);
	}

	@Override
	MergeChunkToDb<? extends MergeChunkToDb.Params<MailBoxFolder>, ?, Integer> createMergeContainersCommand(List<MailBoxFolder> folders) {
		// The helper builds the folder merge command in place of the parent's MergeFolders.
		return helper.mergeContainers(folders);
	}

	@Nullable
	@Override
	protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
		T result = super.onExecuteCommand(command, executorSelector);
		helper.onCommandResult(command, result);
		return result;
	}

}
