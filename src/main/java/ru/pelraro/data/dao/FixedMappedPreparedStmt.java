/*
 * Extends ORMLite's MappedPreparedStmt to turn each result row into an entity while cooperating
 * with the object cache. If the cache already holds an instance for the row's id, that instance is
 * returned as is. Otherwise a new object is created and placed in the cache, with notifications
 * locked, while its fields are filled. At the end it is removed and put back only if the query
 * selects the table's full set of plain columns. A parent given through setParentInformation
 * replaces matching foreign ids, so child rows refer to that very instance.
 */
package ru.pelraro.data.dao;

import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.ArgumentHolder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.mapped.MappedPreparedStmt;
import com.j256.ormlite.support.DatabaseResults;
import com.j256.ormlite.table.TableInfo;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import ru.pelraro.data.cache.NotificationLockable;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ArrayUtils;

@LogConfig(logLevel = Level.D, logTag = "FixedMappedPreparedStmt")
public class FixedMappedPreparedStmt<T, ID> extends MappedPreparedStmt<T, ID> {
    private static final Log LOG = Log.getLog(FixedMappedPreparedStmt.class);
    /**
     * Map of field-names to position from a query.  Used in constructing objects.
     */
    private Map<String, Integer> columnPositions = null;
    /**
     * Computed once in the constructor. When it is false the query returned only part of the
     * entity, so mapRow takes the half-filled object out of the cache at the end and does not put
     * it back.
     */
    private boolean shouldBeCached;
    /**
     * Set with parentId by setParentInformation. mapRow substitutes this object for a field whose
     * declared type is the parent's class and whose value equals parentId.
     */
    private Object parent = null;
    private Object parentId = null;

    public FixedMappedPreparedStmt(TableInfo<T, ID> tableInfo, String sql, FieldType[] argFieldTypes,
                                   FieldType[] resultsFieldTypes, ArgumentHolder[] selectArgList, Long foundRowsQueryLong,
                                   StatementBuilder.StatementType type) {
        super(tableInfo, sql, argFieldTypes, resultsFieldTypes, selectArgList, foundRowsQueryLong, type, true);
        shouldBeCached = resolveShouldBeCached(tableInfo, resultsFieldTypes);
    }

    /**
     * Can we use the object cache. Must be a !=null id and have a cache.
     */
    private static boolean couldUseCache(ObjectCache objectCache, Object id) {
        return ((objectCache != null) && (id != null));
    }

    private void lockNotifications(ObjectCache cache) {
        if (cache instanceof NotificationLockable) {
            ((NotificationLockable) cache).lock();
        }
    }

    private void putInCache(ObjectCache cache, Object id, T instance) {
        if (shouldBeCached) {
            cache.put(clazz, id, instance);
        }
    }

    /**
     * True when the selected columns cover the table: either the two counts match, or every table
     * field absent from the results is a foreign field or a foreign collection. For example, with
     * table fields {id, subject, folder(foreign)}, results {id, subject} give true, while results
     * {id} give false because subject is missing. A null on either side gives false.
     */
    private static <T, ID> boolean resolveShouldBeCached(TableInfo<T, ID> tableInfo, FieldType[] resultsFieldTypes) {
        if (tableInfo.getFieldTypes() == null || resultsFieldTypes == null) {
            return false;
        }
        if (tableInfo.getFieldTypes().length == resultsFieldTypes.length) {
            return true;
        }
        for (FieldType info : tableInfo.getFieldTypes()) {
            if (!(info.isForeign() || info.isForeignCollection() || ArrayUtils.contains(resultsFieldTypes, info))) {
                return false;
            }
        }
        return true;
    }

    private void unLockNotifications(ObjectCache cache) {
        if (cache instanceof NotificationLockable) {
            ((NotificationLockable) cache).unlock();
        }
    }

    @Override
    public T mapRow(DatabaseResults results) throws SQLException {
        // build a map of name to position once
        Map<String, Integer> columnPositions = this.columnPositions;
        // The map is handed to each resultToJava call to record column positions, and it is stored
        // on the statement only after the first row finishes. Later rows then reuse it.
        if (columnPositions == null) {
            columnPositions = new HashMap<String, Integer>();
        }
        ObjectCache objectCache = results.getObjectCacheForStore();

        // first we need to determine the id for this object
        ID id = (ID) idField.resultToJava(results, columnPositions);
        // On a cache hit the rest of the row is not read, so the returned object keeps its cached
        // field values, not this row's.
        if (objectCache != null) {
            // is it in the cache?
            T result = (T) objectCache.get(clazz, id);
            if (result != null) {
                return result;
            }
        }

        // create the object and insert its fields
        T result = tableInfo.createObject();
        // The empty object goes into the cache before any field is assigned, so a lookup of this
        // id made during assignField sees the instance being built. Notifications stay locked
        // until the object is complete.
        if (couldUseCache(objectCache, id)) {
            lockNotifications(objectCache);
            objectCache.put(clazz, id, result);
        }
        boolean foreignCollections = false;
        for (FieldType fieldType : resultsFieldTypes) {
            if (fieldType.isForeignCollection()) {
                foreignCollections = true;
            } else {
                // assign each field in this object T to the value from the result-set
                Object val = fieldType.resultToJava(results, columnPositions);
                // Example: with parentId 7, a field of the parent's type that reads 7 receives the
                // parent object itself, with the flag set to true. Any other value, or a null
                // parent, goes through the normal assignment.
                if (val != null && parent != null && fieldType.getField().getType() == parent.getClass() && val.equals(parentId)) {
                    fieldType.assignField(result, parent, true, objectCache);
                } else {
                    fieldType.assignField(result, val, false, objectCache);
                }
            }
        }

        // Foreign collections are built in a second pass, after every plain field, including the
        // id, has been set on the object.
        if (foreignCollections) {
            // now we need to do a bit of extra work for foreign collections
            for (FieldType fieldType : resultsFieldTypes) {
                if (fieldType.isForeignCollection()) {
                    Object val = fieldType.buildForeignCollection(result, id);
                    if (val != null) {
                        fieldType.assignField(result, val, false, objectCache);
                    }
                }
            }
        }
        // Removing and then putting replaces the early placeholder. With shouldBeCached false, the
        // object is only removed. Unlocking comes last, after the cache holds its final state.
        if (couldUseCache(objectCache, id)) {
            objectCache.remove(clazz, id);
            putInCache(objectCache, id, result);
            unLockNotifications(objectCache);
            LOG.v("assigned object cached instance " + result);
        } else {
            LOG.v("not updated object");
        }
        // Only the first completed row stores its map; the map is never rebuilt afterwards.
        if (this.columnPositions == null) {
            this.columnPositions = columnPositions;
        }

        return result;
    }

    @Override
    public void setParentInformation(Object parent, Object parentId) {
        this.parent = parent;
        this.parentId = parentId;
    }

}
