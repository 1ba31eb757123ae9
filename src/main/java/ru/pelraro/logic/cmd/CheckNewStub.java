package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.List;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * A check-new that asks the server nothing: it ends OK at once, with no containers and no items,
 * for a sync that only sends the local changes.
 */
public class CheckNewStub extends CheckNewBase<MailListItem<String>, Long, MailListItem<String>> {

	public CheckNewStub(Context context, LoadMailsParams<Long> params, RequestInitiator requestInitiator) {
		super(context, params, requestInitiator);
		setResult(new CommandStatus.OK<>());
	}

	@Override
	long getTotalCount() {
		return 0;
	}

	@Override
	boolean hasMoreChunks(List<MailListItem<String>> chunk, MailListItem<String> container, int offset) {
		return false;
	}

	/**
	 * Nothing is loaded, so nothing is merged; calling it always throws.
	 */
	@Override
	Command<?, ?> createMergeCommand(List<MailListItem<String>> chunk, int offset) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Nothing is loaded; calling it always throws.
	 */
	@Override
	Command<?, ?> createLoadCommand(LoadMailsParams<Long> params, RequestInitiator requestInitiator) {
		throw new UnsupportedOperationException();
	}
}
