/*
 * Adds transaction_category to mail_message_content; every existing row is filled with the text
 * NO_CATEGORIES rather than NULL.
 */
package ru.pelraro.data.migration

import java.sql.SQLException
import org.sqlite.database.sqlite.SQLiteDatabase

internal class From218To219 : Migration {
    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `transaction_category` VARCHAR default 'NO_CATEGORIES'")
    }
}
