/*
 * Adds meta_taxi to mail_message_content only when the column is absent, so a table that already
 * has it is left unchanged.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class From198To199: Migration {
    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        // LIMIT 0 returns no rows but still exposes the column names.
        val cursor = database.rawQuery("select * from `mail_message_content` limit 0", emptyArray())
        val columnNames = cursor.columnNames
        val isColumnWereAdded = columnNames.contains("meta_taxi")
        cursor.close()

        if (!isColumnWereAdded) {
            database.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `meta_taxi` VARCHAR default ''")
        }
    }
}
