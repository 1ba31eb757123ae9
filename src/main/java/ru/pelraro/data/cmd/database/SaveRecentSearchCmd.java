/*
 * Saves a recent mailbox search, keyed by its search text. A search whose text already exists only
 * gets its type and date refreshed; a new text is inserted and the table is then pruned to the ten
 * newest dates. The response carries the count of rows updated or created.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.RecentMailboxSearch;

public class SaveRecentSearchCmd extends DatabaseCommandBase<RecentMailboxSearch, RecentMailboxSearch, Long> {

    public SaveRecentSearchCmd(Context context, RecentMailboxSearch params) {
        super(context, RecentMailboxSearch.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<RecentMailboxSearch, Long> execute(Dao<RecentMailboxSearch, Long> dao)
            throws SQLException {
        RecentMailboxSearch recentMailboxSearch = dao.queryBuilder().where()
                .eq("search_text", getParams().getSearchText())
                .queryForFirst();
        // Updating does not add a row, so pruning is skipped in this branch.
        if (recentMailboxSearch != null) {
            recentMailboxSearch.setSearchType(getParams().getSearchType());
            recentMailboxSearch.setSearchDate(getParams().getSearchDate());
            int updated = dao.update(recentMailboxSearch);
            return new AsyncDbHandler.CommonResponse<>(updated);
        }
        int created = dao.create(getParams());
        pruneOldSearches(dao);
        return new AsyncDbHandler.CommonResponse<>(created);
    }

    private void pruneOldSearches(Dao<RecentMailboxSearch, Long> dao) throws SQLException {
        final List<RecentMailboxSearch> latestSearches = dao.queryBuilder()
                .orderBy("search_date", false)
                .limit(10L).query();
        DeleteBuilder<RecentMailboxSearch, Long> deleteBuilder = dao.deleteBuilder();
        List<Long> latestSearchesDateList = new ArrayList<>();
        for (RecentMailboxSearch search : latestSearches) {
            latestSearchesDateList.add(search.getSearchDate());
        }
        // Keeps rows whose date is among the ten newest; with 11 rows of distinct dates only the
        // oldest is deleted, and rows sharing a date with one of the ten all stay.
        deleteBuilder.where().notIn("search_date", latestSearchesDateList);
        deleteBuilder.delete();
    }
}
