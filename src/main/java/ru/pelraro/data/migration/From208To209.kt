/*
 * Adds with_smart_reply to mail_thread with the default 'UNSET'.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class From208To209: Migration {
    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `mail_thread` ADD COLUMN `with_smart_reply` VARCHAR DEFAULT 'UNSET';")
        // Sets 'UNSET' on any row where the column holds null.
        database.execSQL("UPDATE `mail_thread` SET `with_smart_reply` = 'UNSET' WHERE `with_smart_reply` IS NULL")
    }
}
