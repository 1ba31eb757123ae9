/*
 * Adds an is_archive flag to folder with no default, so existing folders read NULL, and creates
 * archive_sync_info, which records a mail or thread moving between folders with its login and
 * time.
 */
package ru.pelraro.data.migration

import java.sql.SQLException
import org.sqlite.database.sqlite.SQLiteDatabase

internal class From216To217 : Migration {
    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `folder` ADD COLUMN `is_archive` BOOLEAN;")
        database.execSQL("CREATE TABLE IF NOT EXISTS `archive_sync_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `login` VARCHAR , `mail_id` VARCHAR , `is_thread` BOOLEAN , `folder_from` BIGINT , `folder_destination_id` BIGINT , `move_time` BIGINT);")
    }
}
