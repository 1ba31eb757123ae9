/*
 * Rewrites the sender column of three tables so that each stored value is replaced by the email
 * that ParsedAddress gives for it.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase
import ru.pelraro.logic.content.ParsedAddress
import java.sql.SQLException

class From197To198 : Migration {

    /**
     * Reads every value first and only then runs the updates, so the table is not changed while
     * the cursor is still reading it; a table with no rows is just closed.
     */
    private fun normalizeEmailColumn(database: SQLiteDatabase, table: String, column: String) {
        val cursor = database.rawQuery("SELECT $column FROM `$table`;", null)
        if (cursor.count > 0) {
            cursor.moveToFirst()
            val emailsMap = mutableMapOf<String, String>()
            while (!cursor.isAfterLast) {
                val currentVal = cursor.getString(cursor.getColumnIndex(column))
                val email = ParsedAddress(currentVal).email
                // Repeated values collapse into one map entry, so each distinct value costs one
                // UPDATE that covers all of its rows.
                emailsMap[currentVal] = email
                cursor.moveToNext()
            }
            for (mapPair in emailsMap) {
                // The values are bound as parameters, while the table and column names are spliced
                // into the SQL text.
                database.execSQL("UPDATE `$table` SET `$column` = ? where `$column` = ?;", arrayOf(mapPair.value, mapPair.key))
            }
        }
        cursor.close()
    }

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        normalizeEmailColumn(database, "karma_whitelist", "sender")
        normalizeEmailColumn(database, "delete_action", "sender")
        normalizeEmailColumn(database, "karma_unsubscribe_info", "sender")
    }
}
