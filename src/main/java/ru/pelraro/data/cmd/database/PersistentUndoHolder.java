/*
 * Records undo information for table changes in a database table, grouping every entry of one
 * holder under a single operation id. addUndoInfo buffers entries in memory and flush writes the
 * buffer in one batch; openIterator reads the stored entries for the current id back, ordered by
 * row id. Entries still in the buffer are not returned by openIterator, so flush has to run before
 * iterating. Columns and values are stored as JSON array strings and turned back into string
 * arrays on read.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.dao.GlobalContentDaoProvider;
import ru.pelraro.data.entities.UndoOperation;

public class PersistentUndoHolder implements UndoHolder {

    private final Dao<UndoOperation, ?> undoDao;
    private final List<TableUndoInfo<?>> pendingUndos = new ArrayList<>();
    /**
     * Stays -1 until the first addUndoInfo; after that nothing here resets it, so later flushes
     * keep writing under the same id.
     */
    private int currentOperationId = -1;

    /**
     * Static, so ids differ among holders in one process; the first id handed out is 1.
     */
    private static final AtomicInteger operationIdCounter = new AtomicInteger();

    public PersistentUndoHolder(Context context) {
        undoDao = GlobalContentDaoProvider.getDao(context, UndoOperation.class);
    }


    /**
     * Nulls become JSON null rather than being dropped, so parseStringArray can restore them;
     * {"a", null} is stored as ["a",null].
     */
    private static JSONArray toJsonArray(String[] values) {
        JSONArray jsonArray = new JSONArray();
        for (String value : values) {
            jsonArray.put(value == null ? JSONObject.NULL : value);
        }
        return jsonArray;
    }

    private static class EmptyIterator<T> implements CloseableIterator<T> {
        @Override
        public void close() {
        }

        @Override
        public boolean hasNext() {
            return false;
        }

        @Override
        public T next() {
            throw new NoSuchElementException();
        }
    }

    private static class UndoOperationIterator implements CloseableIterator<TableUndoInfo<?>> {

        com.j256.ormlite.dao.CloseableIterator<UndoOperation> cursor;

        public UndoOperationIterator(com.j256.ormlite.dao.CloseableIterator<UndoOperation> wrapped) {
            cursor = wrapped;
        }

        /**
         * A malformed string ends the loop early and returns the elements read so far, which may
         * be an empty array.
         */
        private String[] parseStringArray(String json) {
            ArrayList<String> rv = new ArrayList<>();
            try {
                JSONArray data = new JSONArray(json);
                for (int i = 0; i < data.length(); i++) {
                    rv.add(data.get(i) == JSONObject.NULL ? null : data.getString(i));
                }
            } catch (JSONException e) {
            }
            return rv.toArray(new String[rv.size()]);
        }

        /**
         * If the stored class name cannot be loaded, the result carries a null entity class
         * instead of failing.
         */
        private TableUndoInfo<?> toTableUndoInfo(UndoOperation undoOperation) {
            Class<?> clazz = null;
            try {
                clazz = Class.forName(undoOperation.getClazz());
            } catch (ClassNotFoundException ignored) {
            }
            return new TableUndoInfo<>(clazz, undoOperation.getTable(), parseStringArray(undoOperation.getColumns()),
                    parseStringArray(undoOperation.getValues()), undoOperation.isWithRemoveNewEntity());
        }

        @Override
        public TableUndoInfo<?> next() {
            return toTableUndoInfo(cursor.next());
        }

        @Override
        public void close() {
            cursor.closeQuietly();
        }

        @Override
        public boolean hasNext() {
            return cursor.hasNext();
        }
    }

    @Override
    public CloseableIterator<TableUndoInfo<?>> openIterator(final boolean ascending) {
        try {
            QueryBuilder<UndoOperation, ?> queryBuilder = undoDao.queryBuilder();
            queryBuilder.where().eq("operation_id", currentOperationId);
            return new UndoOperationIterator(queryBuilder.orderBy("_id", ascending).iterator());
        } catch (SQLException e) {
            // Query failures give an empty iterator, so callers see no undo entries rather than an
            // exception.
            return new EmptyIterator<>();
        }
    }

    @Override
    public void addUndoInfo(TableUndoInfo<?> undoInfo) {
        if (currentOperationId == -1) {
            currentOperationId = operationIdCounter.incrementAndGet();
        }
        // Flushes once more than 100 entries are waiting: the buffer grows to 101, and the next
        // call writes those 101 before adding its own entry.
        if (pendingUndos.size() > 100) {
            flush();
        }
        pendingUndos.add(undoInfo);
    }

    @Override
    public void flush() {
        try {
            undoDao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {

                    // The buffer is cleared only after every row is created inside the batch; when
                    // anything throws, the exception is caught below and the entries stay buffered
                    // for the next flush.
                    for (TableUndoInfo<?> info : pendingUndos) {
                        UndoOperation undoOperation = new UndoOperation(currentOperationId, toJsonArray(info.getColumns()).toString(),
                                toJsonArray(info.getValues()).toString(), info.getTableName(),
                                info.getEntityClass().getName(), info.isRemoveNewEntity());
                        undoDao.create(undoOperation);
                    }
                    pendingUndos.clear();
                    return null;
                }
            });

        } catch (Exception e) {

        }
    }
}
