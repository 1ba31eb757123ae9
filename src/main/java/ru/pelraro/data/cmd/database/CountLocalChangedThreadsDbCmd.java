/*
 * Counts the thread representations that carry any local change bits (changes is non-zero) and
 * whose thread is among those chosen by threadsOfAccountQuery for the given thread id. Params
 * wraps only that id, and its equality and hash depend on it alone.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailThreadRepresentation;

public class CountLocalChangedThreadsDbCmd extends BaseThreadsDbCmd<CountLocalChangedThreadsDbCmd.Params> {
	public static class Params {
		private String threadId;

		public Params(String threadId) {
			this.threadId = threadId;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null || getClass() != obj.getClass()) {
				return false;
			}

			Params params = (Params) obj;

			return threadId.equals(params.threadId);
		}

		@Override
		public int hashCode() {
			return threadId.hashCode();
		}
	}

	@Override
	public AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> execute(final Dao<MailThreadRepresentation, Integer> dao) throws SQLException {
		final QueryBuilder<MailThreadRepresentation, Integer> queryBuilder = dao.queryBuilder();
		final String field = "mail_thread";
		final Where<MailThreadRepresentation, Integer> builder = queryBuilder.where()
				.ne("changes", 0)
				.and().in(field, threadsOfAccountQuery(getParams().threadId));
		// countOf gives a long, which is narrowed to int for the response.
		long count = builder.countOf();
		return new AsyncDbHandler.CommonResponse<>((int) count);
	}

	public CountLocalChangedThreadsDbCmd(Context context, Params params) {
		super(context, params);
	}
}
