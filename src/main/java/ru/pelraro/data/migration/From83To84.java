/*
 * Replaces the advertising schema. Five advertising tables are dropped, four of them are recreated
 * with new layouts, and a new ads_mediation table is added. No advertising data is copied across.
 * Each statement goes through execStatement to execSQL, with start and end logged at debug level.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "From83To84")
public class From83To84 implements Migration {
    private final static Log log = Log.getLog(From83To84.class);

    private void execStatement(SQLiteDatabase db, String statement) {
        db.execSQL(statement);
    }

    private void dropTable(SQLiteDatabase db, String tableName) {
        // There is no IF EXISTS, so each named table must exist; a missing one makes execSQL throw
        // and stops the steps that follow.
        final String ddl = "DROP TABLE `" + tableName + "`";
        execStatement(db, ddl);
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        log.d("start From83To84");
        // The drops come first so that the later CREATE TABLE IF NOT EXISTS statements build the
        // new layouts instead of being skipped because the old tables still exist.
        dropTable(db, "advertising_content");
        dropTable(db, "advertising_settings");
        dropTable(db, "advertising_statistic");
        dropTable(db, "advertising_banners");
        dropTable(db, "advertising_banner_stat");

        // In each new table, _id is a plain VARCHAR and id is the AUTOINCREMENT integer key.
        String ddl = "CREATE TABLE IF NOT EXISTS `advertising_content` (`_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT ," +
                     "`statistics` INTEGER , `settings` INTEGER , `content_type` VARCHAR ) ";
        execStatement(db, ddl);

        ddl = "CREATE TABLE IF NOT EXISTS `advertising_settings` (`_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `first` INTEGER , `interval` INTEGER , `bold_title` SMALLINT , `min_letters_for_injection` INTEGER , " +
              "`allowed_folders` VARCHAR , `banners_ttl` BIGINT , `close_duration` BIGINT , `prefetch_before` INTEGER , `reload_enabled` SMALLINT , `last_refresh` BIGINT , `content` BIGINT  ) ";
        execStatement(db, ddl);

        ddl = "CREATE TABLE IF NOT EXISTS `advertising_banners` (`_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `can_be_closed` SMALLINT , `mediations_list` BIGINT , " +
              "`type` VARCHAR , `close_timestamp` BIGINT, `content` BIGINT, `statistic` BIGINT  ) ";
        execStatement(db, ddl);

        // ads_mediation holds a banner_id column and the colour fields content_bg_color and
        // stroke_color, which the new advertising_banners layout does not have.
        ddl = "CREATE TABLE IF NOT EXISTS `ads_mediation` (`_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `content_bg_color` BIGINT , `stroke_color` BIGINT , " +
              "`provider` VARCHAR , `placement_id` VARCHAR , `timeout` BIGINT , `call_to_action` BIGINT , `title` VARCHAR , `description` VARCHAR , `extern_id` VARCHAR , " +
              "`url_scheme` VARCHAR , `rating` BIGINT , `icon_url` VARCHAR , `tracking_link` VARCHAR , `banner_id` BIGINT, `statistic` BIGINT  ) ";
        execStatement(db, ddl);

        ddl = "CREATE TABLE IF NOT EXISTS `advertising_banner_stat` (`_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `url` VARCHAR , " +
              "`type` VARCHAR , `provider_id` BIGINT, `banner_id` BIGINT, `content_id` BIGINT  ) ";
        execStatement(db, ddl);
        log.d("end From83To84");
    }
}
