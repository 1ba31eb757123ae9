/*
 * Adds a sending_error_message text column, with a declared default, to
 * send_message_persist_parameters.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From136To137 implements Migration {
    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        database.execSQL("ALTER TABLE `send_message_persist_parameters` ADD COLUMN `sending_error_message` VARCHAR default ``;");
    }
}
