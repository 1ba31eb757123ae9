/*
 * Adds a sender_validator text column, with a declared default, to advertising_banners.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From132To133 implements Migration {

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        database.execSQL("ALTER TABLE `advertising_banners` ADD COLUMN `sender_validator` VARCHAR default ``;");
    }
}
