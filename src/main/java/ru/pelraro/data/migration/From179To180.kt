/*
 * Schema step that creates the smart_reply table and adds three columns to notification; migrate
 * runs the table creation first and the column additions after it.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class From179To180 : Migration {

    /**
     * Each ALTER adds one column whose existing rows read the default 0; running it again fails
     * because SQLite rejects a column name that already exists.
     */
    private fun addNotificationColumns(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE notification ADD COLUMN reply_selected BOOLEAN default 0;")
        database.execSQL("ALTER TABLE notification ADD COLUMN last_request_time BOOLEAN default 0;")
        database.execSQL("ALTER TABLE notification ADD COLUMN " +
                "request_executed_counter BOOLEAN default 0;")
    }

    private fun createSmartReplyTable(database: SQLiteDatabase) {
        // IF NOT EXISTS turns this into a no-op when the table is already present, and _id is
        // assigned automatically on insert.
        database.execSQL("CREATE TABLE IF NOT EXISTS `smart_reply` (`account` VARCHAR , " +
                "`smart_reply_content` VARCHAR , `message_id` VARCHAR , " +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT) ")
    }

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        createSmartReplyTable(database)
        addNotificationColumns(database)
    }
}
