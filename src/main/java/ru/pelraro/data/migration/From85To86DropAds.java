/*
 * Discards all data in the five advertising tables by dropping them and recreating them empty with
 * the same schema. migrate drops first, then creates, and writes debug markers around each step.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "From85To86DropAds", logLevel = Level.D)
public class From85To86DropAds implements Migration {

    /**
     * Shared logger for the start and finish markers written by migrate.
     */
    private static final Log log = Log.getLog(From85To86DropAds.class);

    public From85To86DropAds() {
    }

    /**
     * Each table is created empty. IF NOT EXISTS has no effect here because dropTables has just
     * removed the tables.
     */
    private void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `advertising_banners` " +
                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT , `can_be_closed` SMALLINT , `type` VARCHAR , " +
                "`close_timestamp` BIGINT, `content` BIGINT ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS `advertising_settings` " +
                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT , `first` INTEGER , `interval` INTEGER , `bold_title` SMALLINT , `min_letters_for_injection` INTEGER , `allowed_folders` VARCHAR , " +
                "`banners_ttl` BIGINT , `close_duration` BIGINT , `prefetch_before` INTEGER , `reload_enabled` SMALLINT , " +
                "`last_refresh` BIGINT , `content` BIGINT  ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS `advertising_content` " +
                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT ,`settings` INTEGER , `content_type` VARCHAR ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS `advertising_banner_stat` " +
                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT , `url` VARCHAR , `type` VARCHAR , " +
                "`provider_id` BIGINT, `banner_id` BIGINT, `content_id` BIGINT  ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ads_mediation` " +
                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT , `content_bg_color` BIGINT , " +
                "`stroke_color` BIGINT , `provider` VARCHAR , `placement_id` VARCHAR , " +
                "`timeout` BIGINT , `call_to_action` BIGINT , `title` VARCHAR , " +
                "`description` VARCHAR , `extern_id` VARCHAR , `url_scheme` VARCHAR , " +
                "`rating` BIGINT , `icon_url` VARCHAR , `tracking_link` VARCHAR , " +
                "`banner_id` BIGINT ) ");
    }

    /**
     * Plain DROP TABLE throws if any of the five tables is missing, so all of them must exist on
     * entry. A failure stops the remaining drops and skips the create step.
     */
    private void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE `advertising_banners`");
        db.execSQL("DROP TABLE `advertising_settings`");
        db.execSQL("DROP TABLE `advertising_content`");
        db.execSQL("DROP TABLE `advertising_banner_stat`");
        db.execSQL("DROP TABLE `ads_mediation`");
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        // The paired markers show in the log where a failure happened: a start with no matching
        // finish points to that step.
        log.d("drop start");
        dropTables(db);
        log.d("drop finish");
        log.d("create start");
        createTables(db);
        log.d("create finish");
    }
}
