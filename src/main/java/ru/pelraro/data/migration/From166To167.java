/*
 * The UNIQUE constraint rejects a second pending_operation row with the same account, folder_id,
 * newsletters_only and sender_name, and all four of those columns are NOT NULL. Existing
 * mail_message and mail_thread_representation rows read 0 for is_newsletter. Only the CREATE is
 * skipped when its target already exists.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Creates table pending_operation
 * Adds is_newsletter to mail_message and mail_thread_representation
 */
public class From166To167 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        db.execSQL("CREATE TABLE IF NOT EXISTS `pending_operation` ("
                + "`account` VARCHAR NOT NULL , "
                + "`folder_id` BIGINT NOT NULL , "
                + "`id` INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "`newsletters_only` SMALLINT NOT NULL , "
                + "`sender_name` VARCHAR NOT NULL , "
                + "UNIQUE (`account`,`folder_id"
                + "`,`newsletters_only`,`sender_name`) "
                + ")");
        db.execSQL("ALTER TABLE `mail_message` ADD COLUMN `"
                + "is_newsletter` SMALLINT DEFAULT 0;");
        db.execSQL("ALTER TABLE `mail_thread_representation` ADD COLUMN `"
                + "is_newsletter` SMALLINT DEFAULT 0;");

    }
}
