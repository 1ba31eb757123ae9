/*
 * Extends the ORMLite DAO so that writes keep an UpdatableObjectsCache in line with the database.
 * The builder wrappers record the where clause used at prepare time. update(PreparedUpdate) and
 * delete(PreparedDelete) reuse that clause to find the affected ids before writing. After an
 * update the rows are re-read without the cache and merged into the cached instances. After a
 * delete the rows are reported to notifyDeleted and evicted. Prepared statements must come from
 * this DAO's updateBuilder or deleteBuilder, because only the most recently created builder's
 * clause is remembered.
 */
package ru.pelraro.data.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ru.pelraro.data.cache.CacheObjectHolder;
import ru.pelraro.data.cache.NotificationLockable;
import ru.pelraro.data.cache.UpdatableObjectsCache;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.sqlitehelper.FixedQueryBuilder;
import ru.pelraro.logic.content.EntityMapper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "UpdatableObjectsDao")
public class UpdatableObjectsDao<T extends Identifier<ID>, ID extends Comparable<ID>> extends BaseDaoImpl<T, ID> {
    private static final Log LOG = Log.getLog(UpdatableObjectsDao.class);
    /**
     * Set by deleteBuilder and updateBuilder and read by the prepared delete and update methods.
     * Calling those methods without first creating a builder on this DAO leads to a
     * NullPointerException.
     */
    private DeleteBuilderWrapper<T, ID> mDeleteBuilder;
    private UpdateBuilderWrapper<T, ID> mUpdateBuilder;

    public static class DeleteBuilderWrapper<T extends Identifier<ID>, ID extends Comparable<ID>> extends DeleteBuilder<T, ID> {
        private Where<T, ID> mPreparedWhere;

        public DeleteBuilderWrapper(DatabaseType databaseType, TableInfo<T, ID> tableInfo, Dao<T, ID> dao) {
            super(databaseType, tableInfo, dao);
        }

        public Where<T, ID> getPreparedWhere() {
            return this.mPreparedWhere;
        }

        public PreparedDelete<T> prepare() throws SQLException {
            PreparedDelete<T> prepare = super.prepare();
            // Records the builder's where clause at the moment the statement is prepared, so the
            // affected rows can be selected later with the same condition.
            this.mPreparedWhere = this.where;
            return prepare;
        }
    }

    public static class UpdateBuilderWrapper<T extends Identifier<ID>, ID extends Comparable<ID>> extends UpdateBuilder<T, ID> {
        private Where<T, ID> mPreparedWhere;

        public UpdateBuilderWrapper(DatabaseType databaseType, TableInfo<T, ID> tableInfo, Dao<T, ID> dao) {
            super(databaseType, tableInfo, dao);
        }

        public Where<T, ID> getPreparedWhere() {
            return this.mPreparedWhere;
        }

        public PreparedUpdate<T> prepare() throws SQLException {
            PreparedUpdate<T> prepare = super.prepare();
            this.mPreparedWhere = this.where;
            return prepare;
        }
    }

    public UpdatableObjectsDao(ConnectionSource connectionSource, DatabaseTableConfig<T> databaseTableConfig) throws SQLException {
        super(connectionSource, databaseTableConfig);
    }

