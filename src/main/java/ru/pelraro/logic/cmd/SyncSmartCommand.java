/*
 * Specializes the generic mail-item sync for folder lists of MailListItem<String> keyed by Long.
 * CheckNewSmart does the check for new items, and the work runs on the "SYNC" executor. The
 * superclass drives the sync, while this class supplies only the check-new command, a copy and the
 * executor choice.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class SyncSmartCommand extends SyncMailItemsCommand<MailListItem<String>, Long, MailBoxFolder> {

	public SyncSmartCommand(Context context, LoadMailsParams<Long> params, RequestInitiator requestInitiator, @Nullable SyncObserver<MailListItem<String>> syncObserver,
	                        boolean isInSearchContext) {
		super(context, params, requestInitiator, syncObserver, isInSearchContext);
	}

	public SyncSmartCommand(Context context, LoadMailsParams<Long> params, RequestInitiator requestInitiator, boolean isInSearchContext) {
		super(context, params, requestInitiator, isInSearchContext);
	}

	@Override
	protected CheckNewBase<MailListItem<String>, Long, MailBoxFolder> createCheckNewCmd(Context context, LoadMailsParams<Long> params, RequestInitiator requestInitiator) {
		return new CheckNewSmart(context, params, requestInitiator);
	}

	/**
	 * The copy casts getParams back to LoadMailsParams<Long>, the type both constructors accept.
	 * It uses the constructor without a SyncObserver, so an observer given to the original is not
	 * carried over.
	 */
	@Override
	public SyncMailItemsCommand copy() {
		return new SyncSmartCommand(getContext(), (LoadMailsParams<Long>) getParams(), getRequestInitiator(), isInSearchContext());
	}

	@Override
	@NonNull
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		return executorSelector.getExecutor("SYNC");
	}
}
