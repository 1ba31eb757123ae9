/*
 * Adds eight INTEGER columns to ads_mediation, writing each default into its ALTER statement with
 * String.format. Six defaults come from Color, and the other two are the literals 0 and 4.
 */
package ru.pelraro.data.migration;

import android.graphics.Color;

import java.sql.SQLException;
import java.util.Locale;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From147To148 implements Migration {
    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        String fieldNameSQL = "ALTER TABLE ads_mediation ADD COLUMN cta_btn_bg_color INTEGER default %d;";
        String fieldAdMarkTextColorSQL = "ALTER TABLE ads_mediation ADD COLUMN ad_mark_text_color INTEGER default %d;";
        String fieldSubjectTextColorSQL = "ALTER TABLE ads_mediation ADD COLUMN subject_text_color INTEGER default %d;";
        String fieldSnippetTextColorSQL = "ALTER TABLE ads_mediation ADD COLUMN snippet_text_color INTEGER default %d;";
        String fieldAdFrameTickness = "ALTER TABLE ads_mediation ADD COLUMN frame_thickness_size INTEGER default %d;";
        String fieldAvatarBorderColorSQL = "ALTER TABLE ads_mediation ADD COLUMN avatar_border_color INTEGER default %d;";
        String fieldAdMarkTextColorGoogleSQL = "ALTER TABLE ads_mediation ADD COLUMN ad_mark_text_color_google INTEGER default %d;";
        String fieldAdMarkBgColorGoogleSQL = "ALTER TABLE ads_mediation ADD COLUMN ad_mark_bg_color_google INTEGER default %d;";

        // Locale.US keeps %d in ASCII digits with a plain minus sign, which the SQL parser needs.
        database.execSQL(String.format(Locale.US, fieldNameSQL, 0));
        // For six-digit codes Color.parseColor fills in an alpha of FF. So #808080 becomes
        // 0xFF808080 and is written as the signed int -8355712. #14000000 keeps its own alpha and
        // gives 335544320, and Color.WHITE gives -1.
        database.execSQL(String.format(Locale.US, fieldAdMarkTextColorSQL, Color.parseColor("#808080")));
        database.execSQL(String.format(Locale.US, fieldSubjectTextColorSQL, Color.parseColor("#333333")));
        database.execSQL(String.format(Locale.US, fieldSnippetTextColorSQL, Color.parseColor("#808080")));
        database.execSQL(String.format(Locale.US, fieldAdFrameTickness, 4));
        database.execSQL(String.format(Locale.US, fieldAvatarBorderColorSQL, Color.parseColor("#14000000")));
        database.execSQL(String.format(Locale.US, fieldAdMarkTextColorGoogleSQL, Color.WHITE));
        database.execSQL(String.format(Locale.US, fieldAdMarkBgColorGoogleSQL, Color.parseColor("#ffc311")));
    }
}
