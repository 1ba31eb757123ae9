/*
 * Drops configuration and config_plate and recreates both empty, with the schema From92To93 also
 * uses. It then creates a new string_entries table, and rows in the two dropped tables are lost.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From95To96 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        // Both DROP TABLE statements need the tables present. The config_plate and string_entries
        // CREATE statements carry no IF NOT EXISTS, so string_entries must not exist yet.
        db.execSQL("DROP TABLE configuration");
        db.execSQL("DROP TABLE config_plate");
        db.execSQL("CREATE TABLE IF NOT EXISTS `configuration` (`id` BIGINT , `suggests_from_am` SMALLINT , " +
                "`am_types` VARCHAR , `am_domains` VARCHAR , `smart_lock_enabled` SMALLINT , PRIMARY KEY (`id`) ) ");
        db.execSQL("CREATE TABLE `config_plate` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "`type` VARCHAR ,`non_unique_type_id` VARCHAR ," +
                "`img_url` VARCHAR ,`summary` VARCHAR ,`btn_text` VARCHAR ," +
                "`domains_string` VARCHAR ,`custom_plate_info` BLOB ," +
                "`index` BIGINT , `counter` BIGINT , `content_id` BIGINT ,UNIQUE (`id`) )");
        db.execSQL("CREATE TABLE `string_entries` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "`string_key` VARCHAR ,`string_value` VARCHAR ," +
                "`string_locale` VARCHAR ,`country_code` VARCHAR ," +
                "`height` VARCHAR ,`width` VARCHAR ,`orientation` VARCHAR ," +
                "`content_id` BIGINT ,UNIQUE (`id`) )");
    }
}
