/*
 * Creates three tables, delete_action, karma_whitelist and karma_unsubscribe_info, each guarded by
 * IF NOT EXISTS so an existing table with that name is left untouched.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class From194To195 : Migration {

    private fun createDeleteActionTable(database: SQLiteDatabase) {
        // UNIQUE (account, mail) allows one row per account and mail pair, so an insert repeating
        // a pair fails under SQLite's default conflict handling; every column except _id is NOT
        // NULL.
        database.execSQL("CREATE TABLE IF NOT EXISTS `delete_action` (`account` VARCHAR NOT NULL , `delete_date` BIGINT NOT NULL , `_id` INTEGER PRIMARY KEY AUTOINCREMENT , `mail` VARCHAR NOT NULL , `sender` VARCHAR NOT NULL , `weight` INTEGER NOT NULL , UNIQUE (`account`,`mail`) ) ")
    }

    private fun createKarmaUnsubscribeInfoTable(database: SQLiteDatabase) {
        // Here the key is named id rather than _id, and every other column may be null.
        database.execSQL("CREATE TABLE IF NOT EXISTS `karma_unsubscribe_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `sender` VARCHAR , `account` VARCHAR , `message_id` VARCHAR ) ")
    }

    private fun createKarmaWhitelistTable(database: SQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `karma_whitelist` (`account` VARCHAR NOT NULL , `_id` INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "`sender` VARCHAR NOT NULL ) ")
    }

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        createDeleteActionTable(database)
        createKarmaWhitelistTable(database)
        createKarmaUnsubscribeInfoTable(database)
    }
}
