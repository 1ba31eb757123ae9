/*
 * Adds a nullable my_target_data text column to ads_mediation; existing rows read NULL.
 */
package ru.pelraro.data.migration

import java.sql.SQLException
import org.sqlite.database.sqlite.SQLiteDatabase

internal class From219To220 : Migration {
    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `ads_mediation` ADD COLUMN `my_target_data` TEXT")
    }
}
