/*
 * Adds a trusted_url_name text column to mail_message_content with no default, so existing rows
 * read NULL.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From144To145 implements Migration {

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        String normalName = "ALTER TABLE mail_message_content ADD COLUMN trusted_url_name VARCHAR;";

        database.execSQL(normalName);

    }
}
