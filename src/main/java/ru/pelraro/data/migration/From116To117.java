/*
 * Adds a BOOLEAN counter_badge_enabled column to configuration with no default, so existing rows
 * read NULL for it.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From116To117 implements Migration {

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        final String alterTableQuery = "ALTER TABLE configuration ADD COLUMN counter_badge_enabled BOOLEAN;";
        database.execSQL(alterTableQuery);
    }

}
