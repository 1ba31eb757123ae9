/*
 * Adds a nullable image_url VARCHAR column to ads_mediation, naming the table through a local
 * string, and existing rows hold NULL.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From155To156 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        String tableName = "ads_mediation";
        db.execSQL("ALTER TABLE `" + tableName + "` ADD COLUMN `image_url` VARCHAR");
    }
}
