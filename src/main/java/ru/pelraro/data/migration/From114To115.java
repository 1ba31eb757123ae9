/*
 * Adds a BOOLEAN libverify_enabled column to configuration with no default, so rows present before
 * this migration hold NULL there.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From114To115 implements Migration {

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        final String alterTableQuery = "ALTER TABLE configuration ADD COLUMN libverify_enabled BOOLEAN;";
        database.execSQL(alterTableQuery);
    }

}
