/*
 * Adds a fetch_period_seconds integer column to configuration, which is NULL for existing rows.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From108To109 implements Migration {
    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        db.execSQL("ALTER TABLE configuration ADD COLUMN fetch_period_seconds INTEGER;");
    }
}
