/*
 * Adds an INTEGER allow_disable_ad column to configuration with default 1, so existing rows read
 * 1.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From121To122 implements Migration {

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        database.execSQL("ALTER TABLE " + "configuration" + " ADD COLUMN `allow_disable_ad` INTEGER DEFAULT 1");
    }
}
