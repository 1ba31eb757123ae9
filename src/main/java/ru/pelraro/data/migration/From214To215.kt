/*
 * Adds a nullable banner_id_extra integer column to ads_mediation, so existing rows read NULL
 * until written.
 */
package ru.pelraro.data.migration

import java.sql.SQLException
import org.sqlite.database.sqlite.SQLiteDatabase

internal class From214To215 : Migration {
    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE ads_mediation ADD COLUMN banner_id_extra BIGINT DEFAULT NULL;")
    }
}
