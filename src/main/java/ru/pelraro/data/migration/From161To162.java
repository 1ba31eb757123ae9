/*
 * Adds transaction_category to send_message_persist_parameters with default NO_CATEGORIES, so
 * every existing row reads that value instead of NULL.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From161To162 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        db.execSQL("ALTER TABLE send_message_persist_parameters ADD COLUMN transaction_category VARCHAR default 'NO_CATEGORIES';");
    }

}
