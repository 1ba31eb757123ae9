/*
 * Replaces the ads_mediation table: migrate drops it and recreates it from createAdsMediationSql.
 * All rows stored in the table are lost, and afterwards its columns are exactly those listed in
 * that string.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class From201To202: Migration {

    /**
     * Only provider is NOT NULL, and every other column accepts null. The key is id rather than
     * _id. Many columns come in pairs with a _night suffix, such as content_bg_color and
     * content_bg_color_night. Under SQLite type affinity, VARCHAR becomes TEXT, BIGINT and
     * SMALLINT become INTEGER, and DOUBLE PRECISION becomes REAL. So banner_id and interstitial_id
     * store integers, rating stores a floating value, and flag-like columns such as
     * highlight_ad_label and call_to_action_visibility store small integers.
     */
    private val createAdsMediationSql: String =
        "CREATE TABLE IF NOT EXISTS `ads_mediation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , "+
                "`ad_mark_text_color` VARCHAR , " +
                "`ad_mark_text_color_google` VARCHAR , " +
                "`ad_mark_text_color_google_night` VARCHAR , " +
                "`ad_mark_text_color_night` VARCHAR , " +
                "`advertising_label` VARCHAR , " +
                "`advertising_correlator` VARCHAR , " +
                "`age_restrictions` VARCHAR , " +
                "`avatar_border_color` VARCHAR , " +
                "`avatar_border_color_night` VARCHAR , " +
                "`banner_id` BIGINT , " +
                "`content_bg_color` VARCHAR , " +
                "`content_bg_color_night` VARCHAR , " +
                "`bid` VARCHAR , " +
                "`call_to_action_border_color` VARCHAR , " +
                "`call_to_action_border_color_night` VARCHAR , " +
                "`cta_btn_bg_color` VARCHAR , " +
                "`cta_btn_bg_color_night` VARCHAR , " +
                "`call_to_action` VARCHAR , " +
                "`call_to_action_night` VARCHAR , " +
                "`call_to_action_title` VARCHAR , " +
                "`call_to_action_visibility` SMALLINT , " +
                "`deep_link` VARCHAR , " +
                "`timeout` INTEGER , " +
                "`description` VARCHAR , " +
                "`disclaimer_description` VARCHAR , " +
                "`disclaimer_title` VARCHAR , " +
                "`extern_id` VARCHAR , " +
                "`frame_thickness_size` INTEGER , " +
                "`ad_mark_bg_color_google` VARCHAR , " +
                "`ad_mark_bg_color_google_night` VARCHAR , " +
                "`highlight_ad_label` SMALLINT , " +
                "`icon_url` VARCHAR , " +
                "`image_url` VARCHAR , " +
                "`interstitial_id` BIGINT , " +
                "`placement_id` VARCHAR , " +
                "`progress_color` VARCHAR , " +
                "`progress_color_night` VARCHAR , " +
                "`progress_text_color` VARCHAR , " +
                "`progress_text_color_night` VARCHAR , " +
                "`progress_text_frame_color` VARCHAR , " +
                "`progress_text_frame_color_night` VARCHAR , " +
                "`provider` VARCHAR NOT NULL , " +
                "`rating` DOUBLE PRECISION , " +
                "`snippet_text_color` VARCHAR , " +
                "`snippet_text_color_night` VARCHAR , " +
                "`stroke_color` VARCHAR , " +
                "`stroke_color_night` VARCHAR , " +
                "`subject_text_color` VARCHAR , " +
                "`subject_text_color_night` VARCHAR , " +
                "`title` VARCHAR , " +
                "`tracking_link` VARCHAR , " +
                "`type` VARCHAR , `url_scheme` VARCHAR ) "

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        // The drop must come first because the create below uses IF NOT EXISTS and would otherwise
        // keep the old table and its columns in place.
        database.execSQL("DROP TABLE ads_mediation;")
        database.execSQL(createAdsMediationSql)
    }
}
