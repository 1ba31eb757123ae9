/*
 * Adds a settings_synced integer column to accounts, with existing and new rows defaulting to 0.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From102To103 implements Migration {
    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        db.execSQL("ALTER TABLE `accounts` ADD COLUMN `settings_synced` INTEGER DEFAULT 0");
    }
}
