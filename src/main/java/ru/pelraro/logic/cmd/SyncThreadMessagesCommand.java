/*
 * Syncs the messages inside one thread: the items are MailMessage, keyed by String, with
 * MailThread as their container, and CheckNewThreadMessages does the check for new items. Work
 * runs on the "SYNC" executor, and log output goes to the SYNC category under this class's tag.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logCategory = "SYNC", logTag = "SyncThreadMessagesCommand")
public class SyncThreadMessagesCommand extends SyncMailItemsCommand<MailMessage, String, MailThread> {

	public SyncThreadMessagesCommand(Context context, LoadMailsParams<String> params, RequestInitiator requestInitiator) {
		super(context, params, requestInitiator);
	}

	/**
	 * The cast to LoadMailsParams<String> matches the only constructor's parameter type, so the
	 * copy gets the same params and request initiator.
	 */
	@Override
	public SyncMailItemsCommand copy() {
		return new SyncThreadMessagesCommand(getContext(), (LoadMailsParams<String>) getParams(), getRequestInitiator());
	}

	@Override
	protected CheckNewItemsBase<MailMessage, String, MailThread> createCheckNewCmd(Context context, LoadMailsParams<String> params, RequestInitiator requestInitiator) {
		return new CheckNewThreadMessages(context, params, requestInitiator);
	}

	@Override
	@NonNull
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		return executorSelector.getExecutor("SYNC");
	}
}
