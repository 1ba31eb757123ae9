/*
 * Adds push_ack_url to notification with an explicit NULL default, so existing rows read NULL.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From168To169 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        db.execSQL("ALTER TABLE `notification` ADD COLUMN `push_ack_url` STRING DEFAULT NULL;");
    }
}
