/*
 * Writes a MailBoxFolder's current field values over its stored row, matched by id, and returns
 * the same folder object with the number of rows updated. selectCodeExecutor sends the command to
 * the executor named "DATABASE".
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class UpdateFolderCommand extends DatabaseCommandBase<MailBoxFolder, MailBoxFolder, Integer> {
	public UpdateFolderCommand(Context context, MailBoxFolder mailBoxFolder) {

		super(context, MailBoxFolder.class, mailBoxFolder);
	}

	@Override
	public AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> execute(Dao<MailBoxFolder, Integer> dao) throws SQLException {

		final MailBoxFolder params = getParams();
		// update matches the row by id and does not insert, so a folder with no stored row gives a
		// count of 0.
		final int updateInt = dao.update(params);
		return new AsyncDbHandler.CommonResponse<>(params, updateInt);
	}

	@NonNull
	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
		return selector.getExecutor("DATABASE");
	}
}
