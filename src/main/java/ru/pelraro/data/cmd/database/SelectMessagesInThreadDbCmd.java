/*
 * Reads up to a given number of messages of one thread in one account, with rows that have is_new
 * set placed before the others and, inside each group, higher _id first. Params identifies a
 * request by account, thread id and limit, and equals and hashCode use all three. The account and
 * thread filter is a protected method and can be overridden by subclasses.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;

public class SelectMessagesInThreadDbCmd
		extends BaseThreadsAndMailsDbCmd<SelectMessagesInThreadDbCmd.Params, MailMessage, String> {

	public static class Params {

		private final String account;
		private final String threadId;
		private final int limit;

		public Params(String account, String threadId, int limit) {
			this.account = account;
			this.threadId = threadId;
			this.limit = limit;
		}

		public String getAccount() {
			return account;
		}

		/**
		 * equals and hashCode dereference account and threadId, so both must be non-null.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o == null || getClass() != o.getClass()) {
				return false;
			}

			Params params = (Params) o;

			if (limit != params.limit) {
				return false;
			}
			if (!account.equals(params.account)) {
				return false;
			}
			return threadId.equals(params.threadId);

		}

		@Override
		public int hashCode() {
			int result = account.hashCode();
			result = 31 * result + threadId.hashCode();
			result = 31 * result + limit;
			return result;
		}

	}

	public SelectMessagesInThreadDbCmd(Context context, Params params) {
		super(context, MailMessage.class, params);
	}

	protected void addAccountAndThreadFilter(Where<MailMessage, String> where) throws SQLException {
		where.eq("account", getParams().account).and().
				eq("mail_thread_id", getParams().threadId);
	}

	@Override
	public AsyncDbHandler.CommonResponse<MailMessage, String> execute(Dao<MailMessage, String> dao) throws SQLException {

		// Both orderings are descending, is_new first and then _id. With limit 2 and rows (_id 5,
		// not new), (_id 3, new), (_id 9, not new), the result is 3, then 9.
		QueryBuilder<MailMessage, String> qb = dao.queryBuilder().orderBy("is_new", false).orderBy("_id", false).limit((long) getParams().limit);
		addAccountAndThreadFilter(qb.where());

		return new AsyncDbHandler.CommonResponse<>(qb.query());
	}

}
