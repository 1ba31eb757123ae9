/*
 * Replaces the configuration table with an empty one, discarding its rows, and creates a new
 * config_plate table.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From87To88 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        // configuration must exist for the plain DROP TABLE. config_plate must not exist yet,
        // because its CREATE has no IF NOT EXISTS.
        db.execSQL("DROP TABLE configuration");
        db.execSQL("CREATE TABLE IF NOT EXISTS `configuration` ("
                + "`id` BIGINT , "
                + "`suggests_from_am` SMALLINT , "
                + "`am_types` VARCHAR , "
                + "`am_domains` VARCHAR , "
                + "`smart_lock_enabled` SMALLINT , "
                + "PRIMARY KEY (`id`) "
                + ") ");
        db.execSQL("CREATE TABLE `config_plate` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "`type` VARCHAR , " +
                "`index` BIGINT , " +
                "`counter` BIGINT , " +
                "`content_id` BIGINT ," +
                "UNIQUE (`id`) )");
    }
}
