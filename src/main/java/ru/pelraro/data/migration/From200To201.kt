/*
 * Adds content_length to mails_attachments and fills it from original_body_len for every existing
 * row.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class From200To201: Migration {
    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        // The column has no default, so it stays null until the UPDATE below runs.
        database.execSQL("ALTER TABLE `mails_attachments` ADD COLUMN `content_length` INTEGER;")
        database.execSQL("UPDATE `mails_attachments` SET `content_length` = `original_body_len`;")
    }
}
