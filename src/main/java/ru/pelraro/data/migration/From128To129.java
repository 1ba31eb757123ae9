/*
 * Adds a use_new_send_api column to configuration; existing rows read its default of 0.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From128To129 implements Migration {
    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        String sql = "ALTER TABLE configuration ADD COLUMN use_new_send_api BOOLEAN default 0;";
        database.execSQL(sql);
    }
}
