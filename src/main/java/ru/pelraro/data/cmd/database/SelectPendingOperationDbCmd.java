/*
 * Lists all pending operations stored for the account named by the string param and returns them
 * in one response; an account with none gives an empty list.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.PendingOperation;

public class SelectPendingOperationDbCmd extends DatabaseCommandBase<String, PendingOperation, Integer> {

	public SelectPendingOperationDbCmd(Context context, String arg) {
		super(context, PendingOperation.class, arg);
	}

	@Override
	public AsyncDbHandler.CommonResponse<PendingOperation, Integer> execute(Dao<PendingOperation, Integer> dao) throws SQLException {
		List<PendingOperation>  pendingOperations = dao.queryBuilder().where().eq("account", getParams()).query();
		return new AsyncDbHandler.CommonResponse<>(pendingOperations);
	}
}
