/*
 * Treats the params string as an account and returns the Filter rows whose account column equals
 * it as a list response, running on the DATABASE executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Возвращает все фильтры сохраннённые в sqlite
 * Response {@link List<Filter>} список фильтров
 *
 */
public class GetFiltersCommand extends DatabaseCommandBase<String, Filter, Integer> {

    public GetFiltersCommand(Context context, String params) {
        super(context, Filter.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<Filter, Integer> execute(final Dao<Filter, Integer> filtersDao) throws SQLException {
        final QueryBuilder<Filter, Integer> queryBuilderDo = filtersDao.queryBuilder();
        // No ordering is applied, so rows come in database order, and an account without filters
        // yields an empty list.
        queryBuilderDo.where().eq("account", getParams());
        List<Filter> filters = queryBuilderDo.query();
        return new AsyncDbHandler.CommonResponse<>(filters);

    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }
}
