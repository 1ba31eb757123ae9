/*
 * Push-triggered variant of the smart-list sync built on SyncOnPushBase, whose only own logic is
 * creating CheckNewSmartOnPush as its check-new command. The constructors take either explicit
 * load params and a request initiator, optionally with a sync observer, or a MailboxContext.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailboxContext;

public class SyncSmartOnPush extends SyncOnPushBase<MailListItem<String>> {

	public SyncSmartOnPush(Context context, LoadMailsParams<Long> params, RequestInitiator requestInitiator) {
		super(context, params, requestInitiator);
	}

	public SyncSmartOnPush(Context context, LoadMailsParams<Long> params, RequestInitiator requestInitiator,
			SyncObserver<MailListItem<String>> syncObserver) {
		super(context, params, requestInitiator, syncObserver);
	}

	public SyncSmartOnPush(Context context, MailboxContext mailboxContext) {
		super(context, mailboxContext);
	}

	@Override
	protected CheckNewBase<MailListItem<String>, Long, MailBoxFolder> createCheckNewCmd(Context context, LoadMailsParams<Long> params, RequestInitiator requestInitiator) {
		return new CheckNewSmartOnPush(context, params, requestInitiator);
	}

	/**
	 * The copy is rebuilt from the params and request initiator only, so a sync observer passed to
	 * the original is dropped.
	 */
	@Override
	public SyncMailItemsCommand copy() {
		return new SyncSmartOnPush(getContext(), (LoadMailsParams<Long>) getParams(), getRequestInitiator());
	}
}
