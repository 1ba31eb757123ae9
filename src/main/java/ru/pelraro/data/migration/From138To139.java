/*
 * Adds send_date, an INTEGER defaulting to 0, to both mail_message_content and mail_message, so
 * existing rows in each read 0.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From138To139 extends MigrationComposite {
    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        database.execSQL("ALTER TABLE mail_message_content ADD COLUMN send_date INTEGER default 0;");
        database.execSQL("ALTER TABLE mail_message ADD COLUMN send_date INTEGER default 0;");
    }
}
