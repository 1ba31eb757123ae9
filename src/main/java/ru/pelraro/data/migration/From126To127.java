/*
 * Removes the avatar column from profile_data by rebuilding the table: rename it, create a new
 * table without avatar, copy the remaining columns, then drop the old table. The rename must come
 * first; otherwise CREATE TABLE IF NOT EXISTS would find the old table and create nothing.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From126To127 implements Migration {

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        renameToOldTable(database);
        createProfileTable(database);
        copyDataFromOldTable(database);
        dropOldTable(database);
    }

    private void renameToOldTable(SQLiteDatabase database) {

        database.execSQL("ALTER TABLE `profile_data` RENAME TO `profile_data_old`");
    }

    private void createProfileTable(SQLiteDatabase database) {

        String createProfileDataTableSql = "CREATE TABLE IF NOT EXISTS `profile_data` (`birthdate` BIGINT , `email` VARCHAR , `_id` INTEGER PRIMARY KEY AUTOINCREMENT , `is_phone_verified` SMALLINT , `name` VARCHAR , `phone` VARCHAR , `surname` VARCHAR )";
        database.execSQL(createProfileDataTableSql);
    }

    private void copyDataFromOldTable(SQLiteDatabase database) {

        // INSERT without a column list fills the columns by position, so this SELECT list follows
        // the new table's column order. _id values are copied, which keeps existing row ids.
        database.execSQL("INSERT INTO `profile_data` SELECT `birthdate`, `email`, `_id`, `is_phone_verified`, `name`, `phone`, `surname` FROM `profile_data_old`");
    }

    private void dropOldTable(SQLiteDatabase database) {

        database.execSQL("DROP TABLE IF EXISTS `profile_data_old`");
    }
}
