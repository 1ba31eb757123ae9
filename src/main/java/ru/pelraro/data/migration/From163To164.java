/*
 * Adds time and sync columns to folder, then rebuilds meta_threads without mark_time and move_time
 * and carries those two values over to the matching folder rows. The columns are added first
 * because restoreFolderTimes writes into them. The old table is renamed rather than dropped, so
 * its rows can be copied and read before it is removed.
 */
package ru.pelraro.data.migration;

import android.database.Cursor;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From163To164 implements Migration {
    private void recreateMetaThreads(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE `meta_threads` RENAME TO `meta_threads_tmp`;");
        db.execSQL("CREATE TABLE IF NOT EXISTS `meta_threads` ("
                + "`account` VARCHAR NOT NULL , "
                + "`category` VARCHAR NOT NULL , "
                + "`date` BIGINT NOT NULL , "
                + "`folder_id` BIGINT NOT NULL , "
                + "`folder_name` VARCHAR NOT NULL , "
                + "`id` INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "`last_domains` VARCHAR NOT NULL , "
                + "`local_last_message_id` VARCHAR NOT NULL , "
                + "`messages_count` INTEGER NOT NULL , "
                + "`new_emails_count` INTEGER NOT NULL , "
                + "`priority` VARCHAR NOT NULL , "
                + "`server_last_message_id` VARCHAR NOT NULL , "
                + "`unread_count` BIGINT NOT NULL ) ");
        // INSERT without a column list depends on the SELECT naming columns in the new table's
        // declared order, and copying id lets rows keep their keys.
        db.execSQL("INSERT INTO `meta_threads`"
                + " SELECT `account`, `category`, `date`, `folder_id`, `folder_name`,"
                + "`id`, `last_domains`, `local_last_message_id`, `messages_count`,"
                + "`new_emails_count`, `priority`, `server_last_message_id`, `unread_count`"
                + " FROM `meta_threads_tmp`;");
        // This has to run before the drop, because it reads meta_threads_tmp.
        restoreFolderTimes(db);
        db.execSQL("DROP TABLE `meta_threads_tmp`;");
    }

    private void restoreFolderTimes(SQLiteDatabase db) {
        // A row with folder_id 7, mark_time 100, move_time 200 and account a sets move_time 200
        // and mark_time 100 on the folder row with _id 7 and account a; when several rows share a
        // folder, the last one read wins.
        Cursor cursor = db.rawQuery("SELECT `folder_id`, `mark_time`, `move_time`, `account` FROM `meta_threads_tmp`;", new String[0]);
        try {
            while (cursor.moveToNext()) {
                long folderId = cursor.getLong(0);
                long markTime = cursor.getLong(1);
                long moveTime = cursor.getLong(2);
                String account = cursor.getString(3);
                // the account name is bound as an argument so quotes in it cannot break the statement
                db.execSQL("UPDATE `folder" +
                        "` SET `move_time" +
                        "` = " + moveTime + ", `mark_time" +
                        "` =" + markTime + " WHERE `_id` = " + folderId + " AND `account` = ?",
                        new Object[]{account});
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        // Existing folder rows get 0 in the three BIGINT columns and an empty string in
        // server_last_message_id.
        db.execSQL("ALTER TABLE `folder" +
                "` ADD COLUMN `move_time` BIGINT DEFAULT 0;");
        db.execSQL("ALTER TABLE `folder" +
                "` ADD COLUMN `mark_time` BIGINT DEFAULT 0;");
        db.execSQL("ALTER TABLE `folder" +
                "` ADD COLUMN `server_last_modified` BIGINT DEFAULT 0;");
        db.execSQL("ALTER TABLE `folder" +
                "` ADD COLUMN `server_last_message_id` VARCHAR DEFAULT '';");
        recreateMetaThreads(db);
    }
}
