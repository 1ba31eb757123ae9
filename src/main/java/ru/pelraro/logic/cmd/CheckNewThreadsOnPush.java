/*
 * A CheckNewThreads variant that hands container merging, and a look at every executed command's
 * result, to a CheckNewOnPushHelper bound to the account.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class CheckNewThreadsOnPush extends CheckNewThreads {

	private CheckNewOnPushHelper<MailThread> onPushHelper;

	@Override
	MergeChunkToDb<? extends MergeChunkToDb.Params<MailBoxFolder>, ?, Integer> createMergeContainersCommand(List<MailBoxFolder> folders) {
		return onPushHelper.mergeContainers(folders);
	}

	@Override
	@Nullable
	protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
		// The helper sees the result only after the parent has handled it, including any
		// LoadFolders it queued.
		T result = super.onExecuteCommand(command, selector);
		onPushHelper.onCommandResult(command, result);
		return result;
	}

	public CheckNewThreadsOnPush(Context context, LoadMailsParams<Long> params, RequestInitiator initiator) {
		super(context, params, initiator);
		// The helper is created only after super returns, so onPushHelper is null during the
		// parent constructor.
		onPushHelper = new CheckNewOnPushHelper<>(context, params.getAccount(), this);
	}
}
