/*
 * Adds suggested_action and payment_info to notification; both are text columns that stay null in
 * existing rows.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class From211To212 : Migration {

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE notification ADD COLUMN suggested_action VARCHAR DEFAULT NULL;")
        database.execSQL("ALTER TABLE notification ADD COLUMN payment_info VARCHAR DEFAULT NULL;")
    }
}
