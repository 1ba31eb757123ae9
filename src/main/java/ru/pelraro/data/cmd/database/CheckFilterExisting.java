/*
 * Reports which sender addresses in the given filter parameters are already used by another filter
 * of the same account. execute loads every filter of the account, then for each address scans
 * those filters and keeps the address as soon as one has a from-condition with exactly that value.
 * The filter being edited, named by existingFilterId, is skipped so it cannot match itself. The
 * command runs on the executor chosen by the "DATABASE" key.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;

public class CheckFilterExisting extends DatabaseCommandBase<CheckFilterExisting.Params, Filter, Integer> {

    public CheckFilterExisting(Context mContext, Params params) {
        super(mContext, Filter.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<Filter, Integer> execute(Dao<Filter, Integer> dao) throws SQLException {
        List<String> result = new ArrayList<>();
        QueryBuilder<Filter, Integer> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("account", getParams().accountName);
        List<Filter> allFilters = queryBuilder.query();
        List<String> sendFroms = getParams().parameters.getFroms();
        // Addresses keep the order of getFroms; an address repeated in the input appears again in
        // the result.
        for (String sendFrom : sendFroms) {
            for (Filter filter : allFilters) {
                if (hasMatchingFromCondition(sendFrom, filter)) {
                    result.add(sendFrom);
                    // Stops at the first matching filter, so each input address is added at most
                    // once per occurrence.
                    break;
                }
            }
        }
        // The list of addresses is passed as a plain Object rather than as Filter rows, and is
        // empty when nothing matches.
        return new AsyncDbHandler.CommonResponse<>((Object) result);
    }

    private boolean hasMatchingFromCondition(String sendFrom, Filter filter) {
        for (FilterCondition condition : filter.getFrom()) {
            // Exact, case-sensitive string match, applied only to conditions flagged as from.
            boolean equals = condition.isFrom() && sendFrom.equals(condition.getValue());
            // When existingFilterId is null, no filter is excluded, as when a new filter is being
            // created.
            boolean exclude = getParams().existingFilterId != null && getParams().existingFilterId.equals(filter.getId());
            if (equals && !exclude) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }

    public static class Params {
        private final String accountName;

        @Nullable
        private final String existingFilterId;

        private final FilterParameters parameters;

        public Params(String accountName, FilterParameters parameters, @Nullable String existingFilterId) {
            this.parameters = parameters;
            this.accountName = accountName;
            this.existingFilterId = existingFilterId;
        }
    }
}
