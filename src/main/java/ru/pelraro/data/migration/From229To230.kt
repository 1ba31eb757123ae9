/*
 * Adds user feedback fields to mail_message_content: a nullable category text, and a plate integer
 * that defaults to 0 for existing rows.
 */
package ru.pelraro.data.migration

import java.sql.SQLException
import org.sqlite.database.sqlite.SQLiteDatabase

internal class From229To230 : Migration {
    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE 'mail_message_content' ADD COLUMN `user_feedback_category` TEXT DEFAULT NULL;")
        database.execSQL("ALTER TABLE 'mail_message_content' ADD COLUMN `user_feedback_plate` INT DEFAULT 0;")
    }
}
