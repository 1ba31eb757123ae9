/*
 * Adds a nullable TEXT column bid to ads_mediation, splicing the table name into backticks, and
 * existing rows hold NULL there.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.SQLException;
import org.sqlite.database.sqlite.SQLiteDatabase;

public class From151To152 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        String tableName = "ads_mediation";
        db.execSQL("ALTER TABLE `" + tableName + "` ADD COLUMN `bid` TEXT;");
    }
}
