/*
 * Adds send_date, defaulting to 0, to send_message_persist_parameters by overriding migrate
 * directly rather than registering sub-migrations.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From137To138 extends MigrationComposite {
    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        database.execSQL("ALTER TABLE send_message_persist_parameters ADD COLUMN send_date INTEGER default 0;");
    }
}
