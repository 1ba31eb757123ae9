/*
 * Empties four mail tables and replaces mais_attachments with a new mails_attachments table. It
 * then adds two counter columns to the two other attachment tables.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From88To89 implements Migration {

    /**
     * Adds times_downloaded and times_requested, each INTEGER with default 0, to every table
     * given, so existing rows read 0. Example: for mais_attachlinks the first statement is ALTER
     * TABLE mais_attachlinks ADD COLUMN times_downloaded INTEGER default 0;. Adding a column that
     * already exists throws.
     */
    private void addTimesColumns(SQLiteDatabase db, String... tables) {
        for (String table : tables) {
            db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER default 0;", table, "times_downloaded"));
            db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER default 0;", table, "times_requested"));
        }
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        db.execSQL("DELETE FROM mail_message_content");
        db.execSQL("DELETE FROM mails_cloud_attachments");
        db.execSQL("DELETE FROM mais_attachlinks");
        db.execSQL("DELETE FROM mais_attachments");

        db.execSQL("DROP TABLE mais_attachments");
        // The new table already has both counter columns, so it is not passed to addTimesColumns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `mails_attachments` " +
                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT , `account` VARCHAR , `original_body_len` BIGINT , " +
                "`content_type` VARCHAR , `host` VARCHAR , `name` VARCHAR , `show_name` VARCHAR , `size` VARCHAR , " +
                "`mMessageContent_id` INTEGER , `_id` VARCHAR , `show_thumbnail` SMALLINT , `times_downloaded` INTEGER , " +
                "`times_requested` INTEGER , `url_name` VARCHAR , " +
                "UNIQUE (`account`,`mMessageContent_id`,`_id`) ) ");
        addTimesColumns(db, "mails_cloud_attachments", "mais_attachlinks");
    }

}
