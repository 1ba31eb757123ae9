/*
 * Adds highlight_ad_label to ads_mediation as a BOOLEAN defaulting to 1, so existing rows read 1
 * rather than NULL.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.SQLException;
import org.sqlite.database.sqlite.SQLiteDatabase;

public class From162To163 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        db.execSQL("ALTER TABLE `ads_mediation" +
                "` ADD COLUMN `highlight_ad_label` BOOLEAN DEFAULT 1;");
    }
}
