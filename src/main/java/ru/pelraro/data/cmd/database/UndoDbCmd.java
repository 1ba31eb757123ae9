/*
 * Replays undo snapshots from an UndoHolder. An entry flagged as a new entity has its row deleted
 * by primary key. Any other entry is written back: an update by primary key, then an insert if
 * nothing changed, then insert-or-replace if the insert throws. After each entry that has a
 * primary-key column, its entity is refreshed in an UpdatableObjectsDao that has an object cache,
 * so cached objects match the restored rows. Returns changed plus deleted rows and always closes
 * the iterator.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ru.pelraro.data.dao.UpdatableObjectsDao;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "UndoDbCmd")
public class UndoDbCmd<T, ID> extends DatabaseCommandBase<UndoHolder,T, ID> {
    private static final Log LOG = Log.getLog(UndoDbCmd.class);


    public UndoDbCmd(Context context, Class<T> cls, UndoHolder params) {
        super(context, cls, params);
    }

    /**
     * A replace removes the row that clashes on unique-combo columns, so the object cached for
     * that row is evicted first. Only UpdatableObjectsDao instances with a cache are affected.
     */
    private void removeDuplicateFromCache(TableUndoInfo tableUndoInfo, String[] values, String primaryField) {

        @SuppressWarnings("unchecked")
        BaseDaoImpl dao = (BaseDaoImpl) getDao(tableUndoInfo.getEntityClass());
        if (!(dao instanceof UpdatableObjectsDao)) {
            return;
        }
        if (dao.getObjectCache() == null) {
            return;
        }
        FieldType[] fields = dao.getTableInfo().getFieldTypes();
        HashMap<String, String> uniqValues = new HashMap<>();
        for (FieldType fieldType: fields) {
            // Only columns that take part in a unique combination form the lookup for a
            // conflicting row.
            if (!fieldType.isUniqueCombo()) {
                continue;
            }
            int valueIndex = tableUndoInfo.indexOfColumn(fieldType.getColumnName());
            String fieldValue = values[valueIndex];
            uniqValues.put(fieldType.getColumnName(), fieldValue);
        }
        if (uniqValues.isEmpty()) {
            return;
        }

        String query = tableUndoInfo.buildSelectSql(primaryField, uniqValues);
        try {
            // The first column of the first result row is the id as text; it is converted to the
            // id field's Java type so it matches the cache key.
            String[] result = (String[]) dao.queryRaw(query).getFirstResult();
            String objId = result[0];
            Object idAsObject = dao.getTableInfo().getIdField().convertStringToJavaField(objId, 0);
            dao.getObjectCache().remove(tableUndoInfo.getEntityClass(), idAsObject);
        } catch (SQLException e) {
            // A failed lookup is only logged, and the caller still goes on to the replace.
            LOG.e("Failed to get duplicate entry", e);
        }
    }


    private int upsertRow(Dao<?, ?> dao, TableUndoInfo<?> tableUndoInfo, String[] values, int primaryColumIndex, String primaryColumn) throws SQLException {
        int changedCount = 0;

        // With no primary-key column in the snapshot, no update is tried and the row goes straight
        // to insert.
        if (primaryColumIndex >= 0) {
            String updateSql = tableUndoInfo.getUpdateSql(primaryColumn);
            // Reordered so the id lands on the final "?" of the update statement.
            String[] updateValues = moveIdToEnd(values, primaryColumIndex);

            changedCount = dao.executeRaw(updateSql, updateValues);
            LOG.d("updated " + changedCount + " " + updateSql);
            LOG.d("values " + Arrays.toString(updateValues));
        }


        // Zero changed rows means no row with that id exists, so the values are inserted.
        if (changedCount == 0) {

            String insertSql = tableUndoInfo.getInsertSql();
            try {
                changedCount = dao.executeRaw(insertSql, values);
            } catch (SQLException e) {
                removeDuplicateFromCache(tableUndoInfo, values, primaryColumn);
                changedCount = dao.executeRaw(tableUndoInfo.getReplaceSql(), values);
            }
            LOG.d("inserted " + changedCount + " " +  insertSql);
            LOG.d("values " + Arrays.toString(values));

        }
        return changedCount;
    }

    /**
     * Worked example: values [7, a, b] with index 0 become [a, b, 7].
     */
    private String[] moveIdToEnd(String[] values, int primaryColumIndex) {

        String[] newValues = new String[values.length];
        int newIndex = 0;
        for(int i = 0; i < values.length; ++i) {
            if (i == primaryColumIndex) {
                continue;
            }
            newValues[newIndex] = values[i];
            newIndex += 1;
        }
        newValues[values.length - 1] = values[primaryColumIndex];
        return newValues;
    }

    private void refreshEntity(Dao dao, String[] values, int primaryColumIndex) throws SQLException {
        if (!(dao instanceof UpdatableObjectsDao) || dao.getObjectCache() == null) {
            return;
        }
        List<Object> ids = new ArrayList<>();
        // The id is passed as its text value from the snapshot.
        ids.add(values[primaryColumIndex]);
        ((UpdatableObjectsDao)dao).refresh(ids);
    }

    @Override
    public AsyncDbHandler.CommonResponse<T, ID> execute(Dao<T, ID> dao) throws SQLException {
        UndoHolder undoHolder = getParams();
        int changed = 0;
        UndoHolder.CloseableIterator iterator = undoHolder.openIterator(false);
        int deleted = 0;
        try {
            while (iterator.hasNext()) {
                TableUndoInfo<?> tableUndoInfo = (TableUndoInfo<?>) iterator.next();
                // Each entry uses the DAO of its own entity class, so one undo run can restore
                // several tables.
                Dao<?, ?> ultimateDao = getDao(tableUndoInfo.getEntityClass());
                BaseDaoImpl baseDao = (BaseDaoImpl) ultimateDao;
                String primaryColumn = baseDao.getTableInfo().getIdField().getColumnName();
                int primaryColumIndex = tableUndoInfo.indexOfColumn(primaryColumn);

                if (tableUndoInfo.isRemoveNewEntity()) {
                    // A delete entry without a primary-key column is skipped, though the loop
                    // still moves on.
                    if (primaryColumIndex >= 0) {
                        DeleteBuilder deleteBuilder = ultimateDao.deleteBuilder();
                        Where where = deleteBuilder.where();
                        where.eq(primaryColumn, tableUndoInfo.getValues()[primaryColumIndex]);
                        deleted += deleteBuilder.delete();
                    }
                } else {
                    changed += upsertRow(ultimateDao, tableUndoInfo, tableUndoInfo.getValues(), primaryColumIndex, primaryColumn);
                }

                // The refresh runs after deletes as well as upserts.
                if (primaryColumIndex >= 0) {
                    refreshEntity(ultimateDao, tableUndoInfo.getValues(), primaryColumIndex);
                }
            }
        } finally {
            iterator.close();
        }
        return new AsyncDbHandler.CommonResponse<>(changed + deleted);
    }


    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }
}
