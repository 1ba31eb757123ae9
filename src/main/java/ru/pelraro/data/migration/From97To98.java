/*
 * Replaces the advertising-related tables with freshly created empty ones: six tables are dropped,
 * then seven tables are created from stored column definitions. The constructor fills both
 * collections and migrate reads them, doing all drops first and then all creates. Because
 * interstitial is created but never dropped, an existing interstitial table keeps its rows, while
 * the other six tables lose their data.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Drops advertising tables and recreates the listed ones with their schemas
 */
class From97To98 implements Migration {
    private final Set<String> tablesToDrop;
    /**
     * Maps each table name to the column list that goes between the parentheses of its CREATE
     * TABLE statement.
     */
    private final Map<String, String> tableSchemas;

    From97To98() {
        tablesToDrop = new HashSet<>();
        tablesToDrop.add("advertising_content");
        tablesToDrop.add("advertising_settings");
        tablesToDrop.add("advertising_banners");
        tablesToDrop.add("advertising_banner_stat");
        tablesToDrop.add("ads_mediation");
        tablesToDrop.add("advertising");

        tableSchemas = new HashMap<>();
        tableSchemas.put("advertising_content", "`id` INTEGER PRIMARY KEY AUTOINCREMENT , `settings` BIGINT , `location` VARCHAR");
        tableSchemas.put("interstitial", "`id` INTEGER PRIMARY KEY AUTOINCREMENT , `location` VARCHAR, `timeout` BIGINT");
        tableSchemas.put("advertising_settings", "`id` INTEGER PRIMARY KEY AUTOINCREMENT , `allowed_folders` VARCHAR , `banners_ttl` BIGINT , `content` BIGINT , `close_duration` BIGINT , `first` INTEGER , `reload_enabled` SMALLINT , `interval` INTEGER , `last_refresh` BIGINT , `min_letters_for_injection` INTEGER , `bold_title` SMALLINT , `prefetch_before` INTEGER");
        tableSchemas.put("advertising_banners", "`id` INTEGER PRIMARY KEY AUTOINCREMENT , `type` VARCHAR , `content` BIGINT , `can_be_closed` SMALLINT , `close_timestamp` BIGINT");
        tableSchemas.put("advertising_banner_stat", "`id` INTEGER PRIMARY KEY AUTOINCREMENT , `type` VARCHAR , `provider_id` BIGINT , `banner_id` BIGINT , `content_id` BIGINT , `interstitial_id` BIGINT , `url` VARCHAR");
        tableSchemas.put("ads_mediation", "`id` INTEGER PRIMARY KEY AUTOINCREMENT , `banner_id` BIGINT , `content_bg_color` INTEGER , `call_to_action` INTEGER , `timeout` INTEGER , `description` VARCHAR , `extern_id` VARCHAR , `icon_url` VARCHAR , `interstitial_id` BIGINT , `placement_id` VARCHAR , `provider` VARCHAR , `rating` DOUBLE PRECISION , `stroke_color` INTEGER , `title` VARCHAR , `tracking_link` VARCHAR , `url_scheme` VARCHAR");
        tableSchemas.put("advertising", "`id` INTEGER PRIMARY KEY AUTOINCREMENT , `action_message` VARCHAR , `attempt_count` INTEGER , `url` VARCHAR");
    }

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        // Drops must finish before creates, or CREATE TABLE IF NOT EXISTS would leave the old
        // tables with their old columns in place. HashSet order is not defined, so the tables are
        // dropped in no fixed order.
        for(String drop: tablesToDrop) {
            database.execSQL("DROP TABLE IF EXISTS `" + drop + "`");
        }

        // Creation order follows HashMap iteration and is not fixed; IF NOT EXISTS lets the
        // interstitial table, which was not dropped, stay as it is.
        for(String table: tableSchemas.keySet()) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `" + table + "` (" + tableSchemas.get(table) + " )");
        }
    }
}
