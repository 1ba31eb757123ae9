/*
 * Reads the newest thread representations of one folder for one account, up to a limit, with the
 * latest date first. Params adds the limit to the folder id and account from AccountAndIDParams
 * and includes it in equality and hashing. The account is checked with an EXISTS clause over the
 * subquery that threadsOfAccountQuery builds in the base class.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.network.AccountAndIDParams;

public class SelectThreadsInFolderDbCmd
		extends BaseThreadsAndMailsDbCmd<SelectThreadsInFolderDbCmd.Params, MailThreadRepresentation, Integer> {

	public static class Params extends AccountAndIDParams<Long> {

		private final int limit;

		public Params(Long folderId, String account, int limit) {
			super(folderId, account);
			this.limit = limit;
		}

		public int getLimit() {
			return limit;
		}


		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			if (!super.equals(o)) return false;

			Params params = (Params) o;

			return limit == params.limit;
		}

		@Override
		public int hashCode() {
			int result = super.hashCode();
			result = 31 * result + limit;
			return result;
		}
	}

	public SelectThreadsInFolderDbCmd(Context context, Params params) {
		super(context, MailThreadRepresentation.class, params);
	}

	@Override
	public AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> execute(Dao<MailThreadRepresentation, Integer> dao) throws SQLException {
		// The limit applies after both conditions, so with limit 20 only the 20 latest-dated
		// representations that are in the folder and pass the account check are returned.
		List<MailThreadRepresentation> result = dao.queryBuilder().limit((long) getParams().getLimit()).orderBy("date", false)
				.where().
						eq("folder_id", getParams().getId()).and().
						exists(threadsOfAccountQuery(getParams().getAccount())).
						query();
		return new AsyncDbHandler.CommonResponse<>(result);
	}

}
