/*
 * Renames cached attachment files on disk: a file named by a hash followed by the attachment name
 * gets the hash followed by that name's extension. The database itself is not changed. migrate
 * runs the same pass over three attachment tables, each described by an AttachMigrationContext
 * that gives the table and its name and message-content columns. For each row, a table-specific
 * bridge computes the hash from row columns. loadMessageContent then fetches the owning message's
 * _id, account and from, which locate the directory through AttachPrefetchMigrationUtils. Rows
 * whose directory or file is missing are skipped.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.database.Cursor;
import android.util.Pair;

import java.io.File;
import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.logic.content.ExternalStorageUnavailableException;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.FileUtils;

@LogConfig(logLevel = Level.D, logTag = "From78To79")
public class From78To79 extends MigrationWithContext implements Migration {
    private final static Log log = Log.getLog(From78To79.class);

    /**
     * Immutable description of one attachment table: the table to scan, the column holding the
     * file name, and the column holding the id of the message content row.
     */
    static class AttachMigrationContext {
        private final String table;
        private final String attachNameColumn;
        private final String msgContentColumn;

        private AttachMigrationContext(String table, String attachNameColumn, String msgContentColumn) {
            this.table = table;
            this.attachNameColumn = attachNameColumn;
            this.msgContentColumn = msgContentColumn;
        }

        public String getAttachNameColumn() {
            return attachNameColumn;
        }

        public String getTable() {
            return table;
        }

        public String getMsgContentColumn() {
            return msgContentColumn;
        }

        /**
         * Fields left unset stay null and pass to the constructor as they are; every context built
         * in this class sets all three.
         */
        static class Builder {
            private String table;
            private String attachNameColumn;
            private String msgContentColumn;

            AttachMigrationContext build() {
                return new AttachMigrationContext(table, attachNameColumn, msgContentColumn);
            }

            Builder setTable(String table) {
                this.table = table;
                return this;
            }

            Builder setAttachNameColumn(String attachNameColumn) {
                this.attachNameColumn = attachNameColumn;
                return this;
            }

            Builder setMsgContentColumn(String msgContentColumn) {
                this.msgContentColumn = msgContentColumn;
                return this;
            }
        }
    }

    /**
     * Binds a context to a per-table hash. Subclasses only supply computeHash, while the name, the
     * message id and the message lookup are shared.
     */
    abstract static class AttachMigrationBridgeBase {
        private final AttachMigrationContext migrationContext;

        AttachMigrationBridgeBase(AttachMigrationContext migrationContext) {
            this.migrationContext = migrationContext;
        }

        /**
         * Columns are looked up by name on each call, so the cursor must come from a query that
         * returns the named column.
         */
        protected static long getLong(Cursor cursor, String column) {
            return cursor.getLong(cursor.getColumnIndex(column));
        }

        protected static String getString(Cursor cursor, String column) {
            return cursor.getString(cursor.getColumnIndex(column));
        }

        abstract int computeHash(Cursor cursor);

        String getAttachName(Cursor cursor) {
            return getString(cursor, migrationContext.getAttachNameColumn());
        }

        long getMsgContentId(Cursor cursor) {
            return getLong(cursor, migrationContext.getMsgContentColumn());
        }

        /**
         * Returns (_id, (account, from)) of the mail_message_content row whose id equals
         * msgContentId; if no row matches, all three values are null.
         */
        Pair<String, Pair<String, String>> loadMessageContent(SQLiteDatabase db, long msgContentId) {
            Cursor cursor = null;
            try {
                final String[] projection = new String[]{
                        "_id",
                        "account",
                        "`from`",
                };
                final String selectionTemplate = "id = ?";
                String[] args = new String[]{String.valueOf(msgContentId)};
                cursor = db.query("mail_message_content", projection, selectionTemplate, args, null, null, null);

                String account = null;
                String from = null;
                String safeMessageId = null;
                if (cursor.moveToFirst()) {
                    account = getString(cursor, "account");
                    // The projection quotes from because it is an SQL keyword; the cursor reports
                    // the column under its bare name.
                    from = getString(cursor, "from");
                    safeMessageId = getString(cursor, "_id");
                }
                return new Pair<>(safeMessageId, new Pair<>(account, from));

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        String getTable() {
            return migrationContext.getTable();
        }
    }

    private static class MailAttachMigration extends AttachMigrationBridgeBase {

        private MailAttachMigration(AttachMigrationContext migrationContext) {
            super(migrationContext);
        }

        @Override
        int computeHash(Cursor cursor) {
            // Uses the 31-multiplier combination over eight columns, and a null string adds 0.
            // Example: an _id of "a" starts result at 97, and each later column multiplies the
            // running value by 31 before adding its own hash.
            final String id = getString(cursor, "_id");
            int result = id != null ? id.hashCode() : 0;
            result = 31 * result + (getString(cursor, "account") != null ? getString(cursor, "account").hashCode() : 0);
            result = 31 * result + (getString(cursor, "name") != null ? getString(cursor, "name").hashCode() : 0);
            result = 31 * result + (getString(cursor, "size") != null ? getString(cursor, "size").hashCode() : 0);
            result = 31 * result + (getString(cursor, "url_name") != null ? getString(cursor, "url_name").hashCode() : 0);
            result = 31 * result + (getString(cursor, "content_type") != null ? getString(cursor, "content_type").hashCode() : 0);
            result = 31 * result + (getString(cursor, "host") != null ? getString(cursor, "host").hashCode() : 0);
            // Folds the 64-bit length into an int by XORing its high and low 32-bit halves.
            result = 31 * result + (int) (getLong(cursor, "original_body_len") ^ (getLong(cursor, "original_body_len") >>> 32));
            return result;
        }
    }

    private static class AttachLinkMigration extends AttachMigrationBridgeBase {

        private AttachLinkMigration(AttachMigrationContext migrationContext) {
            super(migrationContext);
        }

        @Override
        int computeHash(Cursor cursor) {
            int result = getString(cursor, "name") != null ? getString(cursor, "name").hashCode() : 0;
            result = 31 * result + (getString(cursor, "content_type") != null ? getString(cursor, "content_type").hashCode() : 0);
            // The boxed size's hashCode equals the same high/low XOR fold of the long value.
            Long size = getLong(cursor, "size");
            result = 31 * result + (size != null ? size.hashCode() : 0);
            result = 31 * result + (getString(cursor, "download_link") != null ? getString(cursor, "download_link").hashCode() : 0);
            return result;
        }
    }

    private static class CloudAttachMigration extends AttachMigrationBridgeBase {

        private CloudAttachMigration(AttachMigrationContext migrationContext) {
            super(migrationContext);
        }

        @Override
        int computeHash(Cursor cursor) {
            // Uses the same scheme as the link hash but keyed on file_name. The field order name,
            // type, size, link must stay fixed, or the computed file names no longer match those
            // on disk.
            int result = getString(cursor, "file_name") != null ? getString(cursor, "file_name").hashCode() : 0;
            result = 31 * result + (getString(cursor, "content_type") != null ? getString(cursor, "content_type").hashCode() : 0);
            Long size = getLong(cursor, "size");
            result = 31 * result + (size != null ? size.hashCode() : 0);
            result = 31 * result + (getString(cursor, "download_link") != null ? getString(cursor, "download_link").hashCode() : 0);
            return result;
        }
    }

    protected From78To79(Context context) {
        super(context);
    }

    private void migrateMailAttachments(SQLiteDatabase db) {
        processAttachments(new MailAttachMigration(mailAttachContext()), db);
    }

    private AttachMigrationContext mailAttachContext() {
        // Mail attachments name their owning message in mMessageContent_id; the other two tables
        // use different column names, so each context names its own.
        return new AttachMigrationContext.Builder().setTable("mais_attachments").setAttachNameColumn("name").setMsgContentColumn("mMessageContent_id").build();
    }

    private void processAttachments(AttachMigrationBridgeBase migration, SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            // Reads whole rows because computeHash needs several columns beyond those named in the
            // context. An empty table leaves moveToFirst false, so no row is processed.
            cursor = db.rawQuery("SELECT * FROM " + migration.getTable() + " ; ", null);
            if (cursor.moveToFirst()) {
                do {
                    processRow(migration, db, cursor);
                } while (cursor.moveToNext());
            }
        } finally {
            // Closing in finally releases the cursor even when a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void processRow(AttachMigrationBridgeBase migration, SQLiteDatabase db, Cursor cursor) {
        // The hash and name are read from the current cursor row, so processRow must not move the
        // cursor.
        final int hash = migration.computeHash(cursor);
        final String attachName = migration.getAttachName(cursor);

        final long msgContentId = migration.getMsgContentId(cursor);
        final Pair<String, Pair<String, String>> msgContent = migration.loadMessageContent(db, msgContentId);
        try {
            renameAttachFile(hash, attachName, msgContent.first, msgContent.second.first, msgContent.second.second);
        } catch (ExternalStorageUnavailableException e) {
            log.d("error file update");
        }
    }

    private void migrateAttachLinks(SQLiteDatabase db) {
        processAttachments(new AttachLinkMigration(attachLinkContext()), db);
    }

    private AttachMigrationContext attachLinkContext() {
        return new AttachMigrationContext.Builder().setTable("mais_attachlinks").setAttachNameColumn("name").setMsgContentColumn("messageContent_id").build();
    }

    private void migrateCloudAttachments(SQLiteDatabase db) {
        processAttachments(new CloudAttachMigration(cloudAttachContext()), db);
    }

    private AttachMigrationContext cloudAttachContext() {
        return new AttachMigrationContext.Builder().setTable("mails_cloud_attachments").setAttachNameColumn("file_name").setMsgContentColumn("messageContent").build();
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        // Each pass scans its own table; any exception other than the storage one escapes and
        // stops the passes that follow.
        migrateMailAttachments(db);
        migrateAttachLinks(db);
        migrateCloudAttachments(db);
    }

    private void renameAttachFile(int hash, String attachName, String safeMessageId, String account, String from) throws ExternalStorageUnavailableException {
        File directory = AttachPrefetchMigrationUtils.getAttachmentDir(getContext(), account, from, safeMessageId);

        if (directory != null) {
            // Example: hash 1234 and name report.pdf give the file 1234report.pdf, which is
            // renamed to 1234 followed by whatever FileUtils.getFileExtension returns for
            // report.pdf. A negative hash keeps its minus sign in both names.
            File originalFile = new File(directory, hash + attachName);
            if (originalFile.exists()) {
                String fileExtension = FileUtils.getFileExtension(attachName);
                File destinationFile = new File(directory, hash + fileExtension);

                // renameTo signals failure by returning false rather than throwing, and the result
                // is only logged, so a failed rename leaves the old file in place.
                boolean result = originalFile.renameTo(destinationFile);
                log.d("result renaming : " +  result);
            }
        }
    }

}
