/*
 * Version step from 206 to 207 whose migrate runs no statements.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class From206To207: Migration {
    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
    }
}
