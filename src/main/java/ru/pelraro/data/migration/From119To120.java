/*
 * Adds a BOOLEAN add_contact_footer_enabled column to configuration without a default, which
 * leaves existing rows with NULL.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From119To120 implements Migration {

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        final String alterTableQuery = "ALTER TABLE configuration ADD COLUMN add_contact_footer_enabled BOOLEAN;";
        database.execSQL(alterTableQuery);
    }

}
