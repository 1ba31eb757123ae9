/*
 * Selects AttachMoney rows whose conditions come from subclasses. execute builds the where clause
 * by calling configureWhere and then returns the matches as a list.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.AttachMoney;

public abstract class SelectAttachMoney<P> extends DatabaseCommandBase<P, AttachMoney, String> {
    public SelectAttachMoney(Context context, P params) {
        super(context, AttachMoney.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<AttachMoney, String> execute(Dao<AttachMoney, String> dao) throws SQLException {
        QueryBuilder<AttachMoney, String> query = dao.queryBuilder();
        Where<AttachMoney, String> where = query.where();
        // Subclasses add their conditions here, before the query runs.
        configureWhere(where);
        List<AttachMoney> result = query.query();
        // A null query result is replaced by an empty list, so callers always get a list.
        return new AsyncDbHandler.CommonResponse<>(result != null ? result : new ArrayList<AttachMoney>());
    }

    /**
     * Receives the empty where clause of the AttachMoney query and must add the selecting
     * conditions.
     */
    protected abstract void configureWhere(Where<AttachMoney, ?> where) throws SQLException;
}
