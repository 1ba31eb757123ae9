/*
 * Creates the order_item table with an index on its mail_thread column, then adds order and
 * delivery columns to mail_thread and mail_message. All of these new columns are nullable and have
 * no defaults.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class From203To204: Migration {

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `order_item` (`account` VARCHAR , `_id` INTEGER PRIMARY KEY AUTOINCREMENT , `img` VARCHAR , `name` VARCHAR , `mail_thread` INTEGER , `itemUrl` VARCHAR ) ")
        // IF NOT EXISTS skips creation whenever an index with this name already exists, whichever
        // table it is on.
        database.execSQL("CREATE INDEX IF NOT EXISTS `mail_thread_representation_thread_index` ON `order_item` ( `mail_thread` )")
        // SQLite accepts the single-quoted table name as an identifier in this statement.
        database.execSQL("ALTER TABLE \'mail_thread\' ADD COLUMN `order_url` VARCHAR;")
        database.execSQL("ALTER TABLE \'mail_thread\' ADD COLUMN `order_shop_url` VARCHAR;")
        database.execSQL("ALTER TABLE \'mail_thread\' ADD COLUMN `delivery_date` BIGINT;")
        database.execSQL("ALTER TABLE \'mail_message\' ADD COLUMN `order_status` VARCHAR;")
        database.execSQL("ALTER TABLE \'mail_message\' ADD COLUMN `order_extend_status` VARCHAR;")
    }
}
