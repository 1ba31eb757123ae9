/*
 * Creates mails_cloud_stock_attachments if it is absent, with the pair of file_id and
 * messageContent unique. From146To147 later adds path_to_prefetch to this table and hashes its
 * file_id.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From141To142 extends MigrationComposite {
    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        database.execSQL("CREATE TABLE IF NOT EXISTS `mails_cloud_stock_attachments` (`bundle_id` VARCHAR , `content_type` VARCHAR , `download_link` VARCHAR , `file_id` VARCHAR , `_id` INTEGER PRIMARY KEY AUTOINCREMENT , `messageContent` INTEGER , `file_name` VARCHAR , `size` BIGINT , `times_downloaded` INTEGER , `times_requested` INTEGER , UNIQUE (`file_id`,`messageContent`) )");
    }
}
