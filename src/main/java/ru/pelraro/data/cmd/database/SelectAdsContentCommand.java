/*
 * Loads advertising content rows of one entity type and returns at most one of them. The query
 * filter from the params writes its conditions into an ORMLite where clause, and the matched rows
 * come back sorted by ascending id. Each loaded row is passed to the onContentLoaded hook so
 * subclasses can adjust it before the collection filter runs. The first element left after
 * filtering becomes the single response item, and an empty result gives a response with no item.
 * All work runs on the "DATABASE" executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.ad.AdvertisingContent;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SelectAdsContentCommand")
public abstract class SelectAdsContentCommand<RESULT extends AdvertisingContent> extends DatabaseCommandBase<SelectAdsContentCommand.Params<RESULT>, RESULT, Integer> {
    private static final Log log = Log.getLog(SelectAdsContentCommand.class);

    /**
     * Without an explicit collection filter, an IdentityCollectionFilter built from the entity
     * class is used.
     */
    SelectAdsContentCommand(Context context, Class<RESULT> entityClazz,
                            AdsQueryFilter queryFilter) {
        this(context, entityClazz, queryFilter, new IdentityCollectionFilter<RESULT>(entityClazz));
    }

    SelectAdsContentCommand(Context context, Class<RESULT> entityClazz,
                            AdsQueryFilter queryFilter,
                            CollectionFilter<RESULT> collectionFilter) {
        super(context, entityClazz, new Params<>(queryFilter, collectionFilter));
    }

    /**
     * Called once for each selected row, in id order, before collection filtering. The base
     * version does nothing. An SQLException thrown here stops the load and is turned into an error
     * response by execute.
     */
    void onContentLoaded(RESULT result) throws SQLException {
    }

    protected RESULT selectContent(Dao<RESULT, Integer> dao) throws SQLException {
        SelectAdsContentDaoProvider daoProvider = new SelectAdsContentDaoProvider(this);
        // Rows are sorted by ascending id, so if the collection filter keeps that order, the
        // returned item is the lowest-id row that survives filtering.
        QueryBuilder<RESULT, Integer> query = dao.queryBuilder().orderBy("id", true);
        Where<RESULT, Integer> where = query.where();
        // The AdsQueryFilter adds its conditions to this where clause. It receives a provider
        // built from this command.
        getParams().getFilter().apply(daoProvider, where);
        List<RESULT> selectedContent = where.query();
        for (RESULT result : selectedContent) {
            onContentLoaded(result);
        }
        Collection<RESULT> filteredContent = getParams().getCollectionFilter().filter(selectedContent);
        // Only the first filtered element is returned. For example, two survivors give the first
        // one, and zero survivors give null.
        return filteredContent.isEmpty() ? null : filteredContent.iterator().next();
    }

    @Override
    public AsyncDbHandler.CommonResponse<RESULT, Integer> execute(Dao<RESULT, Integer> dao) {
        try {
            RESULT result = selectContent(dao);
            log.d("BannersContent : " + result);
            // A null result gives a response with count 0, and an item gives count 1. An
            // SQLException or IllegalStateException is returned as an error response instead of
            // being thrown.
            if (result == null) {
                return new AsyncDbHandler.CommonResponse<>(0);
            }
            return new AsyncDbHandler.CommonResponse<>(result, 1);
        } catch (SQLException | IllegalStateException e) {
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }

    /**
     * Pairs the where-clause filter with the in-memory filter. getFilter returns the
     * AdsQueryFilter and getCollectionFilter returns the CollectionFilter, whatever the field
     * names suggest.
     */
    public static class Params<R> {

        private final AdsQueryFilter collectionFilter;

        private final CollectionFilter<R> filter;

        public Params(AdsQueryFilter collectionFilter, CollectionFilter<R> filter) {
            this.collectionFilter = collectionFilter;
            this.filter = filter;
        }

        CollectionFilter<R> getCollectionFilter() {
            return filter;
        }

        AdsQueryFilter getFilter() {
            return collectionFilter;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params<?> that = (Params<?>) o;

            if (collectionFilter != null ? !collectionFilter.equals(that.collectionFilter) : that.collectionFilter != null)
                return false;
            return !(filter != null ? !filter.equals(that.filter) : that.filter != null);

        }

        @Override
        public int hashCode() {
            // A null filter counts as 0. For example, hashes 7 and 2 give 31 * 7 + 2 = 219.
            int result = collectionFilter != null ? collectionFilter.hashCode() : 0;
            result = 31 * result + (filter != null ? filter.hashCode() : 0);
            return result;
        }
    }
}
