/*
 * Sets the "mail_check_disabled" column of the MailboxProfile row whose "_id" equals the given
 * mailbox context and returns the number of rows affected. The constructor builds Params itself
 * from the context string and the flag and tags them with this command's class.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailboxProfile;

public class UpdateMailCheckProfileCommand extends DatabaseCommandBase<UpdateMailCheckProfileCommand.Params, MailboxProfile, String> {
	public UpdateMailCheckProfileCommand(Context context, String mailboxContext, boolean value) {

		super(context, MailboxProfile.class, new Params(UpdateMailCheckProfileCommand.class, mailboxContext, value));
	}

	@Override
	public AsyncDbHandler.CommonResponse<MailboxProfile, String> execute(Dao<MailboxProfile, String> dao) throws SQLException {

		final UpdateBuilder<MailboxProfile, String> updateBuilder = dao.updateBuilder();
		// The flag is written as given, and the count is 0 when no profile has that id.
		updateBuilder.updateColumnValue("mail_check_disabled", getParams().value)
				.where().eq("_id", getParams().mailboxContext);

		final int updateInt = updateBuilder.update();
		return new AsyncDbHandler.CommonResponse<MailboxProfile, String>(updateInt);
	}

	public static final class Params {
		/**
		 * Takes part in equals and hashCode together with the context and the flag.
		 */
		private final Class<?> ownerClass;
		private final String mailboxContext;
		private final boolean value;

		public Params(Class<UpdateMailCheckProfileCommand> ownerClass, String mailboxContext, boolean value) {

			this.ownerClass = ownerClass;
			this.mailboxContext = mailboxContext;
			this.value = value;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (!(o instanceof Params)) return false;

			Params params = (Params) o;

			if (value != params.value) return false;
			// Two Params are equal only when all three fields match. hashCode combines the same
			// three fields in the same order.
			if (!ownerClass.equals(params.ownerClass)) return false;
			return mailboxContext.equals(params.mailboxContext);

		}

		@Override
		public int hashCode() {
			int result = ownerClass.hashCode();
			result = 31 * result + mailboxContext.hashCode();
			result = 31 * result + (value ? 1 : 0);
			return result;
		}
	}
}
