/*
 * One schema step, applied with SQL to an already open database.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public interface Migration {
    void migrate(SQLiteDatabase database) throws SQLException;
}
