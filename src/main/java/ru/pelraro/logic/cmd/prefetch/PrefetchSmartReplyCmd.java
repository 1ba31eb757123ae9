/*
 * Prefetches smart replies for one account in two steps. The constructor queues a database select
 * of the account's unread mails that are flagged for smart replies and dated within the last day.
 * onExecuteCommand reads that select's result and queues one LoadSmartReplyCmd per mail found. The
 * time window is fixed when the command is constructed, from the given TimeProvider.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;

import org.json.JSONException;

import java.sql.SQLException;
import java.util.concurrent.TimeUnit;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.server.LoadSmartReplyCmd;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.TimeProvider;

/**
 * Loads ahead the smart replies of the account's new mail: the unread mails of the last day that
 * the service marked for smart replies, one LoadSmartReplyCmd each (it keeps the replies).
 */
public class PrefetchSmartReplyCmd extends OrdinaryPrefetch {

	/**
	 * One day, 86,400,000 ms.
	 */
	static final long NEW_MAIL_PERIOD_MS = TimeUnit.DAYS.toMillis(1);

	private final MailboxContext mailboxContext;

	public PrefetchSmartReplyCmd(Context context, MailboxContext mailboxContext, TimeProvider timeProvider) {
		super(context, mailboxContext);
		this.mailboxContext = mailboxContext;
		// Example: at 1,000,000,000 ms the lower bound is 913,600,000 ms; a mail dated exactly at
		// the bound still matches, as the query uses ge.
		long since = timeProvider.getCurrentTimeMillis() - NEW_MAIL_PERIOD_MS;
		// The select is the only command queued at construction; the loads are added once it has
		// run.
		addCommand(new SelectNewSmartReplyMails(context, new SelectParams(getLogin(), since)));
	}

	@Nullable
	@Override
	protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector selector) throws JSONException {
		T result = super.onExecuteCommand(cmd, selector);
		// The instanceof check on result also covers a null result, which queues nothing.
		if (cmd instanceof SelectNewSmartReplyMails && result instanceof AsyncDbHandler.CommonResponse) {
			// The generic types are erased, so this cast is unchecked; the select below builds
			// exactly this response type.
			@SuppressWarnings("unchecked")
			AsyncDbHandler.CommonResponse<MailMessageContent, Integer> response = (AsyncDbHandler.CommonResponse<MailMessageContent, Integer>) result;
			// Null items queue nothing, and an empty list queues nothing either.
			if (response.getItems() != null) {
				for (MailMessageContent mail : response.getItems()) {
					addCommand(new LoadSmartReplyCmd(getContext(), mailboxContext, mail.getId()));
				}
			}
		}
		return result;
	}

	static class SelectParams {
		final String login;
		final long sinceMillis;

		SelectParams(String login, long sinceMillis) {
			this.login = login;
			this.sinceMillis = sinceMillis;
		}
	}

	private static class SelectNewSmartReplyMails extends DatabaseCommandBase<SelectParams, MailMessageContent, Integer> {

		SelectNewSmartReplyMails(Context context, SelectParams params) {
			super(context, MailMessageContent.class, params);
		}

		@Override
		public AsyncDbHandler.CommonResponse<MailMessageContent, Integer> execute(Dao<MailMessageContent, Integer> dao) throws SQLException {
			// All four conditions must hold: the account column equals the login, the smart reply
			// flag is set, the mail is unread, and it is dated at or after sinceMillis.
			return new AsyncDbHandler.CommonResponse<>(dao.queryBuilder().where()
					.eq(MailMessageContent.COL_NAME_ACCOUNT, getParams().login)
					.and().eq(MailMessageContent.COL_NAME_SMART_REPLY, true)
					.and().eq(MailMessageContent.COL_NAME_IS_UNREADED, true)
					.and().ge(MailMessageContent.COL_NAME_DATE_FULL, getParams().sinceMillis)
					.query());
		}
	}
}
