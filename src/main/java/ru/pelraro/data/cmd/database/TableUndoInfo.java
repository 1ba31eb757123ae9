/*
 * Holds one row snapshot for undo: entity class, table name, column names with values aligned by
 * position, and a flag saying the row should be deleted rather than written back. It builds
 * parameterized insert, insert-or-replace and update statements, each once on first request and
 * then cached, whose "?" placeholders take the values. Equality and hash cover entity class, table
 * and columns but ignore values and the flag. Columns are copied on construction; values are kept
 * as passed.
 */
package ru.pelraro.data.cmd.database;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TableUndoInfo<T> {

    private final Class<T> entityClass;
    private final String tableName;
    /**
     * The cached SQL strings are null until their getter first runs; TextUtils.isEmpty treats null
     * as empty and triggers the build.
     */
    private String updateSql;
    private String insertSql;
    private final boolean removeNewEntity;
    private final String[] columns;
    private final String[] values;
    private String replaceSql;

    public TableUndoInfo(Class<T> entityClass, String tableName, String[] columns, String[] values, boolean removeNewEntity) {
        this.entityClass = entityClass;
        this.values = values;
        this.tableName = tableName;
        this.columns = Arrays.copyOf(columns, columns.length);
        this.removeNewEntity = removeNewEntity;

    }

    /**
     * Worked example: table t, columns a and b, update false gives "insert into t (`a`, `b`)
     * values  ( ?, ?)"; update true gives "insert  or replace into t ..."; the extra spaces do not
     * matter to SQL.
     */
    private String buildInsertSql(String tableName, String[]columnNames, boolean update) {
        StringBuilder sql = new StringBuilder();
        sql.append("insert ");
        if (update) {
            sql.append(" or replace ");
        }
        sql.append("into ");
        sql.append(tableName);
        sql.append(" (");
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < columnNames.length; ++i) {
            if (i > 0) {
                sql.append(", ");
                values.append(", ");
            }
            sql.append("`");
            sql.append(columnNames[i]);
            sql.append("`");
            values.append("?");
        }

        sql.append(")");
        sql.append(" ");
        sql.append(" values ");

        sql.append(" ( ");
        sql.append(values.toString());
        sql.append(")");

        return sql.toString();
    }


    /**
     * Worked example: columns id, a, b with primary id gives "update t set `a` = ?, `b` = ? where
     * `id` = ?", so non-primary values bind in column order and the primary key binds last.
     */
    private String buildUpdateSql(String tableName, String[] columns, String primaryColumn) {
        int primaryColumnIndex = indexOfColumn(primaryColumn);
        StringBuilder sql = new StringBuilder();

        sql.append("update ");
        sql.append(tableName);
        sql.append(" set ");
        int fieldIndex = 0;
        for(String columnName: columns) {
            if (columnName.equals(primaryColumn)) {
                continue;
            }
            if (fieldIndex > 0) {
                sql.append(", ");
            }
            sql.append("`");
            sql.append(columnName);
            sql.append("`");
            sql.append(" = ?");
            fieldIndex += 1;
        }

        sql.append(" where ");

        sql.append("`");
        sql.append(columns[primaryColumnIndex]);
        sql.append("`");
        sql.append(" = ?");

        return sql.toString();

    }

    public Class<T> getEntityClass() {
        return entityClass;
    }

    /**
     * Linear search with exact, case-sensitive matching; returns the first index found, or -1 when
     * the name is absent.
     */
    public int indexOfColumn(String columnName) {

        for (int i = 0; i < columns.length; ++i) {
            if (columns[i].equals(columnName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the internal array itself, not a copy.
     */
    public String[] getColumns() {
        return columns;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TableUndoInfo that = (TableUndoInfo) o;

        if (!entityClass.equals(that.entityClass)) return false;
        if (!tableName.equals(that.tableName)) return false;
        return Arrays.equals(columns, that.columns);

    }

    public String getReplaceSql() {
        if (TextUtils.isEmpty(replaceSql)) {
            replaceSql = buildInsertSql(tableName, columns, true);
        }
        return replaceSql;
    }


    public String getInsertSql() {
        if (TextUtils.isEmpty(insertSql)) {
            insertSql = buildInsertSql(tableName, columns, false);
        }
        return insertSql;
    }

    /**
     * The values are written into the SQL as literals rather than bound parameters. HashMap
     * iteration order decides the order of the AND terms. Example: rawId _id with {uid: a'b} gives
     * "select _id from t where uid = 'a''b'".
     */
    String buildSelectSql(String rawId, HashMap<String, String> uniqFields) {
        StringBuilder sb = new StringBuilder();
        sb.append("select ");
        sb.append(rawId);
        sb.append(" from ");
        sb.append(tableName);
        sb.append(" where ");
        boolean first = true;
        for(Map.Entry<String, String> uniqField: uniqFields.entrySet()) {
            if (!first) {
                sb.append(" AND ");
            }
            sb.append(uniqField.getKey());
            sb.append(" = ");
            sb.append("'");
            // quotes inside the value are doubled so it stays a single SQL literal
            String value = uniqField.getValue();
            sb.append(value == null ? null : value.replace("'", "''"));
            sb.append("'");
            first = false;
        }
        return sb.toString();
    }

    @Override
    public int hashCode() {
        int result = entityClass.hashCode();
        result = 31 * result + tableName.hashCode();
        result = 31 * result + Arrays.hashCode(columns);
        return result;
    }

    public String getTableName() {
        return tableName;
    }

    public String getUpdateSql(String primaryField) {
        // The statement is built on the first call and reused, so later calls get it no matter
        // which primaryField they pass.
        if (TextUtils.isEmpty(updateSql)) {
            updateSql = buildUpdateSql(tableName, columns, primaryField);
        }
        return updateSql;
    }

    public String[] getValues() {
        return values;
    }

    public boolean isRemoveNewEntity() {
        return removeNewEntity;
    }
}
