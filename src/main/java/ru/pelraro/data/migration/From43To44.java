/*
 * Creates the tables for mail filters and their conditions. filters_table holds one row per filter
 * with its destination folder, account, from value and flags. filter_conditions_table holds
 * name/value pairs pointing to a filter through filter_id. Both statements use IF NOT EXISTS, so
 * running this where the tables already exist changes nothing.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "From43To44")
public class From43To44 implements Migration {

    private static final Log log = Log.getLog(From43To44.class);

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        log.v("start");
        // Each table has its own AUTOINCREMENT id, so SQLite never reuses an id of that table
        // after rows are deleted.
        final String sql = "CREATE TABLE IF NOT EXISTS `filters_table` " +
                "(" +
                    "`_id` VARCHAR , " +
                    "`dest_folder` BIGINT , " +
                    "`dest_folder_name` VARCHAR , " +
                    "`account` VARCHAR , " +
                    "`from` VARCHAR , " +
                    "`is_enabled` SMALLINT , " +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                    "`mark_read` SMALLINT , " +
                    "UNIQUE (`id`, `account`) " +
                ") ";
        db.execSQL(sql);
        db.execSQL("CREATE TABLE IF NOT EXISTS `filter_conditions_table` (" +
                "`value` VARCHAR , " +
                "`filter_id` VARCHAR , " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "`name` VARCHAR " +
                ") ");
        log.v("end");
    }
}
