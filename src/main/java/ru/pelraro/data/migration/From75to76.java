/*
 * Adds a nullable INTEGER column thread_has_multiple_messages to notification; existing rows get
 * NULL because no default is given.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From75to76 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        db.execSQL("ALTER TABLE notification ADD COLUMN thread_has_multiple_messages INTEGER;");
    }

}
