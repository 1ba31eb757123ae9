/*
 * Deletes every pending-operation row that belongs to one account and one folder, and reports how
 * many rows were removed. The command base passes execute a DAO for PendingOperation. The nested
 * Params value supplies the account and folder id, and the deleted-row count is wrapped in a
 * CommonResponse.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.PendingOperation;

public class ClearPendingOperationDbCmd extends DatabaseCommandBase<ClearPendingOperationDbCmd.Params, PendingOperation, Integer> {

	public ClearPendingOperationDbCmd(Context context, Params params) {
		super(context, PendingOperation.class, params);
	}

	@Override
	public AsyncDbHandler.CommonResponse<PendingOperation, Integer> execute(Dao<PendingOperation, Integer> dao) throws SQLException {
		DeleteBuilder<PendingOperation, Integer> builder = dao.deleteBuilder();
		// The two conditions are joined with AND, so rows of the same account in other folders are
		// kept.
		builder.where().eq("account", getParams().getAccount())
				.and().eq("folder_id", getParams().getFolderId());
		return new AsyncDbHandler.CommonResponse<>(builder.delete());
	}

	public static class Params {
		private final String account;
		private final long folderId;

		public Params(String account, long folderId) {
			this.account = account;
			this.folderId = folderId;
		}

		public String getAccount() {
			return account;
		}

		public long getFolderId() {
			return folderId;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof Params)) {
				return false;
			}
			Params oParams = (Params) o;
			// Two Params are equal when their folder ids match and their accounts are either both
			// null or equal; hashCode mixes the same two fields, so equal values hash alike.
			return folderId == oParams.folderId && !(account != null ? !account.equals(oParams.account) : oParams.account != null);
		}

		@Override
		public int hashCode() {
			return (31 * (account != null ? account.hashCode() : 0)) + (int) (folderId ^ (folderId >>> 32));
		}
	}
}
