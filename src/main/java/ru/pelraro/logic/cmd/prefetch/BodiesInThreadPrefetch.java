/*
 * Prefetches bodies of messages in one thread that have no stored body, with the select built from
 * the login and the thread id.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectMessagesInThreadDbCmd;
import ru.pelraro.data.cmd.fs.GlideParamsProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;

public class BodiesInThreadPrefetch extends BaseBodiesPrefetch {

	private final String threadId;

	public BodiesInThreadPrefetch(Context context, GlideParamsProvider provider, MailboxContext params, String threadId) {
		super(context, provider, params, new SelectBodylessMailsInThreadIdAccessibleFolders(context, new SelectMessagesInThreadDbCmd.Params(params.getProfile().getLogin(), threadId, 20)));
		this.threadId = threadId;
	}

	@NotNull
	@Override
	protected List<MailMessage> extractMessages(@NotNull Object result) {
		@SuppressWarnings("unchecked")
		final AsyncDbHandler.CommonResponse<MailMessage, ?> response = (AsyncDbHandler.CommonResponse<MailMessage, ?>) result;
		if (!response.hasException() && response.getItems() != null) {
			// Returned without copying, because the base copies it into its own list before taking
			// from it. An error response or missing items gives an empty list, so nothing is
			// loaded.
			return response.getItems();
		}
		return Collections.emptyList();
	}
}
