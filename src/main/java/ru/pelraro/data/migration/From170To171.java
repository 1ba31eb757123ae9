/*
 * Adds last_senders to meta_threads; SQLite requires a non-NULL default when adding a NOT NULL
 * column, so existing rows get '[]'.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From170To171 implements Migration {
    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        db.execSQL("ALTER TABLE `meta_threads` ADD COLUMN `last_senders"
                + "` VARCHAR NOT NULL DEFAULT '[]';");
    }
}
