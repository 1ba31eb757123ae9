/*
 * Counts the threads of an account that have at least one representation in a given folder, with
 * the folder id and account taken from the params.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.network.AccountAndIDParams;

public class CountThreadsInFolderDbCmd extends BaseThreadsAndMailsDbCmd<AccountAndIDParams<Long>, MailThread, String> {
	public CountThreadsInFolderDbCmd(final Context context, final AccountAndIDParams<Long> params) {
		super(context, MailThread.class, params);
	}

	@Override
	public AsyncDbHandler.CommonResponse<MailThread, String> execute(final Dao<MailThread, String> dao) throws SQLException {
		final Dao<MailThreadRepresentation, Integer> representationsDao = getDao(MailThreadRepresentation.class);
		QueryBuilder<MailThreadRepresentation, Integer> queryBuilder = representationsDao.queryBuilder();
		// The raw condition ties each representation to the outer thread row by comparing its
		// mail_thread column with mail_thread.id. This makes the subquery correlated, and
		// folder_id then restricts it to the folder.
		queryBuilder.where().raw("mail_thread = mail_thread.id")
				.and().eq("folder_id", getParams().getId());

		QueryBuilder<MailThread, String> mailThreadQueryBuilder = dao.queryBuilder();
		// EXISTS counts each thread at most once, e.g. a thread with two matching representations
		// adds 1.
		mailThreadQueryBuilder.where().eq("account", getParams().getAccount())
				.and().exists(queryBuilder);
		long result = mailThreadQueryBuilder.countOf();
		return new AsyncDbHandler.CommonResponse<>((int) result);
	}
}
