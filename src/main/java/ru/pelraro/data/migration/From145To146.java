/*
 * Adds a dkim text column to mail_message_content with no default, so existing rows read NULL.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From145To146 implements Migration {

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        String newColumnSQL = "ALTER TABLE mail_message_content ADD COLUMN dkim VARCHAR;";
        database.execSQL(newColumnSQL);
    }
}
