/*
 * Adds is_default to smart_reply, the table created in the 179 to 180 step; existing rows read 0.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class From204To205: Migration {
    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE \'smart_reply\' ADD COLUMN `is_default` BOOLEAN DEFAULT 0;")
    }
}
