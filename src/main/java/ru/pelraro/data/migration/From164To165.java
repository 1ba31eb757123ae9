/*
 * Adds meta_categories to mail_message_content as a VARCHAR defaulting to an empty string, so
 * existing rows read '' rather than NULL.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From164To165 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        db.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `meta_categories"
                + "` VARCHAR DEFAULT '';");
    }
}
