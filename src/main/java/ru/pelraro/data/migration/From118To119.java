/*
 * Adds a boolean column to configuration with default 1, so every existing row and any insert that
 * omits the column read 1.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.SQLException;
import org.sqlite.database.sqlite.SQLiteDatabase;

public class From118To119 implements Migration {

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        final String alterTableQuery = "ALTER TABLE configuration ADD COLUMN check_facebook_installed BOOLEAN default 1;";
        database.execSQL(alterTableQuery);
    }

}
