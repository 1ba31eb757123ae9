/*
 * Adds a nullable INTEGER show_times_limit column to config_plate; rows that already exist get
 * NULL.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From113To114 implements Migration {

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        database.execSQL("ALTER TABLE config_plate ADD COLUMN show_times_limit INTEGER;");
    }

}
