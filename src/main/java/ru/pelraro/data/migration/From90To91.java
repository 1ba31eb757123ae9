/*
 * Moves attachment rows from mais_attachments into a new mails_attachments table. It acts only
 * when the first table exists and the second does not, so a database that already has
 * mails_attachments is left unchanged.
 */
package ru.pelraro.data.migration;

import android.database.Cursor;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From90To91 implements Migration {

    /**
     * Counts sqlite_master entries of type table with the given name. Returns false for a null
     * name, a null or closed database, or no match. The cursor is closed in finally even when the
     * query throws.
     */
    private boolean tableExists(SQLiteDatabase db, String table) {
        if (table == null || db == null || !db.isOpen()) return false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] {"table", table});
            int count = 0;
            if (cursor != null && cursor.moveToFirst()) count = cursor.getInt(0);
            return count > 0;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        if (tableExists(db, "mais_attachments") && !tableExists(db, "mails_attachments")) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `mails_attachments` " +
                    "(`id` INTEGER PRIMARY KEY AUTOINCREMENT , `account` VARCHAR , `original_body_len` BIGINT , " +
                    "`content_type` VARCHAR , `host` VARCHAR , `name` VARCHAR , `show_name` VARCHAR , `size` VARCHAR , " +
                    "`mMessageContent_id` INTEGER , `_id` VARCHAR , `show_thumbnail` SMALLINT , `times_downloaded` INTEGER , " +
                    "`times_requested` INTEGER , `url_name` VARCHAR , " +
                    "UNIQUE (`account`,`mMessageContent_id`,`_id`) ) ");
            // SELECT * copies by position, so mais_attachments must have the same column count and
            // order as the table just created.
            db.execSQL("INSERT INTO mails_attachments SELECT * FROM mais_attachments");
            db.execSQL("DROP TABLE mais_attachments");
        }
    }
}
