/*
 * Reads the ten most recent saved searches, newest first by search_date. When a non-empty prefix
 * is given, it keeps only those whose text starts with that prefix.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.RecentMailboxSearch;

public class SelectRecentSearchesCommand extends DatabaseCommandBase<String, RecentMailboxSearch, Integer> {

	public SelectRecentSearchesCommand(Context context,  String param) {
		super(context, RecentMailboxSearch.class, param);
	}

	private List<RecentMailboxSearch> filterByPrefix(List<RecentMailboxSearch> searchList) {
		List<RecentMailboxSearch> filtered = new ArrayList<>();
		for (RecentMailboxSearch item : searchList) {
			// The prefix match is case-sensitive.
			if (item.getSearchText().startsWith(getParams())) {
				filtered.add(item);
			}
		}
		return filtered;
	}

	@Override
	public AsyncDbHandler.CommonResponse<RecentMailboxSearch, Integer> execute(Dao<RecentMailboxSearch, Integer> dao) throws SQLException {
		// Filtering happens after the limit, so a prefix gives at most ten results drawn from the
		// latest ten, not the ten latest matches.
		QueryBuilder<RecentMailboxSearch, Integer> query = dao.queryBuilder()
				.orderBy("search_date", false)
				.limit(10L);

		List<RecentMailboxSearch> result = query.query();
		if (!TextUtils.isEmpty(getParams())) {
			result = filterByPrefix(result);
		}
		return new AsyncDbHandler.CommonResponse<>(result);
	}
}
