/*
 * Creates profile_data if it is missing, with an autoincrement _id key and nullable columns for
 * avatar, names, email, phone, a phone-verified flag and a BIGINT birthdate.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From117To118 implements Migration {

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        String createProfileDataTableSql = "CREATE TABLE IF NOT EXISTS `profile_data` (`avatar` VARCHAR , `birthdate` BIGINT , `email` VARCHAR , `_id` INTEGER PRIMARY KEY AUTOINCREMENT , `is_phone_verified` SMALLINT , `name` VARCHAR , `phone` VARCHAR , `surname` VARCHAR )";
        database.execSQL(createProfileDataTableSql);
    }

}
