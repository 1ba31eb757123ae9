/*
 * Runs three statements in order. meta_threads is created only if absent, but each ADD COLUMN on
 * folder throws if its column already exists, so the migration cannot run twice without error.
 * Existing folder rows read 0 for system and metathread, and in meta_threads only mark_time and
 * move_time accept NULL.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Creates table meta_threads and adds the columns `system` and `metathread` to folder
 *
 */
public class From160To161 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        db.execSQL("CREATE TABLE IF NOT EXISTS `meta_threads` (`account` VARCHAR NOT NULL , `category` VARCHAR NOT NULL , `date` BIGINT NOT NULL , `folder_id` BIGINT NOT NULL , `folder_name` VARCHAR NOT NULL , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `last_domains` VARCHAR NOT NULL , `local_last_message_id` VARCHAR NOT NULL , `mark_time` BIGINT , `move_time` BIGINT , `messages_count` INTEGER NOT NULL , `new_emails_count` INTEGER NOT NULL , `priority` VARCHAR NOT NULL , `server_last_message_id` VARCHAR NOT NULL , `unread_count` BIGINT NOT NULL ) ");
        db.execSQL("ALTER TABLE `folder` ADD COLUMN `"
                + "system` BOOLEAN DEFAULT 0;");
        db.execSQL("ALTER TABLE `folder` ADD COLUMN `"
                + "metathread` BOOLEAN DEFAULT 0;");
    }
}
