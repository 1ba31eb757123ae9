package ru.pelraro.data.migration;

import android.content.Context;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Brings in the advertising tables: From73To74 alters advertising_banners, From81To82 clears all
 * six and From83To84 drops five of them, so they exist from here on. Their first column sets are
 * not in the tree; the forms used are the nearest later ones known (From83To84 for content,
 * settings, banners and banner stat, From97To98 for advertising). advertising_statistic has no
 * definition anywhere: it gets only the key columns its sibling tables share.
 */
public class From62To63Advertising extends MigrationWithContext implements Migration {

    public From62To63Advertising(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        db.execSQL("CREATE TABLE IF NOT EXISTS `advertising_content` (`_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "`statistics` INTEGER , `settings` INTEGER , `content_type` VARCHAR ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS `advertising_settings` (`_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `first` INTEGER , `interval` INTEGER , `bold_title` SMALLINT , `min_letters_for_injection` INTEGER , "
                + "`allowed_folders` VARCHAR , `banners_ttl` BIGINT , `close_duration` BIGINT , `prefetch_before` INTEGER , `reload_enabled` SMALLINT , `last_refresh` BIGINT , `content` BIGINT  ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS `advertising_banners` (`_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `can_be_closed` SMALLINT , `mediations_list` BIGINT , "
                + "`type` VARCHAR , `close_timestamp` BIGINT, `content` BIGINT, `statistic` BIGINT  ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS `advertising_banner_stat` (`_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `url` VARCHAR , "
                + "`type` VARCHAR , `provider_id` BIGINT, `banner_id` BIGINT, `content_id` BIGINT  ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS `advertising_statistic` (`_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS `advertising` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `action_message` VARCHAR , `attempt_count` INTEGER , `url` VARCHAR ) ");
    }
}
