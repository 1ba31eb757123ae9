/*
 * Adds the theme column to the accounts table and makes no other change to the database.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class From209To210: Migration {

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE \'accounts\' ADD COLUMN `theme` VARCHAR DEFAULT ``;")
    }
}
