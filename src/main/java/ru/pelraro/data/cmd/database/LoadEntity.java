/*
 * Base for commands that load one entity by account and id. Subclasses supply the query and an
 * empty placeholder entity. execute runs the query and returns the first row, or the placeholder
 * when nothing matches, so the response is never empty as long as createEmptyEntity returns an
 * object.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public abstract class LoadEntity<ID extends Comparable<ID>, P> extends DatabaseCommandBase<AccountAndIdParams<ID>, P, Integer> {

    public LoadEntity(Context applicationContext, Class<P> typeClass, AccountAndIdParams<ID> paramId) {
        super(applicationContext, typeClass, paramId);
    }

    protected abstract P createEmptyEntity();

    protected abstract QueryBuilder<P, Integer> buildQuery(Dao<P, Integer> dao) throws SQLException;

    @Override
    public AsyncDbHandler.CommonResponse<P, Integer> execute(Dao<P, Integer> rawDao) throws SQLException {
        List<P> folders = rawDao.query(buildQuery(rawDao).prepare());
        return new AsyncDbHandler.CommonResponse<P, Integer>(folders.size() == 0 ? createEmptyEntity() : folders.get(0));
    }
}
