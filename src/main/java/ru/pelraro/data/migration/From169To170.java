/*
 * Creates pong_url, with an autoincrement id and a nullable url, only when the table is absent, so
 * an existing table keeps its current schema.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From169To170 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        db.execSQL("CREATE TABLE IF NOT EXISTS `pong_url` ("
                + "`id` INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "`url` VARCHAR , "
                + "UNIQUE (`id`) "
                + ") ");
    }
}
