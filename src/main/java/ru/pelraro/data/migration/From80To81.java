/*
 * Adds four nullable columns to configuration: INTEGER smart_lock_enabled and suggests_from_am,
 * and TEXT am_domains and am_types. Existing rows get NULL in each, as no defaults are given.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From80To81 implements Migration {
    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        db.execSQL("ALTER TABLE configuration ADD COLUMN smart_lock_enabled INTEGER;");
        db.execSQL("ALTER TABLE configuration ADD COLUMN suggests_from_am INTEGER;");
        db.execSQL("ALTER TABLE configuration ADD COLUMN am_domains TEXT;");
        db.execSQL("ALTER TABLE configuration ADD COLUMN am_types TEXT;");
    }
}
