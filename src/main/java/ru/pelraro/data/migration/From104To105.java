/*
 * Adds light_mode_enabled to configuration, declared BOOLEAN with default 0, so existing rows get
 * 0.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From104To105 implements Migration {
    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        db.execSQL("ALTER TABLE configuration ADD COLUMN light_mode_enabled BOOLEAN default 0;");
    }
}
