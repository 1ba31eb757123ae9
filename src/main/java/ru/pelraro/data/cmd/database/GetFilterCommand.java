/*
 * Loads one filter by account and id taken from AccountAndIDParams, running on the DATABASE
 * executor. A match is returned with 1. No match yields a null item with 0.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;

/**
 * Получить фильтр
 * Response {@link Filter} фильтр, если он есть, null иначе
 *
 */
public class GetFilterCommand extends DatabaseCommandBase<AccountAndIDParams<String>, Filter, Integer> {

    public GetFilterCommand(Context context, AccountAndIDParams<String> params) {
        super(context, Filter.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<Filter, Integer> execute(final Dao<Filter, Integer> dao) throws SQLException {
        QueryBuilder<Filter, Integer> queryBuilder = dao.queryBuilder();
        // Both the account and the _id must match, so a filter with the same id under another
        // account is not returned.
        queryBuilder.where().eq("account", getParams().getAccount())
                .and().eq("_id", getParams().getId());
        Filter filter = queryBuilder.queryForFirst();
        if(filter != null) {
            return new AsyncDbHandler.CommonResponse<>(filter, 1);
        }
        return new AsyncDbHandler.CommonResponse<>(null, 0);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }
}
