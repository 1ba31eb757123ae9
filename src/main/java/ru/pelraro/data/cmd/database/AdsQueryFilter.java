package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

/**
 * A condition an ads content query adds to its where clause; it may query other tables through
 * the DAOs the provider gives.
 */
public interface AdsQueryFilter {

    void apply(DaoProvider daoProvider, Where<?, ?> where) throws SQLException;

    /**
     * Gives the DAOs of the command that runs the query.
     */
    interface DaoProvider {
        Dao getDao(Class clazz);
    }
}
