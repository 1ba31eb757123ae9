/*
 * Turns folders back into ordinary user folders with system cleared when they have no owner, are
 * not top level (parent_id other than -1) and carry one of the listed types.
 */
package ru.pelraro.data.migration

import java.sql.SQLException
import org.sqlite.database.sqlite.SQLiteDatabase

internal class From223To224 : Migration {
    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {

        listOf(
            "inbox",
            "sent",
            "trash",
            "child_trash",
            "drafts",
            "archive",
            "outbox"
        ).forEach { type ->
            database.execSQL("UPDATE `folder` SET `type` = 'user', `system`= 0 WHERE `owner` IS NULL AND `parent_id` <> -1 AND `type` == '$type'")
        }

    }
}
