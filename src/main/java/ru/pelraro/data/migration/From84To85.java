/*
 * Rebuilds five advertising tables in SQLite while keeping their rows. Each table is renamed to a
 * name ending in _old, a fresh table is created under the original name, the rows are copied
 * across and the renamed table is dropped. migrate runs these four steps in that fixed order, and
 * each helper issues one statement per table for the same five tables. The copy statements are
 * built from per-table column lists, so each list and its CREATE statement must name the same
 * columns in the same order.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "From84To85", logLevel = Level.D)
public class From84To85 implements Migration {

    public From84To85() {
    }

    /**
     * Runs one INSERT ... SELECT per table, moving every row from the _old table into the fresh
     * one. Ids are copied as stored rather than assigned again by AUTOINCREMENT.
     */
    private void copyDataFromOld(SQLiteDatabase db) {
        db.execSQL(buildCopyQuery("advertising_banners", bannerColumns()));
        db.execSQL(buildCopyQuery("advertising_settings", settingsColumns()));
        db.execSQL(buildCopyQuery("advertising_content", contentColumns()));
        db.execSQL(buildCopyQuery("advertising_banner_stat", bannerStatColumns()));
        db.execSQL(buildCopyQuery("ads_mediation", mediationColumns()));
    }

    private void createTables(SQLiteDatabase db) {
        // IF NOT EXISTS only creates these tables because renameTables has already moved the
        // existing ones aside. Run before the rename, each statement would be skipped without an
        // error.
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
     * Order must match the advertising_banners CREATE statement, because the generated INSERT has
     * no target column list and SQLite fills columns by position.
     */
    private List<String> bannerColumns() {
        return Arrays.asList("id", "can_be_closed", "type", "close_timestamp", "content");
    }

    private List<String> settingsColumns() {
        return Arrays.asList("id", "first", "interval", "bold_title", "min_letters_for_injection", "allowed_folders",
                "banners_ttl", "close_duration", "prefetch_before", "reload_enabled", "last_refresh", "content");
    }

    private List<String> contentColumns() {
        return Arrays.asList("id", "settings", "content_type");
    }

    /**
     * Builds an INSERT that copies the listed columns from tableName plus "_old" into tableName.
     * Example: advertising_content with id, settings, content_type gives INSERT INTO
     * `advertising_content` SELECT `id`, `settings`, `content_type` FROM
     * `advertising_content_old`. The list must be non-empty and match the new table's column count
     * and order.
     */
    private String buildCopyQuery(String tableName, List<String> columns) {
        StringBuilder builder = new StringBuilder();
        builder.append("INSERT INTO `");
        builder.append(tableName);
        builder.append("` SELECT ");
        for (int i = 0; i < columns.size(); i++) {
            builder.append("`");
            builder.append(columns.get(i));
            builder.append("`");
            if (i < columns.size() - 1) {
                builder.append(", ");
            }
        }
        builder.append(" FROM `");
        builder.append(tableName + "_old");
        builder.append("`");
        return builder.toString();
    }

    private List<String> mediationColumns() {
        return Arrays.asList("id", "content_bg_color", "stroke_color", "provider", "placement_id", "timeout",
                "call_to_action", "title", "description", "extern_id", "url_scheme", "rating", "icon_url", "tracking_link", "banner_id");
    }

    private List<String> bannerStatColumns() {
        return Arrays.asList("id", "url", "type", "provider_id", "banner_id", "content_id");
    }

    /**
     * Plain DROP TABLE throws if an _old table is absent. This step must come after the copy, or
     * the rows are lost.
     */
    private void dropOldTables(SQLiteDatabase database) {
        database.execSQL("DROP TABLE `advertising_banners_old`");
        database.execSQL("DROP TABLE `advertising_settings_old`");
        database.execSQL("DROP TABLE `advertising_content_old`");
        database.execSQL("DROP TABLE `advertising_banner_stat_old`");
        database.execSQL("DROP TABLE `ads_mediation_old`");
    }

    /**
     * Frees the original names for createTables. A rename throws if a source table is missing or
     * its _old name is already taken.
     */
    private void renameTables(SQLiteDatabase database) {
        database.execSQL("ALTER TABLE `advertising_banners` RENAME TO `advertising_banners_old`");
        database.execSQL("ALTER TABLE `advertising_settings` RENAME TO `advertising_settings_old`");
        database.execSQL("ALTER TABLE `advertising_content` RENAME TO `advertising_content_old`");
        database.execSQL("ALTER TABLE `advertising_banner_stat` RENAME TO `advertising_banner_stat_old`");
        database.execSQL("ALTER TABLE `ads_mediation` RENAME TO `ads_mediation_old`");
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        // Rename frees the names, create makes the new tables, copy needs both, and drop comes
        // last so nothing is removed before it is copied. A statement that fails throws out of
        // migrate, and the later steps do not run.
        renameTables(db);
        createTables(db);
        copyDataFromOld(db);
        dropOldTables(db);
    }
}
