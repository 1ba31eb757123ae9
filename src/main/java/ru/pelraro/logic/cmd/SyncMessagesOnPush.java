/*
 * A push-triggered variant of message sync that plugs CheckNewEmailsOnPush in as the check-new
 * step of SyncOnPushBase; copy rebuilds it with the same context, params, initiator and observer.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.cmd.database.SyncObserver;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SyncMessagesOnPush", logCategory = "SYNC")
public class SyncMessagesOnPush extends SyncOnPushBase<MailMessage> {

	public SyncMessagesOnPush(Context context, LoadMailsParams<Long> params, RequestInitiator requestInitiator, @Nullable SyncObserver<MailMessage> observer) {
		super(context, params, requestInitiator, observer);
	}

	/**
	 * Invoked during superclass construction, so it must rely only on its arguments.
	 */
	@Override
	protected CheckNewBase<MailMessage, Long, MailBoxFolder> createCheckNewCmd(Context context, LoadMailsParams<Long> params, RequestInitiator requestInitiator) {
		return new CheckNewEmailsOnPush(context, params, requestInitiator);
	}

	@Override
	public SyncMailItemsCommand copy() {
		return new SyncMessagesOnPush(getContext(), getParams(), getRequestInitiator(), getSyncObserver());
	}
}
