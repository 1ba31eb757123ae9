/*
 * Merges a chunk of server filters for one account into the cached Filter table and keeps each
 * filter's FilterCondition rows in step with it. The anonymous delegate compares against every
 * cached filter of the account in ascending _id order. On add or update it writes the filter and
 * then its conditions. The tail methods delete cached filters of the account whose _id lies before
 * the first or after the last chunk element, or all of them when the chunk is empty. The inherited
 * addedCount and removedCount counters grow across these callbacks.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.logic.content.DbMergerDelegate;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "MergeFilters", logLevel = Level.I)
public class MergeFilters extends MergeChunkToDb<MergeChunkToDb.Params<Filter>, Filter, Integer> {

    private final static Log LOG = Log.getLog(MergeFilters.class);

    public MergeFilters(Context context, Params<Filter> params) {
        super(context, Filter.class, params);
    }

    /**
     * Conditions are matched by the filter's generated database id, not by its server id from
     * getId.
     */
    private void deleteConditions(Filter filter) throws SQLException {
        Dao<FilterCondition, Integer> conditionsDao = getDao(FilterCondition.class);
        DeleteBuilder<FilterCondition, Integer> builder = conditionsDao.deleteBuilder();
        builder.where().eq("filter_id", filter.getGeneratedId());
        builder.delete();
    }

    /**
     * Each condition from getFrom is created or updated, and nothing is deleted here, so
     * conditions the filter no longer has stay in the table unless deleteConditions ran first.
     */
    private void saveConditions(Filter filter) throws SQLException {
        Dao<FilterCondition, Integer> conditionsDao = getDao(FilterCondition.class);
        Collection<FilterCondition> filterConditions = filter.getFrom();
        for (FilterCondition filterCondition : filterConditions) {
            conditionsDao.createOrUpdate(filterCondition);
        }
    }

    private void updateConditions(Filter newFilter) throws SQLException {
        // The delete has to come first, or conditions dropped from the filter would survive next
        // to the saved ones.
        deleteConditions(newFilter);
        saveConditions(newFilter);
    }

    @Override
    protected ContentMerger.ContentMergerDelegate<?, Filter> createDelegate(Dao<Filter, Integer> dao) {
        return new DbMergerDelegate<String, Filter, Integer>(dao) {
            @Override
            public ContentMerger.Range getRangeType() {
                return ContentMerger.Range.ENTITY;
            }

            @Override
            public void mapFrom(Filter from, Filter to) {
                // The generated id is not copied, so the target keeps its own database key.
                to.setAccountName(from.getAccountName());
                to.setId(from.getId());
                to.setDestFolder(from.getDestFolder());
                to.setMarkRead(from.isRead());
                to.setEnabled(from.isEnabled());
                to.setDestFolderName(from.getDestFolderName());
                to.setConditions(from.getConditions());
                to.setOrderIndex(from.getOrderIndex());
            }


            // Removes every cached filter of the account; an SQL error is logged and 0 is
            // returned.
            private int deleteAccountItems() {
                int removed = 0;
                try {
                    removed = getDao().delete(getDao().queryForEq("account", getParams().getAccount()));
                } catch (SQLException e) {
                    LOG.e("Removing elements error", e);
                }
                return removed;
            }

            @Override
            public int removeTopTail(Filter firstChunkElement) {
                int removedCount = 0;
                try {
                    // A null element means the chunk is empty, so the whole account is cleared.
                    if (firstChunkElement == null) {// chunk is empty
                        removedCount = deleteAccountItems();
                    } else {
                        // le combined with ne means strictly below the first element's id.
                        // Example: with first id 5 and cached ids 3, 4 and 5, the filters with ids
                        // 3 and 4 are deleted and 5 is kept.
                        List<Filter> query = getDao().queryBuilder()
                                .orderBy("_id", true)
                                .where()
                                .eq("account", getParams().getAccount()).and()
                                .le("_id", firstChunkElement.getId()).and()
                                .ne("_id", firstChunkElement.getId())
                                .query();
                        removedCount = getDao().delete(query);
                    }
                } catch (SQLException e) {
                    // Errors are only logged, and the count stays 0, so the merge goes on.
                    LOG.e("Removing top elements error", e);
                }
                LOG.d(removedCount + " items removed before chunk");
                this.removedCount += removedCount;
                return removedCount;
            }

            @Override
            public int removeBottomTail(Filter lastChunkElement) {
                int removedCount = 0;
                try {
                    if (lastChunkElement == null) {// chunk is empty
                        removedCount = deleteAccountItems();
                    } else {
                        // Deletes the account's cached filters with an _id above the last
                        // element's. Example: with last id 9, ids 10 and 11 are removed.
                        List<Filter> query = getDao().queryBuilder()
                                .orderBy("_id", true)
                                .where()
                                .eq("account", getParams().getAccount()).and()
                                .gt("_id", lastChunkElement.getId()).and()
                                .ne("_id", lastChunkElement.getId())
                                .query();
                        removedCount = getDao().delete(query);
                    }
                } catch (SQLException e) {
                    LOG.e("Removing bottom elements error", e);
                }
                LOG.d(removedCount + " items removed after chunk");
                this.removedCount += removedCount;
                return removedCount;
            }

            @Override
            public void onElementAdded(Filter element, int zeroBasedIndex) {
                try {
                    // The filter row is written before its conditions. Unlike the removal methods,
                    // a failure here throws and so stops the merge.
                    getDao().createOrUpdate(element);
                    saveConditions(element);
                    addedCount++;
                } catch (SQLException e) {
                    throw new IllegalStateException("Can't update element", e);
                }
            }


            @Override
            public void onElementUpdated(Filter element, Filter oldElement, int zeroBasedIndex) {
                // The cached row's generated id is copied before the super call, so that the
                // update hits the existing row and updateConditions deletes the conditions stored
                // under that id.
                element.setGeneratedId(oldElement.getGeneratedId());
                super.onElementUpdated(element, oldElement, zeroBasedIndex);
                try {
                    updateConditions(element);
                } catch (SQLException e) {
                    // A condition failure is only logged, and the filter row stays updated.
                    LOG.e("Updating filter condition error", e);
                }
            }

            @Override
            protected PreparedQuery<Filter> buildQuery(QueryBuilder<Filter, Integer> queryBuilder, Filter integerDataCacheFilter, Filter serverFilter, List<Filter> allServerElements) throws SQLException {
                // The two entity arguments and allServerElements are not used; the query always
                // returns every cached filter of the account in ascending _id order.
                queryBuilder.orderBy("_id", true);
                queryBuilder.where().eq("account", getParams().getAccount());
                PreparedQuery<Filter> query = queryBuilder.prepare();
                return query;
            }
        };
    }


}
