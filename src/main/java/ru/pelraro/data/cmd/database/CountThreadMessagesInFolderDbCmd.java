/*
 * Counts the messages of one thread that lie in one folder of one account, matching all three
 * Params values with AND and returning the count as an int.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;

public class CountThreadMessagesInFolderDbCmd extends BaseThreadsAndMailsDbCmd<CountThreadMessagesInFolderDbCmd.Params, MailMessage, String> {

	public CountThreadMessagesInFolderDbCmd(Context context, Params params) {
		super(context, MailMessage.class, params);
	}

	@Override
	public AsyncDbHandler.CommonResponse<MailMessage, String> execute(Dao<MailMessage, String> dao) throws SQLException {
		final QueryBuilder<MailMessage, String> mailRequestBuilder = dao.queryBuilder();
		// A message of the thread that sits in a different folder is not counted.
		mailRequestBuilder.where()
				.eq("account", getParams().account)
				.and().eq("mail_thread_id", getParams().threadId)
				.and().eq("mFolder", getParams().folderId);
		long result = mailRequestBuilder.countOf();
		return new AsyncDbHandler.CommonResponse<>((int) result);
	}

	public static class Params {
		private final String account;
		private final String threadId;
		private final long folderId;

		public Params(String account, String threadId, long folderId) {
			this.account = account;
			this.threadId = threadId;
			this.folderId = folderId;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o == null || getClass() != o.getClass()) {
				return false;
			}

			Params params = (Params) o;

			// Folder id is compared first, then account, then thread id. equals and hashCode call
			// methods on account and threadId directly, so both must be non-null. hashCode folds
			// the long folder id into an int by XORing its upper and lower halves; for example,
			// folderId 5 contributes 5.
			if (folderId != params.folderId) {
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
			result = 31 * result + (int) (folderId ^ (folderId >>> 32));
			return result;
		}
	}
}
