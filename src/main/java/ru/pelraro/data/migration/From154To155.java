/*
 * Adds smart_reply to mail_message_content as a SMALLINT defaulting to 0, so existing rows read 0
 * rather than NULL.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From154To155 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        db.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `"
                + "smart_reply` SMALLINT DEFAULT 0;");
    }
}
