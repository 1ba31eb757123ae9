/*
 * Adds two nullable TEXT columns, social_type and tracking_url, to config_plate; SQLite rejects
 * the statement if either column already exists.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From98To99 implements Migration {
    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        database.execSQL("ALTER TABLE config_plate  ADD COLUMN social_type TEXT;");
        database.execSQL("ALTER TABLE config_plate  ADD COLUMN tracking_url TEXT;");
    }
}
