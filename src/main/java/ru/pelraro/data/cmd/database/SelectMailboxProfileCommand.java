/*
 * Fetches the mailbox profile whose _id equals the string passed as params, taking the first row
 * if several match, and wraps it in a response for the async database handler.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailboxProfile;

public class SelectMailboxProfileCommand extends DatabaseCommandBase<String, MailboxProfile, String> {

	public SelectMailboxProfileCommand(Context context, String params) {
		super(context, MailboxProfile.class, params);
	}

	@Override
	public AsyncDbHandler.CommonResponse<MailboxProfile, String> execute(Dao<MailboxProfile, String> dao) throws SQLException {
		QueryBuilder<MailboxProfile, String> qb = dao.queryBuilder();
		qb.where().eq("_id", getParams());
		MailboxProfile profile = qb.queryForFirst();
		// The count is 0 when no profile matched and the item is null.
		return new AsyncDbHandler.CommonResponse<>(profile, profile == null ? 0 : 1);
	}

}
