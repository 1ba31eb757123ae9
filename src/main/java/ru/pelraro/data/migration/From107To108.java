/*
 * Adds three call-to-action columns to ads_mediation: a text title, an integer border colour and a
 * boolean visibility flag. Existing rows get NULL in each.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From107To108 implements Migration {
    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        db.execSQL("ALTER TABLE ads_mediation ADD COLUMN call_to_action_title TEXT;");
        db.execSQL("ALTER TABLE ads_mediation ADD COLUMN call_to_action_border_color INTEGER;");
        db.execSQL("ALTER TABLE ads_mediation ADD COLUMN call_to_action_visibility BOOLEAN;");
    }
}
