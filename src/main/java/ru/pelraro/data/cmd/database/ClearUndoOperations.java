/*
 * Empties the undo_operations table with a single raw DELETE that has no condition, so every row
 * goes. It needs no params and returns the affected-row count given by executeRaw.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.UndoOperation;

public class ClearUndoOperations extends DatabaseCommandBase<Void, UndoOperation, Integer> {
	public ClearUndoOperations(final Context context) {
		super(context, UndoOperation.class, null);
	}

	@Override
	public AsyncDbHandler.CommonResponse<UndoOperation, Integer> execute(@NonNull final Dao<UndoOperation, Integer> dao) throws SQLException {
		final int retval = dao.executeRaw("DELETE FROM `undo_operations`;");
		return new AsyncDbHandler.CommonResponse<>(retval);
	}
}
