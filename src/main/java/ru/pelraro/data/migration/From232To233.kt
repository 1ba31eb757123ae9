/*
 * Adds meta_go_to_action to mail_message and mail_thread_representation; a NOT NULL column added
 * this way needs a default, so existing rows get the text {}.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

internal class From232To233 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `mail_message` ADD COLUMN `meta_go_to_action` TEXT NOT NULL DEFAULT '{}';")
        database.execSQL("ALTER TABLE `mail_thread_representation` ADD COLUMN `meta_go_to_action` TEXT NOT NULL DEFAULT '{}';")
    }
}
