/*
 * Adds a nullable is_sender_verified flag to mail_thread_representation and mail_message; with no
 * default, existing rows read NULL rather than 0.
 */
package ru.pelraro.data.migration

import java.sql.SQLException
import org.sqlite.database.sqlite.SQLiteDatabase

internal class From227To228 : Migration {
    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `mail_thread_representation` ADD COLUMN `is_sender_verified` BOOLEAN;")
        database.execSQL("ALTER TABLE `mail_message` ADD COLUMN `is_sender_verified` BOOLEAN;")
    }
}
