/*
 * Counts the messages of one thread within one account. The params' id is matched against
 * mail_thread_id and its account against the account column, and the long count from countOf is
 * cast to int for the CommonResponse.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.network.AccountAndIDParams;

public class CountThreadMessagesDbCmd extends BaseThreadsAndMailsDbCmd<AccountAndIDParams<String>, MailMessage, String> {
	public CountThreadMessagesDbCmd(final Context context, final AccountAndIDParams<String> params) {
		super(context, MailMessage.class, params);
	}

	@Override
	public AsyncDbHandler.CommonResponse<MailMessage, String> execute(final Dao<MailMessage, String> dao) throws SQLException {
		final QueryBuilder<MailMessage, String> mailRequestBuilder = dao.queryBuilder();
		mailRequestBuilder.where()
                .eq("mail_thread_id", getParams().getId())
				.and().eq("account", getParams().getAccount());
        long result = mailRequestBuilder.countOf();
		return new AsyncDbHandler.CommonResponse<>((int) result);
	}
}
