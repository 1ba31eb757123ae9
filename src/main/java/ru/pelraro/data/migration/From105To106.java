/*
 * Adds a type column to ads_mediation. It then rebuilds advertising_banners with four columns: the
 * table is renamed to advertising_banners_old, recreated, filled with id, can_be_closed,
 * close_timestamp and content, and the old copy is dropped.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From105To106 implements Migration {

    private void copyDataFromOld(SQLiteDatabase database) {
        // The INSERT names no target columns, so this SELECT list must match the new table's
        // column order one for one.
        database.execSQL("INSERT INTO `advertising_banners` SELECT " +
                "`id`, " +
                "`can_be_closed`, " +
                "`close_timestamp`, " +
                "`content` " +
                "FROM `advertising_banners_old`");
    }

    private void createTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `advertising_banners` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "`can_be_closed` SMALLINT , " +
                "`close_timestamp` BIGINT, " +
                "`content` BIGINT" +
                ")");
    }

    private void dropOldTable(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS `advertising_banners_old`");
    }

    private void renameToOld(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE `advertising_banners` RENAME TO `advertising_banners_old`");
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        db.execSQL("ALTER TABLE `ads_mediation` ADD COLUMN `type` TEXT;");
        renameToOld(db);
        createTable(db);
        copyDataFromOld(db);
        dropOldTable(db);
    }
}
