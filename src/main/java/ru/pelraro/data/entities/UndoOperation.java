/*
 * An ORMLite-mapped record for the undo_operations table that keeps what is needed to restore a
 * deleted entity. It holds the column and value strings, the target table, the class name and an
 * operation id. The full constructor fills every field except the generated row id, and there are
 * no setters. ORMLite uses the no-argument constructor for rows it reads back. Equality and
 * hashing include the generated row id, so a record compares differently before and after it is
 * inserted.
 */
package ru.pelraro.data.entities;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Сущность операции для восстановления после удаления сущности.
 */
@DatabaseTable(tableName = UndoOperation.TABLE_NAME)
public class UndoOperation implements BaseColumns {

    public static final String TABLE_NAME = "undo_operations";

    /**
     * Column for mUndoId; this is a separate value from the generated _id primary key.
     */
    public static final String COL_NAME_OPERATION_ID = "operation_id";
    public static final String COL_NAME_COLUMNS = "columns";
    public static final String COL_NAME_VALUES = "vals";
    public static final String COL_NAME_TABLE_NAME = "entity_table";
    public static final String COL_NAME_CLASS = "class";
    public static final String COL_NAME_WITH_REMOVE_NEW_ENTITY = "is_with_remove_entity";

    /**
     * Идентификатор транзакции
     */
    @DatabaseField(columnName = COL_NAME_OPERATION_ID)
    private int mUndoId;

    /**
     * BaseColumns._ID ("_id") with generatedId, so the database assigns the value on insert. It
     * stays 0 on objects built with the full constructor until they are created.
     */
    @DatabaseField(columnName = _ID, columnDefinition = "INTEGER PRIMARY KEY", generatedId = true)
    private int mDbId;

    /**
     * Строка с колонками в объекте {@link android.content.ContentValues}
     */
    @DatabaseField(columnName = COL_NAME_COLUMNS, canBeNull = false)
    private String mColumns;

    /**
     * Строка со значениями в объекте {@link android.content.ContentValues}
     */
    @DatabaseField(columnName = COL_NAME_VALUES, canBeNull = false)
    private String mValues;

    /**
     * Имя таблицы, в которй надо восстановить удаленный объект
     */
    @DatabaseField(columnName = COL_NAME_TABLE_NAME, canBeNull = false)
    private String mTable;

    /**
     * Класс объекта
     */
    @DatabaseField(columnName = COL_NAME_CLASS, canBeNull = false)
    private String mClass;

    /**
     * Признак, который определяет, надо ли удалить из БД сущность в случае,
     * если аппендер откатит транзакцию на основании этого объекта
     */
    @DatabaseField(columnName = COL_NAME_WITH_REMOVE_NEW_ENTITY)
    private boolean mWithRemoveNewEntity;

    /**
     * Needed by ORMLite, which builds instances this way and then fills the annotated fields from
     * the row.
     */
    public UndoOperation() {
    }

    /**
     * The columns, values, table and class columns are declared canBeNull = false, so passing null
     * for any of them makes the insert fail.
     */
    public UndoOperation(int undoId, String columns, String values, String table, String clazz, boolean withRemoveNewEntity) {
        mUndoId = undoId;
        mColumns = columns;
        mValues = values;
        mTable = table;
        mClass = clazz;
        mWithRemoveNewEntity = withRemoveNewEntity;
    }

    public String getClazz() {
        return mClass;
    }

    public String getColumns() {
        return mColumns;
    }

    public String getTable() {
        return mTable;
    }

    public int getUndoId() {
        return mUndoId;
    }

    public String getValues() {
        return mValues;
    }

    @Override
    public int hashCode() {
        // Starts from mDbId, so the hash changes once ORMLite writes the generated id into this
        // object. For example, 0 before insert becomes the assigned id afterwards.
        int result = mDbId;
        result = 31 * result + mUndoId;
        result = 31 * result + (mColumns != null ? mColumns.hashCode() : 0);
        result = 31 * result + (mValues != null ? mValues.hashCode() : 0);
        result = 31 * result + (mClass != null ? mClass.hashCode() : 0);
        result = 31 * result + (mTable != null ? mTable.hashCode() : 0);
        result = 31 * result + (mWithRemoveNewEntity ? 1 : 0);
        return result;
    }

    /**
     * Compares the same seven fields that hashCode mixes, which keeps equal objects hashing
     * equally.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UndoOperation operation = (UndoOperation) o;

        if (mDbId != operation.mDbId) return false;
        if (mUndoId != operation.mUndoId) return false;
        if (mColumns != null ? !mColumns.equals(operation.mColumns) : operation.mColumns != null) return false;
        if (mValues != null ? !mValues.equals(operation.mValues) : operation.mValues != null) return false;
        if (mClass != null ? !mClass.equals(operation.mClass) : operation.mClass != null) return false;
        if (mWithRemoveNewEntity != operation.mWithRemoveNewEntity) return false;
        return mTable != null ? mTable.equals(operation.mTable) : operation.mTable == null;
    }

    /**
     * Read by the code that undoes the operation, to decide whether the restored-for entity must
     * also be deleted from the database.
     */
    public boolean isWithRemoveNewEntity() {
        return mWithRemoveNewEntity;
    }
}
