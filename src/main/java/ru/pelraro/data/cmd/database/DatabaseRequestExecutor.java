/*
 * Template for running one ORMLite statement: a subclass makes the builder, and execute attaches
 * the stored Where and passes the builder to executeWithBuilder, which runs the actual query,
 * update or delete.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public abstract class DatabaseRequestExecutor<T, ID, B extends StatementBuilder<T, ID>> {
    private Dao<T, ID> dao;
    private Where<T, ID> where;

    protected DatabaseRequestExecutor() {}

    protected abstract B createBuilder();

    protected final AsyncDbHandler.CommonResponse<T, ID> execute() throws SQLException {
        B builder = createBuilder();
        builder.setWhere(getWhere());
        return executeWithBuilder(builder);
    }

    protected abstract AsyncDbHandler.CommonResponse<T, ID> executeWithBuilder(B builder) throws SQLException;

    protected Dao<T, ID> getDao() {
        return dao;
    }

    protected Where<T, ID> getWhere() {
        return where;
    }

    /**
     * Both setters return this for chaining and are meant to be called before execute; getWhere
     * hands back whatever was last set, including null.
     */
    public DatabaseRequestExecutor<T, ID, B> setDao(Dao<T, ID> dao) {
        this.dao = dao;
        return this;
    }

    public DatabaseRequestExecutor<T, ID, B> setWhere(Where<T, ID> where) {
        this.where = where;
        return this;
    }
}
