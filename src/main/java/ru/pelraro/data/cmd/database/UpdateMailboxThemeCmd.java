/*
 * Runs a single UPDATE through the profile DAO that writes the theme into the profile row whose
 * _id equals the login. The response count is the number of rows the update changed. The login and
 * theme travel in an immutable Params pair that is compared by value.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.Objects;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * Stores the mailbox theme the service has for the account in its profile.
 */
public class UpdateMailboxThemeCmd extends DatabaseCommandBase<UpdateMailboxThemeCmd.Params, MailboxProfile, String> {

	public UpdateMailboxThemeCmd(Context context, String login, String theme) {
		super(context, MailboxProfile.class, new Params(login, theme));
	}

	@Override
	public AsyncDbHandler.CommonResponse<MailboxProfile, String> execute(Dao<MailboxProfile, String> dao) throws SQLException {
		final UpdateBuilder<MailboxProfile, String> updateBuilder = dao.updateBuilder();
		// The profile is looked up by login in its _id column. When no profile row exists for the
		// login, nothing is inserted and the count is 0.
		updateBuilder.updateColumnValue(MailboxProfile.COL_NAME_THEME, getParams().theme)
				.where().eq("_id", getParams().login);
		return new AsyncDbHandler.CommonResponse<MailboxProfile, String>(updateBuilder.update());
	}

	/**
	 * equals and hashCode cover both the login and the theme. Two commands for the same login but
	 * with different themes are therefore not equal.
	 */
	public static final class Params {

		private final String login;
		private final String theme;

		public Params(String login, String theme) {
			this.login = login;
			this.theme = theme;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof Params)) return false;
			Params params = (Params) o;
			return Objects.equals(login, params.login) && Objects.equals(theme, params.theme);
		}

		@Override
		public int hashCode() {
			return Objects.hash(login, theme);
		}
	}
}
