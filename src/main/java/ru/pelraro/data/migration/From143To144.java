/*
 * Adds an _id_error_status text column, with a declared default, to
 * send_message_persist_parameters.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From143To144 implements Migration {

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        String sql = "ALTER TABLE send_message_persist_parameters ADD COLUMN `_id_error_status` VARCHAR default `DEFAULT`;";
        database.execSQL(sql);
    }
}
