/*
 * Creates two label tables, message_label and thread_label, each linking a label string to a
 * message or thread id and indexed on that id. migrate calls createLabelTable once per table,
 * passing its name, foreign column and index name.
 */
package ru.pelraro.data.migration

import java.sql.SQLException
import org.sqlite.database.sqlite.SQLiteDatabase

private const val TABLE_NAME_MESSAGE_LABEL = "message_label"
private const val INDEX_MESSAGE_COLUMN = "mail_message_index"
private const val TABLE_NAME_THREAD_LABEL = "thread_label"
private const val INDEX_THREAD_COLUMN = "mail_thread_representation_index"

internal class From228To229 : Migration {
    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        createLabelTable(
            database,
            TABLE_NAME_MESSAGE_LABEL,
            "message",
            INDEX_MESSAGE_COLUMN
        )
        createLabelTable(
            database,
            TABLE_NAME_THREAD_LABEL,
            "thread",
            INDEX_THREAD_COLUMN
        )
    }

    /**
     * Both statements use IF NOT EXISTS, so running this on a database that already has the table
     * or index does nothing instead of failing.
     */
    private fun createLabelTable(
        database: SQLiteDatabase,
        tableName: String,
        foreignFieldName: String,
        indexName: String
    ) {
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `$tableName` (" +
                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                    "`$foreignFieldName` INTEGER , " +
                    "`label` VARCHAR )"
        )

        database.execSQL(
            "CREATE INDEX IF NOT EXISTS " +
                    "`$indexName` ON `$tableName` ( `$foreignFieldName` )"
        )
    }
}
