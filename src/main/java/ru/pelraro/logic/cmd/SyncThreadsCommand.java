/*
 * Syncs a folder's thread list, with MailThread items keyed by Long, using CheckNewThreads as the
 * check-new step and the "SYNC" executor. Beyond the superclass behaviour it only adds logging: a
 * warning on cancel, a warning when execution yields a null status, and a debug line each time a
 * result is set.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logCategory = "SYNC", logTag = "SyncThreadsCommand")
public class SyncThreadsCommand extends SyncMailItemsCommand<MailThread, Long, MailBoxFolder> {

	private static final Log LOG = Log.getLog(SyncThreadsCommand.class);

	public SyncThreadsCommand(Context context, LoadMailsParams<Long> params, RequestInitiator requestInitiator) {
		super(context, params, requestInitiator);
	}

	@Override
	public SyncMailItemsCommand copy() {
		return new SyncThreadsCommand(getContext(), (LoadMailsParams<Long>) getParams(), getRequestInitiator());
	}

	@Override
	protected CheckNewItemsBase<MailThread, Long, MailBoxFolder> createCheckNewCmd(Context context, LoadMailsParams<Long> params, RequestInitiator requestInitiator) {
		return new CheckNewThreads(context, params, requestInitiator);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		LOG.w("Canceled");
	}

	/**
	 * The superclass status is returned unchanged, null included; the null check only logs and
	 * does not replace the value.
	 */
	@Override
	protected CommandStatus<?> onExecute(ExecutorSelector selector) {
		CommandStatus<?> commandStatus = super.onExecute(selector);
		if (commandStatus == null) {
			LOG.w("Status is null");
		}
		return commandStatus;
	}

	@Override
	@NonNull
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		return executorSelector.getExecutor("SYNC");
	}

	/**
	 * Storing the result and logging it happen under this command's monitor, so other code
	 * synchronizing on the same command sees both as one step.
	 */
	@Override
	public void setResult(CommandStatus<?> commandStatus) {
		synchronized (this) {
			super.setResult(commandStatus);
			LOG.d("Setting result " + commandStatus);
		}
	}
}
