/*
 * Syncs mail messages by fixing the item type to MailMessage, container ids to Long and the
 * holder's extra type to MailBoxFolder, and by supplying CheckNewEmails as the check-new step that
 * SyncMailItemsCommand wraps and runs.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SyncMessagesCommand", logCategory = "SYNC")
public class SyncMessagesCommand extends SyncMailItemsCommand<MailMessage, Long, MailBoxFolder> {

	/**
	 * Defaults to the STANDARD initiator and no observer.
	 */
	public SyncMessagesCommand(Context context, LoadMailsParams<Long> params) {
		this(context, params, RequestInitiator.STANDARD, null);
	}

	public SyncMessagesCommand(Context context, LoadMailsParams<Long> params,
	                           RequestInitiator requestInitiator, @Nullable SyncObserver observer) {
		super(context, params, requestInitiator, observer);
	}

	@Override
	public SyncMailItemsCommand copy() {
		return new SyncMessagesCommand(getContext(), getParams(), getRequestInitiator(), getSyncObserver());
	}

	@Override
	protected CheckNewEmails createCheckNewCmd(Context context, LoadMailsParams<Long> params, RequestInitiator requestInitiator) {
		return new CheckNewEmails(context, params, requestInitiator);
	}

	@Override
	@NonNull
	protected CommandExecutor selectCodeExecutor(final ExecutorSelector executorSelector) {
		return executorSelector.getExecutor("SYNC");
	}
}
