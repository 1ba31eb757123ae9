/*
 * Adds BIMI and official-sender flags to the three message-related tables, each a small integer
 * defaulting to 0, so existing rows start at 0. Unlike most migrations here, this class is public
 * rather than internal.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From226To227 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        // The table name is single-quoted here, and SQLite accepts a quoted string in this
        // position as an identifier.
        database.execSQL("ALTER TABLE 'mail_message' ADD COLUMN `is_bimi_msg` SMALLINT DEFAULT 0;")
        database.execSQL("ALTER TABLE 'mail_message' ADD COLUMN `is_bimi_important_msg` SMALLINT DEFAULT 0;")
        database.execSQL("ALTER TABLE 'mail_message' ADD COLUMN `is_official` SMALLINT DEFAULT 0;")
        database.execSQL("ALTER TABLE 'mail_message' ADD COLUMN `is_official_newsletter` SMALLINT DEFAULT 0;")
        database.execSQL("ALTER TABLE 'mail_message_content' ADD COLUMN `is_bimi_msg` SMALLINT DEFAULT 0;")
        database.execSQL("ALTER TABLE 'mail_message_content' ADD COLUMN `is_bimi_important_msg` SMALLINT DEFAULT 0;")
        database.execSQL("ALTER TABLE 'mail_message_content' ADD COLUMN `is_official` SMALLINT DEFAULT 0;")
        database.execSQL("ALTER TABLE 'mail_message_content' ADD COLUMN `is_official_newsletter` SMALLINT DEFAULT 0;")
        // trusted_mail_sender exists only on mail_message_content and is nullable; mail_message
        // and mail_thread_representation get just the four flags.
        database.execSQL("ALTER TABLE 'mail_message_content' ADD COLUMN `trusted_mail_sender` TEXT DEFAULT NULL;")
        database.execSQL("ALTER TABLE 'mail_thread_representation' ADD COLUMN `is_bimi_msg` SMALLINT DEFAULT 0;")
        database.execSQL("ALTER TABLE 'mail_thread_representation' ADD COLUMN `is_bimi_important_msg` SMALLINT DEFAULT 0;")
        database.execSQL("ALTER TABLE 'mail_thread_representation' ADD COLUMN `is_official` SMALLINT DEFAULT 0;")
        database.execSQL("ALTER TABLE 'mail_thread_representation' ADD COLUMN `is_official_newsletter` SMALLINT DEFAULT 0;")
    }

}
