/*
 * Query builder that keeps the value passed to limit and hands it to the prepared statement. When
 * the database type supports LIMIT in SQL, the limit is left to the SQL text and the statement
 * gets null; otherwise the statement receives the stored row count. reset clears that stored value
 * along with the parent's state.
 */
package ru.pelraro.data.sqlitehelper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.ArgumentHolder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.mapped.MappedPreparedStmt;
import com.j256.ormlite.table.TableInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.dao.FixedMappedPreparedStmt;

public class FixedQueryBuilder<T, ID> extends QueryBuilder<T, ID> {

    /**
     * Null means no limit was set or it was cleared by reset.
     */
    private Long maxRows = null;
    public FixedQueryBuilder(DatabaseType databaseType, TableInfo<T, ID> tableInfo, Dao<T, ID> dao) {
        super(databaseType, tableInfo, dao);
    }

    @Override
    public QueryBuilder<T, ID> limit(Long maxRows) {
        // The parent still records the limit, so it can appear in the generated SQL.
        super.limit(maxRows);
        this.maxRows = maxRows;
        return this;
    }


    /**
     * Prepare our SQL statement.
     */
    @Override
    public PreparedQuery<T> prepare() throws SQLException {
        return prepareStatement(maxRows, true);
    }

    @Override
    protected MappedPreparedStmt<T, ID> prepareStatement(Long limit, boolean cacheStore)
            throws SQLException {

        List<ArgumentHolder> argList = new ArrayList<ArgumentHolder>();
        String statement = buildStatementString(argList);
        ArgumentHolder[] argArray = argList.toArray(new ArgumentHolder[argList.size()]);
        FieldType[] resultFieldTypes = getResultFieldTypes();
        FieldType[] argFieldTypes = new FieldType[argList.size()];
        // Argument field types are copied index by index, so argFieldTypes[i] matches argArray[i].
        for (int i = 0; i < argArray.length; i++) {
            argFieldTypes[i] = argArray[i].getFieldType();
        }

        if (!type.isOkForStatementBuilder()) {
            throw new IllegalStateException("Building a statement from a " + type + " statement is not allowed");
        }
        // For example, after limit(10), a database that supports SQL LIMIT gets null here, and one
        // that does not gets 10.
        MappedPreparedStmt<T, ID> stmt =
                new FixedMappedPreparedStmt<T, ID>(tableInfo, statement, argFieldTypes, resultFieldTypes, argArray,
                        (databaseType.isLimitSqlSupported() ? null : limit), type);

        return stmt;
    }

    /**
     * Reset the query builder together with the stored limit.
     */
    @Override
    public void reset() {
        super.reset();
        maxRows = null;
    }
}
