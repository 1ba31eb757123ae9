/*
 * Adds a nullable ad_choices text column to ads_mediation; existing rows read NULL.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

internal class From230To231 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        //ads_mediation
        database.execSQL("ALTER TABLE `ads_mediation` ADD COLUMN `ad_choices` TEXT;")
    }
}
