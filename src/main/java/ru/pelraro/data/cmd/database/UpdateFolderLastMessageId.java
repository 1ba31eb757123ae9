/*
 * Sets a folder's last message id, finding the folder by id and account and excluding folders of
 * the header type. The new id is written only when forceUpdate is set, when the stored id is null,
 * or when the stored id sorts after the new one as a string. Without force, the stored value can
 * therefore only move lower. Undo information is recorded from the same query before the write,
 * and every normal return includes the undo holder. A SQLException becomes an error response
 * instead of being thrown.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Objects;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.FolderType;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "UpdateFolderLastMessageId")
public class UpdateFolderLastMessageId extends DatabaseCommandBase<UpdateFolderLastMessageId.Params, MailBoxFolder, Integer> {

	public static class Params {
		final long folderId;
		final String lastMessageId;
		final String accountName;
		final boolean forceUpdate;

		public Params(long folderId, String lastMessageId, boolean forceUpdate, String accountName) {
			this.folderId = folderId;
			this.lastMessageId = lastMessageId;
			this.accountName = accountName;
			this.forceUpdate = forceUpdate;
		}

		public String getAccountName() {
			return accountName;
		}

		public boolean isForceUpdate() {
			return forceUpdate;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (!(o instanceof Params)) return false;

			Params params = (Params) o;

			return folderId == params.folderId
					&& isForceUpdate() == params.isForceUpdate()
					&& Objects.equals(lastMessageId, params.lastMessageId)
					&& Objects.equals(accountName, params.accountName);
		}

		@Override
		public int hashCode() {
			// Hashes the same four fields that equals compares.
			return Objects.hash(folderId, lastMessageId, accountName, forceUpdate);
		}
	}

	private static final Log log = Log.getLog(UpdateFolderLastMessageId.class);


	public UpdateFolderLastMessageId(Context context, Params params) {

		super(context, MailBoxFolder.class, params);
	}

	/**
	 * Compares the strings character by character, not as numbers. For example, "9" is greater
	 * than "10" because '9' sorts after '1'.
	 */
	private boolean isGreater(String id, String otherId){

		return id.compareTo(otherId) > 0;
	}

	@Override
	public AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> execute(Dao<MailBoxFolder, Integer> dao) {

		try {
			final QueryBuilder<MailBoxFolder, Integer> queryBuilder = dao.queryBuilder();

			queryBuilder.where()
					.eq("_id", getParams().folderId)
					.and().eq("account", getParams().getAccountName())
					.and().ne("type", FolderType.HEADER.getType());

			MailBoxFolder mailBoxFolder = queryBuilder.queryForFirst();

			if (mailBoxFolder != null) {

				log.d("update folder id=" + mailBoxFolder.getId());

				// Example: with a stored "200" and a new "150", "200".compareTo("150") > 0, so the
				// update happens. With a stored "150" and a new "200", nothing changes unless
				// forceUpdate is set.
				if(getParams().isForceUpdate() || mailBoxFolder.getLastMessageId() == null ||
						isGreater(mailBoxFolder.getLastMessageId(), getParams().lastMessageId)) {
					// This runs before the folder is changed and saved, so anything it reads
					// through queryBuilder still shows the old row.
					saveUndoInfo("folder", MailBoxFolder.class, queryBuilder);
					mailBoxFolder.setLastMessageId(getParams().lastMessageId);
					final int update = dao.update(mailBoxFolder);
					log.d("set new last MessageId=" + getParams().lastMessageId);
					// The success response carries the undo holder, as the no-change
					// response does.
					return new AsyncDbHandler.CommonResponse<>(update, getUndoHolder());
				}
			}

			// Reached when no folder matches (unknown id, another account or a header folder) or
			// when the rule above rejects the new id. The count is 0.
			return new AsyncDbHandler.CommonResponse<>(0, getUndoHolder());
		} catch (SQLException e) {
			return new AsyncDbHandler.CommonResponse<>(e);
		}
	}
}
