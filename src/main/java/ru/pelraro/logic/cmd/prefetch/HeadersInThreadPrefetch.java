/*
 * Fetches message headers for one thread from the server when few are stored locally. The
 * constructor queues a database count for the thread. When the count finishes below 20 with no
 * error, a background sync of that thread is queued.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.CountThreadMessagesDbCmd;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;

public class HeadersInThreadPrefetch extends OrdinaryPrefetch {

	private final String threadId;

	public HeadersInThreadPrefetch(Context context, MailboxContext params, String threadId) {
		super(context, params);
		this.threadId = threadId;
		addCommand(new CountThreadMessagesDbCmd(context, new AccountAndIDParams<>(threadId, params.getProfile().getLogin())));
	}

	@SuppressWarnings("unchecked")
	@Override
	@Nullable
	protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
		final T response = super.onExecuteCommand(command, selector);
		if (command instanceof CountThreadMessagesDbCmd) {
			final AsyncDbHandler.CommonResponse<MailMessage, ?> commonResponse = (AsyncDbHandler.CommonResponse<MailMessage, ?>) response;
			// E.g. a count of 7 queues the sync, while a count of 20 or more, an error, or a null
			// response queues nothing.
			if (commonResponse != null && commonResponse.getCount() < 20 && commonResponse.getException() == null) {
				final LoadMailsParams syncMessageParams = new LoadMailsParams<>(getMailboxContext(), CommonDataManager.getInstance(context), threadId, 0, 20);
				// The sync is built with this thread's id and marked as a background request.
				addCommand(SyncCommandBuilder.from(context).withRequestInitiator(RequestInitiator.BACKGROUND).createSyncThreadMessagesCommand(syncMessageParams));
			}
		}
		return response;
	}
}
