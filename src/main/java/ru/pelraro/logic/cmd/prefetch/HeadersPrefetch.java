/*
 * Checks for new message headers in one folder when it holds few messages locally. The constructor
 * queues a count of the folder's messages. When the count finishes below 20 with no error, the
 * check-new commands built for that folder are queued in the order the builder returns them.
 */
package ru.pelraro.logic.cmd.prefetch;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.CheckNewCommandBuilder;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.I, logTag = "HeadersPrefetch")
public class HeadersPrefetch extends OrdinaryPrefetch {
	private static final Log log = Log.getLog(HeadersPrefetch.class);
	/**
	 * The folder id given to the constructor, used again for the sync parameters once the count
	 * returns.
	 */
	private final long targetFolderId;

	public HeadersPrefetch(CommonDataManager manager, MailboxContext params, long folderId) {
		super(manager, params);
		this.targetFolderId = folderId;
		addCommand(new MessagesCountInFolderCommand(manager.getApplicationContext(), new AccountAndIDParams<Long>(folderId, params.getProfile().getLogin())));
	}

	@SuppressWarnings("unchecked")
	@Override
	@CheckForNull
	@Nullable
	protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
		final T response = super.onExecuteCommand(command, selector);
		if (command instanceof MessagesCountInFolderCommand) {
			final AsyncDbHandler.CommonResponse<MailMessage, ?> iResponse = (AsyncDbHandler.CommonResponse<MailMessage, ?>) response;
			// A null response, an error, or a count of 20 or more queues nothing further.
			if ((iResponse != null) && iResponse.getCount() < 20 && iResponse.getException() == null) {
				final LoadMailsParams<Long> syncMessageParams = new LoadMailsParams<>(getMailboxContext(), CommonDataManager.getInstance(getContext()), targetFolderId, 0, 20);
				for (final Command<?, ?> cmd : new CheckNewCommandBuilder(context, getMailboxContext()).build(syncMessageParams)) {
					addCommand(cmd);
				}
			}
		}
		return response;
	}
}
