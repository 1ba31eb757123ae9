/*
 * A CheckNewSmart for push. When an answer lists several folders, they are merged by the helper,
 * which keeps track of the folders that changed. On an OK status, that list replaces the
 * containers of the check's result.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.List;

import javax.annotation.CheckForNull;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * CheckNewSmart for push: the helper merges the folders and sees every command result.
 */
public class CheckNewSmartOnPush extends CheckNewSmart {

	private final CheckNewOnPushHelper<MailListItem<String>> helper;

	public CheckNewSmartOnPush(Context context, LoadMailsParams<Long> params, RequestInitiator requestInitiator) {
		super(context, params, requestInitiator);
		// The helper holds this check and sets its containers from the merge result.
		helper = new CheckNewOnPushHelper<>(context, params.getAccount(), this);
	}

	@Override
	MergeChunkToDb<? extends MergeChunkToDb.Params<MailBoxFolder>, ?, Integer> createMergeContainersCommand(List<MailBoxFolder> folders) {
		// This is reached only for answers of several folders; a one-folder answer updates
		// counters and the helper takes no part.
		return helper.mergeContainers(folders);
	}

	@CheckForNull
	@Nullable
	@Override
	protected <V> V onExecuteCommand(Command<?, V> command, ExecutorSelector executorSelector) throws JSONException {
		V result = super.onExecuteCommand(command, executorSelector);
		// The helper runs last, so its changed folders override the containers set while the page
		// was taken.
		helper.onCommandResult(command, result);
		return result;
	}
}
