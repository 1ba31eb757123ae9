/*
 * Adds the nullable owner column to folder, and existing rows hold null there.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class From213To214 : Migration {

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE folder ADD COLUMN owner VARCHAR DEFAULT NULL;")
    }

}
