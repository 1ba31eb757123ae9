/*
 * Sends locally marked thread changes to the server and then clears those marks locally. The base
 * class is built with a changes bitmask that has bits 0 and 1 set. When a query for locally
 * changed threads returns items, they are passed in bulk to executeInChunks. Each
 * MarkThreadCommand is built by createCommand. When one finishes without an error result, a
 * database command clears the marks for the thread ids it carried, using the same query bitmask.
 */
package ru.pelraro.logic.cmd.sync.threads;

import android.content.Context;

import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ClearThreadsMarksDbCmd;
import ru.pelraro.data.cmd.database.SelectLocalChangedThreadsDbCmd;
import ru.pelraro.data.cmd.server.MarkThreadCommand;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.BaseThreadsSyncCmd;
import ru.pelraro.logic.cmd.SyncMailItemsCommand;
import ru.pelraro.logic.content.ChangesBitmask;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * command sync marked threads with server
 */

public class SyncMarkedThreadsCmd extends BaseThreadsSyncCmd<MarkThreadCommand> {

	private final MailboxContext mailboxContext;

	public SyncMarkedThreadsCmd(final Context context, MailboxContext mailboxContext) {
		// The bitmask starts from 0 with only bits 0 and 1 set; getQueryBitmask later reuses it
		// when clearing marks.
		super(context, mailboxContext, new ChangesBitmask.Builder(0)
				.setBit0(true)
				.setBit1(true)
				.build());
		this.mailboxContext = mailboxContext;
	}

	@Override
	protected MarkThreadCommand createCommand(MailThreadRepresentation... threads) {
		MarkThreadCommand.Params.Builder paramsBuilder =
				new MarkThreadCommand.Params.Builder();
		for(MailThreadRepresentation threadRepresentation : threads) {
            paramsBuilder.addThread(threadRepresentation);
		}
		CommonDataManager dataManager = CommonDataManager.getInstance(getContext());
		return new MarkThreadCommand(getAppContext(),
				paramsBuilder.build(mailboxContext, dataManager));
	}

	@Override
	@Nullable
	@SuppressWarnings({"unchecked", "rawtypes"})
	protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
		T result = super.onExecuteCommand(command, executorSelector);
		// A null response, one with an exception, or null items sends nothing to the server.
		if (command instanceof SelectLocalChangedThreadsDbCmd) {
			AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> response = (AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer>) result;
			if (response != null && !response.hasException()
					&& response.getItems() != null) {
				final List<MailThreadRepresentation> items = response.getItems();
				// An empty item list still reaches executeInChunks, as an empty array.
				executeInChunks(items.toArray(new MailThreadRepresentation[items.size()]));
			}
		} else if (command instanceof MarkThreadCommand) {
			MarkThreadCommand markThreadCommand = (MarkThreadCommand) command;
			// Marks are cleared only after a non-error server result, so threads whose request
			// failed keep their marks.
			if (!SyncMailItemsCommand.isErrorResult(markThreadCommand)) {
				MarkThreadCommand.Params params = (MarkThreadCommand.Params) markThreadCommand.getParams();
				// The ids come from the finished command's own params, so only the threads sent in
				// that chunk are cleared.
				addCommand(new ClearThreadsMarksDbCmd(getAppContext(),
						new ClearThreadsMarksDbCmd.Params(params.getIds(), getQueryBitmask())));
			}
		}
		return result;
	}
}
