/*
 * Rebuilds the advertising schema and fills in transaction categories. migrate first replaces
 * advertising_content and empties the other advertising tables. It then sets NO_CATEGORIES on
 * mail_message and mail_thread_representation rows whose category is NULL, adds and fills a
 * transaction_category column on notification, and finally creates ads_mail_category. Each helper
 * issues its own statements, and none reads data that another writes.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.SQLException;
import org.sqlite.database.sqlite.SQLiteDatabase;

public class From153To154 implements Migration {

    /**
     * Creates table AdsMailCategory
     * @param db database
     */
    private void createAdsMailCategory(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE `ads_mail_category` ("
                + "`content` BIGINT,"
                + "`category` VARCHAR NOT NULL,"
                + "`id` INTEGER PRIMARY KEY AUTOINCREMENT "
                + ")");
    }

    /**
     * Recreates table AdvertisingContent and clears the other advertising tables
     * @param db database
     */
    private void recreateAdvertisingContent(SQLiteDatabase db) {
        // Dropping the table discards every stored row and its indexes, which is why the location
        // index is created again below.
        db.execSQL("DROP TABLE `advertising_content`");
        db.execSQL("CREATE TABLE `advertising_content` ("
                + "`id` INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "`settings` BIGINT , "
                + "`frequency` INTEGER , "
                + "`location` VARCHAR NOT NULL , "
                + "`sender_regex` VARCHAR "
                + ")");
        db.execSQL("CREATE INDEX `banners_content_location_index` ON `"
                + "advertising_content` ( `"
                + "location` )");

        // DELETE without a WHERE clause empties these tables but keeps their schemas.
        db.execSQL("DELETE FROM `advertising_settings`");
        db.execSQL("DELETE FROM `advertising_banner_stat`");
        db.execSQL("DELETE FROM `advertising_banners`");
        db.execSQL("DELETE FROM `advertising_whitelist_entity`");
    }

    /**
     * Only NULL categories change, so rows that already have a category keep it.
     */
    private void setMailMessageDefaultCategory(SQLiteDatabase db) {
        db.execSQL("UPDATE `mail_message`"
                + " SET `transaction_category` = 'NO_CATEGORIES'"
                + " WHERE `transaction_category` IS NULL");
    }

    private void addNotificationTransactionCategory(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE `notification` ADD COLUMN `transaction_category` VARCHAR");
        // The column was just added, so every row holds NULL and the update needs no WHERE clause.
        db.execSQL("UPDATE `notification` SET `transaction_category` = 'NO_CATEGORIES'");
    }

    private void setThreadRepresentationDefaultCategory(SQLiteDatabase db) {
        db.execSQL("UPDATE `mail_thread_representation`"
            + " SET `transaction_category` = 'NO_CATEGORIES'"
            + " WHERE `transaction_category` IS NULL");
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        recreateAdvertisingContent(db);
        setMailMessageDefaultCategory(db);
        setThreadRepresentationDefaultCategory(db);
        addNotificationTransactionCategory(db);
        createAdsMailCategory(db);

    }
}
