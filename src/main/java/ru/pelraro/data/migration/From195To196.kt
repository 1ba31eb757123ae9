/*
 * Adds the meta_taxi column to mail_message_content and creates the address table if it is
 * missing.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class From195To196 : Migration {

    private fun createAddressTable(database: SQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS " +
                "`address` (`account` VARCHAR , `latitude` VARCHAR , " +
                "`longitude` VARCHAR , `msg_id` VARCHAR , " +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT) ")
    }

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        // Runs before the table creation; existing rows read the empty string in meta_taxi.
        database.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `meta_taxi` VARCHAR default ''")
        createAddressTable(database)
    }
}
