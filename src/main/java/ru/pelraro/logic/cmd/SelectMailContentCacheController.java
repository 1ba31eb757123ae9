/*
 * Keeps cached results alive for the most recently completed successful mail content selects, up
 * to a configurable limit. When a select finishes with a non-null item, its cache handle goes into
 * a FIFO queue instead of being released. Once the queue grows past the limit, the oldest handles
 * are removed. Empty or failed results get the default controller's handling.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Future;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.mailbox.cmd.CacheController;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.DefaultCacheController;
import ru.pelraro.util.Limits;

public class SelectMailContentCacheController extends DefaultCacheController {

	private final Queue<CacheController.ExecutorApi> pendingApis = new LinkedList<>();

	private void addApi(Context context, CacheController.ExecutorApi api) {
		// Adding and trimming share one lock, so concurrent completions cannot leave the queue
		// longer than the limit.
		synchronized (this) {
			pendingApis.add(api);
			trimQueue(context);
		}
	}

	private void trimQueue(Context context) {
		int limit = Limits.from(context).getMailContentsCacheLimit();
		// fall back to the default limit
		if (limit == 0) {
			limit = 7;
		}
		while (pendingApis.size() > limit) {
			// With a limit of 7, the eighth completed select evicts the cache entry of the first
			// one.
			pendingApis.poll().remove();
		}
	}

	@Override
	public void onCommandComplete(Command<?, ?> removedFrom, Future<?> removedFuture, CacheController.ExecutorApi mailManagerCacheApi) {
		// Only SelectMailContent is handled. Any other command is treated as a wiring error.
		if (!(removedFrom instanceof SelectMailContent)) {
			throw new IllegalArgumentException(removedFrom + " should be instance of SelectMailContent");
		}
		SelectMailContent selectMailContentCmd = (SelectMailContent) removedFrom;
		@SuppressWarnings("unchecked")
		AsyncDbHandler.CommonResponse<MailMessageContent, Integer> response = (AsyncDbHandler.CommonResponse<MailMessageContent, Integer>) selectMailContentCmd.getResult();
		if (DatabaseCommandBase.statusOK(response) && response.getItem() != null) {
			addApi(selectMailContentCmd.getContext(), mailManagerCacheApi);
		} else {
			super.onCommandComplete(removedFrom, removedFuture, mailManagerCacheApi);
		}
	}
}
