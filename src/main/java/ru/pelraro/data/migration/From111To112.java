/*
 * Creates three tables: attach_persist_info, send_message_persist_parameters and
 * removed_attached_file_indexes. The first and third link to send parameters through a
 * send_params_id BIGINT column, but no foreign key is declared. After that it deletes the
 * attachments folder under the app's external cache directory. Each CREATE uses IF NOT EXISTS, so
 * a table that already exists is left as it is. The cache cleanup reads its Context through
 * MigrationWithContext.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import java.io.File;
import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.logic.content.ExternalStorageUnavailableException;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.FileUtils;

public class From111To112 extends MigrationWithContext implements Migration {

    protected From111To112(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        String createAttachPersistInfoTableSql = "CREATE TABLE IF NOT EXISTS `attach_persist_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `category` VARCHAR , `cid` VARCHAR , `file_id` VARCHAR , `file_path` VARCHAR , `full_name` VARCHAR , `has_thumbnail` SMALLINT , `is_local` SMALLINT , `scale_factor` SMALLINT , `part_id` VARCHAR , `send_params_id` BIGINT , `size` BIGINT , `scaled_size` BIGINT , `source_type` VARCHAR , `type` VARCHAR , `uri` VARCHAR)";
        database.execSQL(createAttachPersistInfoTableSql);
        // `from`, `to` and, further down, `index` are SQL keywords, so the backticks are needed
        // for them to be accepted as column names.
        String createSendMessagePersistParametersTableSql = "CREATE TABLE IF NOT EXISTS `send_message_persist_parameters` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `bcc` VARCHAR , `bundle_message_id` VARCHAR , `captcha` VARCHAR , `cc` VARCHAR , `state` VARCHAR , `from` VARCHAR , `func_filed_value` VARCHAR , `has_inline_attaches` SMALLINT , `is_html` VARCHAR , `account` VARCHAR , `message_body_html` VARCHAR , `message_body_plain` VARCHAR , `send_message_reason` VARCHAR , `send_message_type` VARCHAR , `sending_mode_message_id` VARCHAR , `subject` VARCHAR , `to` VARCHAR , `unique_message_id` VARCHAR)";
        database.execSQL(createSendMessagePersistParametersTableSql);
        String createRemovedAttachedFileIndexesSql = "CREATE TABLE IF NOT EXISTS `removed_attached_file_indexes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `index` INTEGER , `send_params_id` BIGINT)";
        database.execSQL(createRemovedAttachedFileIndexesSql);

        // getExternalCacheDir returns null when external storage is unavailable. In that case
        // nothing is deleted and an ExternalStorageUnavailableException is logged rather than
        // thrown, so the migration still finishes after the tables have been created.
        File externalCacheDir = getContext().getExternalCacheDir();
        if (externalCacheDir != null) {
            File attachmentsCacheFolder = new File(externalCacheDir, "attachments");
            FileUtils.deleteDirectory(attachmentsCacheFolder);
        } else {
            Log.getLog(From111To112.class).e("error", new ExternalStorageUnavailableException());
        }
    }
}
