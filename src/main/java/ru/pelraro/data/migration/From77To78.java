/*
 * Rebuilds mail_thread_representation through a temporary table so that it gains a UNIQUE
 * constraint on the pair folder_id and mail_thread. Rows are copied, the old table is dropped and
 * the temporary one takes its name; these steps must run in this order.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From77To78 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        db.execSQL("CREATE TABLE `mail_thread_representation_temp` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT , `blind_copy` VARCHAR , `copy` VARCHAR , `date` VARCHAR , `length_flagged` INTEGER , `folder_id` BIGINT , `from` VARCHAR , `has_attach` SMALLINT , `is_forward` SMALLINT , `is_reply` SMALLINT , `last` VARCHAR , `changes` INTEGER , `changes_payload` BLOB , `mail_thread` INTEGER , `messages_count` INTEGER , `snippet` VARCHAR , `subject` VARCHAR , `to` VARCHAR , `length_unread` INTEGER , UNIQUE (`folder_id`,`mail_thread`) )");
        // _id is left out of the copy, so rows receive fresh AUTOINCREMENT ids. Two old rows that
        // share a folder_id and mail_thread pair violate the UNIQUE constraint and make this
        // INSERT throw.
        db.execSQL("INSERT INTO mail_thread_representation_temp (`blind_copy`, `copy`, `date`, `length_flagged`, `folder_id`, `from`, `has_attach`, `is_forward`, `is_reply`  , `last`  , `changes`  , `changes_payload` , `mail_thread`  , `messages_count`  , `snippet`  , `subject`  , `to`  , `length_unread`) SELECT `blind_copy`, `copy`, `date`, `length_flagged`, `folder_id`, `from`, `has_attach`, `is_forward`, `is_reply`  , `last`  , `changes`  , `changes_payload` , `mail_thread`  , `messages_count`  , `snippet`  , `subject`  , `to`  , `length_unread` FROM mail_thread_representation;");
        // Dropping only after the copy keeps the old data if the INSERT fails.
        db.execSQL("DROP TABLE mail_thread_representation;");
        db.execSQL("ALTER TABLE mail_thread_representation_temp RENAME TO mail_thread_representation;");
    }


}
