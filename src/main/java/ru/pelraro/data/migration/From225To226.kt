/*
 * Replaces advertising_content and interstitial with typed tables that have an autoincrement id,
 * and indexes each by location. Both tables are dropped outright, so any rows in them, including
 * those copied by From224To225, are discarded rather than carried over.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

internal class From225To226 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("DROP TABLE `advertising_content`")
        database.execSQL(
            "CREATE TABLE advertising_content(\n" +
                    "                    id INTEGER PRIMARY KEY AUTOINCREMENT, \n" +
                    "                    settings BIGINT,\n" +
                    "                    frequency INTEGER, \n" +
                    "                    location BIGINT,\n" +
                    "                    sender_regex TEXT)"
        )
        // This CREATE INDEX has no IF NOT EXISTS, so the index name must not already exist.
        database.execSQL("CREATE INDEX `banners_content_location_index` ON `advertising_content` (`location`)")
        database.execSQL("DROP TABLE interstitial")
        database.execSQL(
            "CREATE TABLE interstitial(\n" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                    "location BIGINT,\n" +
                    "timeout BIGINT)"
        )
        database.execSQL("CREATE INDEX `interstitial_location_index` ON `interstitial` (`location`)")
    }
}
