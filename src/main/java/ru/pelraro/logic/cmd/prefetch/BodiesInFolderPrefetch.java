/*
 * Prefetches bodies of messages in the context's folder that have no content stored yet. They are
 * selected from the database, then sorted so unread messages load first.
 */
package ru.pelraro.logic.cmd.prefetch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.fs.GlideParamsProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.I, logTag = "BodiesPrefetch")
public class BodiesInFolderPrefetch extends BaseBodiesPrefetch {

	public BodiesInFolderPrefetch(CommonDataManager manager, GlideParamsProvider provider, MailboxContext params) {
		super(manager.getApplicationContext(), provider, params, new SelectMailsWithoutContentInFolderFromDb(manager.getApplicationContext(), params, params.getFolderId()));
	}

	@NotNull
	@Override
	protected List<MailMessage> extractMessages(@NotNull Object result) {
		@SuppressWarnings("unchecked")
		final AsyncDbHandler.CommonResponse<MailMessage, ?> iResponse = (AsyncDbHandler.CommonResponse<MailMessage, ?>) result;
		// Copies into a new list, which is empty when the response has no items, so sorting never
		// changes the response's own list.
		final ArrayList<MailMessage> mails = new ArrayList<>(iResponse.getItems() != null ? iResponse.getItems() : Collections.<MailMessage>emptyList());
		// The order set here is the order in which the base loads bodies.
		Collections.sort(mails, new UnreadFirstMailsComparator(getFolderId()));
		return mails;
	}
}
