/*
 * Adds a drawables_res BIGINT column to configuration and creates the drawable_entries table. The
 * CREATE statement has no IF NOT EXISTS, so running this step on a database that already has the
 * table throws.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From99To100 implements Migration {

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        database.execSQL("ALTER TABLE configuration ADD COLUMN drawables_res BIGINT;");
        final String createDrawablesResDmlTemplate = "CREATE TABLE `drawable_entries` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "`drawable_key` VARCHAR ," +
                "`drawable_url_value` VARCHAR ," +
                "`screen_size_type` VARCHAR ," +
                "`content_id` BIGINT ," +
                "UNIQUE (`id`) )";
        database.execSQL(createDrawablesResDmlTemplate);
    }
}
