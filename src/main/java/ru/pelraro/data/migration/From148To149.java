/*
 * Creates recent_search if it is absent, with an AUTOINCREMENT id; search_text is the only column
 * that must not be NULL.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From148To149 implements Migration {
    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        database.execSQL("CREATE TABLE IF NOT EXISTS `recent_search` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `search_text` VARCHAR NOT NULL, `search_type` VARCHAR, `search_date` INTEGER)");
    }
}
