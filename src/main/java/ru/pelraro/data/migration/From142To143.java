/*
 * Creates advertising_whitelist_entity with an AUTOINCREMENT id, a rule and a content column.
 * Because of IF NOT EXISTS, a repeat run leaves the table as it is.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From142To143 implements Migration {
    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        database.execSQL("CREATE TABLE IF NOT EXISTS `advertising_whitelist_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `rule` VARCHAR , `content` BIGINT)");
    }

}