    public UpdatableObjectsDao(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public UpdatableObjectsDao(Class<T> dataClass) throws SQLException {
        super(dataClass);
    }

    private String getIdColumnName() {
        return getTableInfo().getIdField().getColumnName();
    }

    private void liftItemsFromDisc(List<ID> ids) throws SQLException {
        // Reads the rows straight from the database, maps them onto any cached instances, and
        // writes the result into the cache.
        notifyUpdated(getActualObjects(queryIgnoreCacheByIds(ids)));
    }

    private int performUpdate(PreparedUpdate<T> preparedUpdate) throws SQLException {
        // The ids are selected before the update runs because the update may change the columns
        // the condition tests, after which the same rows would no longer match.
        List selectIdsUsingSameWhere = selectIdsUsingSameWhere(this.mUpdateBuilder.getPreparedWhere());
        int update = super.update(preparedUpdate);
        if (update > 0) {
            liftItemsFromDisc(selectIdsUsingSameWhere);
        }
        LOG.d("DAO: finish update");
        return update;
    }

    private List<T> queryIgnoreCache(PreparedQuery<T> preparedQuery) throws SQLException {
        // Passing a null object cache makes ORMLite neither read from nor store into the cache, so
        // the rows returned reflect what is on disk.
        return this.statementExecutor.query(this.connectionSource, preparedQuery, null);
    }

    private void removeIdsFromCache(List<ID> ids) {
        ObjectCache updatableObjectCache = getUpdatableObjectCache();
        if (updatableObjectCache != null) {
            for (ID id : ids) {
                updatableObjectCache.remove(getDataClass(), id);
            }
        }
    }

    @NonNull
    private List<ID> selectIdsUsingSameWhere(Where<T, ID> where) throws SQLException {
        QueryBuilder queryBuilder = new QueryBuilder(this.databaseType, this.tableInfo, this);
        // Only the id column is fetched, so each returned object carries just its id, which
        // extractId then reads.
        queryBuilder.selectColumns(getIdColumnName());
        queryBuilder.setWhere(where);
        List<T> queryIgnoreCache = queryIgnoreCache(queryBuilder.prepare());
        ArrayList arrayList = new ArrayList();
        for (T identifier : queryIgnoreCache) {
            arrayList.add((Comparable) extractId(identifier));
        }
        return arrayList;
    }

    public <CT> CT callBatchTasks(Callable<CT> callable) throws SQLException {
        // Holds the cache's lock for the whole batch and releases it in the finally block, even if
        // the callable throws.
        NotificationLockable updatableObjectCache = getUpdatableObjectCache();
        try {
            if (updatableObjectCache != null) {
                updatableObjectCache.lock();
            }
            return super.callBatchTasks(callable);
        } finally {
            if (updatableObjectCache != null) {
                updatableObjectCache.unlock();
            }
        }
    }

    public int delete(PreparedDelete<T> preparedDelete) throws SQLException {
        // Both the ids and the full rows are captured before the delete, because afterwards they
        // can no longer be read from the database.
        List selectIdsUsingSameWhere = selectIdsUsingSameWhere(this.mDeleteBuilder.getPreparedWhere());
        Collection actualObjects = getActualObjects(queryIgnoreCacheByIds(selectIdsUsingSameWhere));
        int delete = super.delete(preparedDelete);
        if (delete > 0) {
            notifyDeleted(actualObjects);
            // notifyDeleted receives the rows before they are evicted from the cache, so overrides
            // can still reach the cached instances.
            removeIdsFromCache(selectIdsUsingSameWhere);
        }
        return delete;
    }

    public DeleteBuilder<T, ID> deleteBuilder() {
        checkForInitialized();
        this.mDeleteBuilder = new DeleteBuilderWrapper<>(this.databaseType, this.tableInfo, this);
        return this.mDeleteBuilder;
    }

    protected Collection<T> getActualObjects(Collection<T> data) throws SQLException {
        // Returns an empty list when the DAO has no UpdatableObjectsCache; notifyUpdated then has
        // nothing to do either.
        ArrayList arrayList = new ArrayList();
        ObjectCache updatableObjectCache = getUpdatableObjectCache();
        if (updatableObjectCache != null) {
            for (T item : data) {
                Comparable comparable = (Comparable) extractId(item);
                Identifier identifier = (Identifier) updatableObjectCache.get(getDataClass(), comparable);
                // When the cache holds a different instance with the same id and the item is an
                // EntityMapper, the fresh values are copied into the cached instance, which is
                // returned instead. Code that already holds that object then sees the new values.
                // In every other case the loaded item is used as it is.
                if (identifier == null || identifier == item || !(item instanceof EntityMapper)) {
                    arrayList.add(item);
                } else {
                    ((EntityMapper) identifier).mapFrom(item, identifier);
                    arrayList.add(identifier);
                }
            }
        }
        return arrayList;
    }

    @Nullable
    protected UpdatableObjectsCache getUpdatableObjectCache() {
        ObjectCache objectCache = getObjectCache();
        if (objectCache instanceof UpdatableObjectsCache) {
            return (UpdatableObjectsCache) objectCache;
        }
        return null;
    }

    /**
     * A hook that does nothing here; subclasses override it to react to removed rows.
     */
    protected void notifyDeleted(Collection<T> ids) {
    }

    protected void notifyUpdated(Collection<T> data) throws SQLException {
        // Synchronizing on the DAO keeps concurrent update batches from interleaving their cache
        // writes.
        synchronized (this) {
            UpdatableObjectsCache updatableObjectCache = getUpdatableObjectCache();
            if (updatableObjectCache != null) {
                ArrayList arrayList = new ArrayList();
                for (T item : data) {
                    arrayList.add(new CacheObjectHolder((Comparable) extractId(item), item));
                }
                updatableObjectCache.updateAll(getDataClass(), arrayList);
            }
        }
    }

    public QueryBuilder<T, ID> queryBuilder() {
        checkForInitialized();
        return new FixedQueryBuilder(this.databaseType, this.tableInfo, this);
    }

    public List<T> queryIgnoreCacheByIds(List<ID> ids) throws SQLException {
        // Builds "id IN (ids)" through FixedQueryBuilder and skips the cache, so the values come
        // from the database.
        return queryIgnoreCache(queryBuilder().where().in(getIdColumnName(), ids).prepare());
    }

    /**
     * Reloads the given ids from disk and pushes them into the cache, the same path an update
     * uses.
     */
    public void refresh(List<ID> ids) throws SQLException {
        liftItemsFromDisc(ids);
    }

    public int update(PreparedUpdate<T> preparedUpdate) throws SQLException {
        LOG.d("DAO: start update");
        return performUpdate(preparedUpdate);
    }

    public int update(T data) throws SQLException {
        int update = super.update(data);
        if (update > 0) {
            // A single-object update pushes the object, or the cached instance it was merged into,
            // into the cache.
            notifyUpdated(getActualObjects(Collections.singletonList(data)));
        }
        return update;
    }

    public UpdateBuilder<T, ID> updateBuilder() {
        checkForInitialized();
        this.mUpdateBuilder = new UpdateBuilderWrapper<>(this.databaseType, this.tableInfo, this);
        return this.mUpdateBuilder;
    }

    public int updateIgnoreCache(T data) throws SQLException {
        // Writes the row but skips this class's merge and cache update step.
        return super.update(data);
    }
}
