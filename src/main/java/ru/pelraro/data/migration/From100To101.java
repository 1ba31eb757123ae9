/*
 * Adds a has_images flag to mail_message_content and sets it to 1 where the formatted HTML body
 * contains "<img". SQLite's LIKE ignores ASCII case here.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From100To101 implements Migration {

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        database.execSQL("ALTER TABLE mail_message_content ADD COLUMN `has_images` INTEGER DEFAULT 0");
        database.execSQL("UPDATE mail_message_content  " +
                "SET `has_images` = 1 " +
                "WHERE `formatted_html_body` LIKE '%<img%'");
    }
}
