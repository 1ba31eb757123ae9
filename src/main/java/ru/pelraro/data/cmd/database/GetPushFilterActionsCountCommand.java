/*
 * Database command that counts every stored push-filter action row. It takes no parameters, so
 * null is passed as params.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.logic.pushfilters.PushFilterActionEntity;

public class GetPushFilterActionsCountCommand extends DatabaseCommandBase<Void, PushFilterActionEntity, Long> {
	public GetPushFilterActionsCountCommand(Context context) {
		super(context, PushFilterActionEntity.class, null);
	}

	@Override
	public AsyncDbHandler.CommonResponse<PushFilterActionEntity, Long> execute(@NonNull Dao<PushFilterActionEntity, Long> dao) throws SQLException {
		// countOf runs with no where clause, so the whole table is counted, giving 0 when it is
		// empty.
		return new AsyncDbHandler.CommonResponse<>(dao.countOf());
	}
}
