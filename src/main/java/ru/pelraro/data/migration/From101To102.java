/*
 * Migrates mail attachments to a new layout. It adds can_unsubscribe to message content, plus
 * download_link and a pre_migration_body_len backup to mails_attachments. It then converts sizes
 * to bytes, builds download links, renames cached files named by a per-row hash, and rebuilds the
 * table with a fixed column set. The rename must come after those updates: the old hash reads the
 * backed-up length, and the new hash reads the converted length and the new link. Per-row work
 * goes through MailAttachMigration, built on the From78To79 bridge.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.database.Cursor;
import android.util.Pair;

import java.io.File;
import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.logic.content.ExternalStorageUnavailableException;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.FileUtils;

public class From101To102 extends MigrationWithContext implements Migration {

    private static final Log log = Log.getLog(From95To96.class);

    protected From101To102(Context context) {
        super(context);
    }

    /**
     * Tells the inherited bridge which table holds attachments and which columns hold the
     * attachment name and the message-content id.
     */
    private From78To79.AttachMigrationContext createAttachmentContext() {
        return new From78To79.AttachMigrationContext.Builder()
                .setTable("mails_attachments")
                .setAttachNameColumn("name")
                .setMsgContentColumn("mMessageContent_id")
                .build();
    }

    /**
     * Copies only the columns from getAttachmentColumns into a temporary table with the target
     * schema, then drops the original and renames the copy. Every other column is lost, including
     * host, size, url_name and pre_migration_body_len.
     */
    private void recreateAttachmentsTable(SQLiteDatabase db) {
        log.v("column deleting started");
        String tempTableName = "mails_attachments" + "_andmail_" + 4004;
        db.execSQL("CREATE TABLE IF NOT EXISTS " + '`' + tempTableName + "` " +
                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT , `account` VARCHAR , `original_body_len` BIGINT , " +
                "`content_type` VARCHAR , `name` VARCHAR , `download_link` VARCHAR , " +
                "`mMessageContent_id` INTEGER , `_id` VARCHAR , `show_thumbnail` SMALLINT , " +
                "`cid` VARCHAR , `disposition` VARCHAR , `times_downloaded` INTEGER , " +
                "`times_requested` INTEGER , " +
                "UNIQUE (`account`,`_id`) " +
                ") ");
        String columns = getAttachmentColumns();
        String sql = "INSERT INTO " + tempTableName + " (" + columns + ") " + "SELECT " + columns + " " +
                "FROM " + "mails_attachments" + ';';
        log.v("coping data from current table " + "mails_attachments" + " to temp table " + tempTableName + " with sql statement: " + sql);
        db.execSQL(sql);
        log.v("table deleting" + "mails_attachments");
        db.execSQL("DROP TABLE " + "mails_attachments"  + ';');
        log.v("rename " + tempTableName + " to " + "mails_attachments");
        db.execSQL("ALTER TABLE " + tempTableName + " RENAME TO " + "mails_attachments" + ';');
        log.v("column deleted finished");
    }

    private String getAttachmentColumns() {
        return "`id`, `account`, `original_body_len`, `content_type`, `name`, `download_link`, `mMessageContent_id`, " +
                "`_id`, `show_thumbnail`, `cid`, `disposition`, `times_downloaded`, `times_requested`";
    }
    /**
     * Adds, for each column, a test that it is not NULL and not blank, with " and" after each
     * test, then deletes the final three characters "and". ("host") gives "WHERE `host` IS NOT
     * NULL and trim(`host`)!='' ". Callers must pass at least one column name.
     */
    private String buildWhereNotEmpty(String... columnNames) {
        StringBuilder builder = new StringBuilder("WHERE");
        for (String columnName : columnNames) {
            builder.append(" `").append(columnName)
                    .append("` IS NOT NULL and trim(`")
                    .append(columnName)
                    .append("`)!='' and");
        }
        builder.delete(builder.length() - 3, builder.length());
        return builder.toString();
    }

    private void migrateDownloadLinks(SQLiteDatabase db) {
        log.v("attach link migration started");
        db.execSQL("UPDATE " + '`' + "mails_attachments" + '`' +
                " SET download_link = " +
                "'https://' || `host` || '/cgi-bin/readmsg/' || `name` || " +
                "'?' || " +
                "'id=' || `_id` || " +
                "'&mode=attachment&notype=1' " +
                buildWhereNotEmpty("host", "name", "_id")
        );
        log.v("attach link migration finished");
    }

    /**
     * Treats the old text size column as kilobytes and writes size*1024, only where
     * original_body_len is exactly 0. For example, size '12' becomes 12288. In SQLite, CAST of
     * non-numeric text yields 0.
     */
    private void migrateAttachSizes(SQLiteDatabase db) {
        log.v("attach size migration started");
        db.execSQL("UPDATE '" + "mails_attachments" + "' " +
                "SET original_body_len = (" +
                "CAST(size AS INTEGER)" +
                " * 1024" +
                ") " +
                "WHERE original_body_len = 0");
        log.v("attach size migration finished");
    }

    /**
     * Visits every row of the bridge's table. Try-with-resources closes the cursor even if
     * processing a row throws.
     */
    private void processAttachments(AttachMigrationBridgeBase migration, SQLiteDatabase db) {
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + migration.getTable() + " ; ", null)) {
            if (cursor.moveToFirst()) {
                do {
                    processAttachment(migration, db, cursor);
                } while (cursor.moveToNext());
            }
        }
    }

    private void processAttachment(AttachMigrationBridgeBase migration, SQLiteDatabase db, Cursor attachment) {
        String attachName = migration.getAttachName(attachment);
        // The pair is unpacked below as message id, then account, then sender, which is the
        // parameter order renameAttachmentFile expects.
        Pair<String, Pair<String, String>> messageContent = migration.loadMessageContent(db, migration.getMsgContentId(attachment));
        String ext = FileUtils.getFileExtension(attachName);
        try {
            int oldHash = migration.computeHash(attachment);
            int actualHash = migration.getActualHash(attachment);
            renameAttachmentFile(oldHash, actualHash, ext, messageContent.first, messageContent.second.first, messageContent.second.second);
        } catch (ExternalStorageUnavailableException e) {
            log.d("error file update");
        }
    }

    /**
     * Renames the file named by oldHash plus ext to actualHash plus ext, in the same directory,
     * only if it exists. With hashes -15 and 42, "-15"+ext becomes "42"+ext. A missing directory
     * or file is skipped, and a failed rename is only logged.
     */
    private void renameAttachmentFile(int oldHash, int actualHash, String ext, String msgId, String account, String from) throws ExternalStorageUnavailableException {
        File file = AttachPrefetchMigrationUtils.getAttachmentDir(getContext(), account, from, msgId);
        if (file != null) {
            File partialAttachmentFile = new File(file, oldHash + ext);
            if (partialAttachmentFile.exists()) {
                boolean result = partialAttachmentFile.renameTo(new File(file, actualHash + ext));
                log.d("result renaming : " + result);
            }
        }
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        log.v("migration From101To102 started");
        db.execSQL("ALTER TABLE '" +"mail_message_content" + "' ADD COLUMN can_unsubscribe INTEGER DEFAULT 0;");

        db.execSQL("ALTER TABLE '"+"mails_attachments" + "' ADD COLUMN download_link VARCHAR;");
        db.execSQL("ALTER TABLE '" + "mails_attachments" + "' ADD COLUMN pre_migration_body_len BIGINT;");
        // The backup must come before migrateAttachSizes overwrites zero lengths, so that
        // computeOldHash still sees the old value.
        db.execSQL("UPDATE '" + "mails_attachments" + "' SET pre_migration_body_len = original_body_len;");
        migrateAttachSizes(db);
        migrateDownloadLinks(db);
        // This must run before recreateAttachmentsTable, because computeOldHash reads host, size
        // and url_name, which the rebuild removes.
        processAttachments(new MailAttachMigration(createAttachmentContext()), db);
        recreateAttachmentsTable(db);
        log.v("migration From101To102 finished successfully");
    }

    private static class MailAttachMigration extends AttachMigrationBridgeBase {

        private MailAttachMigration(From78To79.AttachMigrationContext context) {
            super(context);
        }

        @Override
        int computeHash(Cursor attachment) {
            return computeOldHash(attachment);
        }

        @Override
        int getActualHash(Cursor attachment) {
            return computeActualHash(attachment);
        }

        /**
         * Folds _id, account, name, content_type, original_body_len and download_link using the
         * 31-multiplier scheme. Nulls count as 0, and the long is reduced to int by XORing its
         * halves. Changing the field order changes the result.
         */
        public int computeActualHash(Cursor cursor) {
            String _id = getString(cursor, "_id");
            int result = _id != null ? _id.hashCode() : 0;

            String account = getString(cursor, "account");
            result = 31 * result + (account != null ? account.hashCode() : 0);

            String name = getString(cursor, "name");
            result = 31 * result + (name != null ? name.hashCode() : 0);


            String contentType = getString(cursor, "content_type");
            result = 31 * result + (contentType != null ? contentType.hashCode() : 0);

            long length = getLong(cursor, "original_body_len");
            result = 31 * result + (int) (length ^ (length >>> 32));

            String url = getString(cursor, "download_link");
            result = 31 * result + (url != null ? url.hashCode() : 0);

            return result;
        }

        /**
         * Uses the same scheme over the fields as they stood before this migration's updates:
         * size, url_name, host and the backed-up pre_migration_body_len.
         */
        public int computeOldHash(Cursor cursor) {
            String _id = getString(cursor, "_id");
            int result = _id != null ? _id.hashCode() : 0;

            String account = getString(cursor, "account");
            result = 31 * result + (account != null ? account.hashCode() : 0);

            String name = getString(cursor, "name");
            result = 31 * result + (name != null ? name.hashCode() : 0);

            String size = getString(cursor, "size");
            result = 31 * result + (size != null ? size.hashCode() : 0);

            String urlName = getString(cursor, "url_name");
            result = 31 * result + (urlName != null ? urlName.hashCode() : 0);

            String contentType = getString(cursor, "content_type");
            result = 31 * result + (contentType != null ? contentType.hashCode() : 0);

            String host = getString(cursor, "host");
            result = 31 * result + (host != null ? host.hashCode() : 0);

            long length = getLong(cursor, "pre_migration_body_len");
            result = 31 * result + (int) (length ^ (length >>> 32));

            return result;
        }
    }

    /**
     * Adds getActualHash to the From78To79 bridge, so processAttachment can get both the old and
     * the new hash for a row.
     */
    private static abstract class AttachMigrationBridgeBase extends From78To79.AttachMigrationBridgeBase {

        AttachMigrationBridgeBase(From78To79.AttachMigrationContext context) {
            super(context);
        }

        abstract int getActualHash(Cursor attachment);
    }
}
