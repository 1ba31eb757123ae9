/*
 * Adds an is_relevant small-integer flag to mail_message_content, with existing rows set to 0.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

internal class From231To232 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `is_relevant` SMALLINT DEFAULT 0;")
    }
}
