/*
 * Database command whose request runs through a DatabaseRequestExecutor. A subclass supplies only
 * the WHERE clause, and execute loads the DAO and that clause into the executor before running it.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public abstract class BaseRequestExecutorDbCmd<P, T, ID, B extends StatementBuilder<T, ID>>
        extends DatabaseCommandBase<P, T, ID> {

    private final DatabaseRequestExecutor<T, ID, B> requestExecutor;

    public BaseRequestExecutorDbCmd(Context context, Class<T> tClass, P params,
                                    DatabaseRequestExecutor<T, ID, B> requestExecutor) {
        super(context, tClass, params);
        this.requestExecutor = requestExecutor;
    }

    protected abstract Where<T, ID> buildWhere()
            throws SQLException;

    /**
     * Must run before requestExecutor.execute. The DAO is set first, and the clause is rebuilt on
     * every call.
     */
    protected void prepareRequest(Dao<T, ID> dao) throws SQLException {
        requestExecutor.setDao(dao);
        requestExecutor.setWhere(buildWhere());
    }

    @Override
    public AsyncDbHandler.CommonResponse<T, ID> execute(Dao<T, ID> dao) throws SQLException {
        prepareRequest(dao);
        return requestExecutor.execute();
    }
}
