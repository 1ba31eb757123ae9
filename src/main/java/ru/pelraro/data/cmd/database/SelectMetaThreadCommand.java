/*
 * Returns the first meta thread whose folder_id equals the Long passed as params, with count 1
 * when one is found and a null item with count 0 otherwise.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MetaThread;

public class SelectMetaThreadCommand extends DatabaseCommandBase<Long, MetaThread, Integer> {

	public SelectMetaThreadCommand(Context context, Long params) {
		super(context, MetaThread.class, params);
	}

	@Override
	public AsyncDbHandler.CommonResponse<MetaThread, Integer> execute(Dao<MetaThread, Integer> dao) throws SQLException {
		QueryBuilder<MetaThread, Integer> qb = dao.queryBuilder();
		qb.where().eq("folder_id", getParams());
		MetaThread thread = qb.queryForFirst();
		return new AsyncDbHandler.CommonResponse<>(thread, thread == null ? 0 : 1);
	}

}
