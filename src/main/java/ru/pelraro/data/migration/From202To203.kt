/*
 * Adds is_with_remove_entity to undo_operations; existing rows read the default 0.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class From202To203: Migration {

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `undo_operations` ADD COLUMN `is_with_remove_entity` BOOLEAN default 0;")
    }
}
