/*
 * Adds mail_check_disabled to accounts as a SMALLINT with default 0, so every existing account row
 * reads 0.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From156To157 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        db.execSQL("ALTER TABLE `accounts` ADD COLUMN `"
                + "mail_check_disabled` SMALLINT DEFAULT 0;");
    }
}
