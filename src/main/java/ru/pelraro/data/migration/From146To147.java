/*
 * Adds a path_to_prefetch column to four attachment tables in turn, then fills it row by row. For
 * each row it looks up the owning mail_message_content row and builds a relative path from that
 * row's account, sender and local id, plus a hash chosen per table. The AttachMigration constants
 * hold each table's column names and pick the hash. alterTable drives the walk, and update does
 * the lookup and the write. An attachment whose content row is missing throws
 * IllegalStateException, which stops the migration.
 */
package ru.pelraro.data.migration;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.MD5;

/**
 * Adds a path_to_prefetch column to every attachment table and fills it with the local file path
 * built from the owning message content and a hash of the attachment.
 */
public class From146To147 extends MigrationWithContext implements Migration {

    public From146To147(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        // values() returns the constants in declaration order, so the tables are handled as
        // mails_attachments, mais_attachlinks, mails_cloud_attachments and then
        // mails_cloud_stock_attachments. An exception in one table leaves the later tables
        // unaltered.
        final AttachMigration[] migrations = AttachMigration.values();

        for (final AttachMigration migration : migrations) {
            migration.alterTable(database);
        }
    }

    enum AttachMigration {
        ATTACH("id", "mails_attachments", "name", "mMessageContent_id") {
            // Hashes download_link when it is present. When it is null, it hashes account
            // concatenated with _id: account "a" and _id "7" hash the text "a7".
            @Override
            int getHashcode(Cursor cursor) {
                String link = cursor.getString(cursor.getColumnIndex("download_link"));

                if(link != null){
                    return link.hashCode();
                }

                String account = cursor.getString(cursor.getColumnIndex("account"));
                String id_local = cursor.getString(cursor.getColumnIndex("_id"));

                return (account + id_local).hashCode();
            }

            // Projects download_link, account and _id on top of the shared columns, because
            // getHashcode reads them. A column missing from the projection makes getColumnIndex
            // return -1.
            @Override
            Cursor queryForAll(SQLiteDatabase database) {
                return database.query(mTableName, new String[]{mIdColumn, mAttachNameColumnName, mMsgContentIdColumnName, "download_link", "account", "_id"}, null, null, null, null, null);
            }
        },
        ATTACH_LINK("_id", "mais_attachlinks", "name", "messageContent_id") {
            // Hashes download_link, or returns 0 when it is null; ATTACH_CLOUD follows the same
            // rule.
            @Override
            int getHashcode(Cursor cursor) {
                String link = cursor.getString(cursor.getColumnIndex("download_link"));
                return link != null ? link.hashCode() : 0;
            }

            @Override
            Cursor queryForAll(SQLiteDatabase database) {
                return database.query(mTableName, new String[]{mIdColumn, mAttachNameColumnName, mMsgContentIdColumnName, "download_link"}, null, null, null, null, null);
            }
        },
        ATTACH_CLOUD("_id", "mails_cloud_attachments", "file_name", "messageContent") {
            @Override
            int getHashcode(Cursor cursor) {
                String link = cursor.getString(cursor.getColumnIndex("download_link"));
                return link != null ? link.hashCode() : 0;
            }

            @Override
            Cursor queryForAll(SQLiteDatabase database) {
                return database.query(mTableName, new String[]{mIdColumn, mAttachNameColumnName, mMsgContentIdColumnName, "download_link"}, null, null, null, null, null);
            }
        },
        ATTACH_CLOUD_STOCK("_id", "mails_cloud_stock_attachments", "file_name", "messageContent") {
            // Reads file_id instead of download_link, which matches the columns From141To142
            // created for this table; null gives 0.
            @Override
            int getHashcode(Cursor cursor) {
                String link = cursor.getString(cursor.getColumnIndex("file_id"));
                return link != null ? link.hashCode() : 0;
            }

            @Override
            Cursor queryForAll(SQLiteDatabase database) {
                return database.query(mTableName, new String[]{mIdColumn, mAttachNameColumnName, mMsgContentIdColumnName, "file_id"}, null, null, null, null, null);
            }
        };

        /**
         * These are the names each constant passes in. mIdColumn is the key that update matches
         * on: id for ATTACH and _id for the other three.
         */
        protected final String mIdColumn;
        protected final String mTableName;
        protected final String mAttachNameColumnName;
        protected final String mMsgContentIdColumnName;

        AttachMigration(String id, String tableName, String attachNameColumnName, String msgContentIdColumnName) {
            mIdColumn = id;
            mTableName = tableName;
            mAttachNameColumnName = attachNameColumnName;
            mMsgContentIdColumnName = msgContentIdColumnName;
        }

        /**
         * Joins cachePath with a file name made of fileName followed directly by whatever
         * FileUtils.getExtension returns for attachName. For fileName "-42" the name is "-42" plus
         * that extension. It returns null only when cachePath is null, and update never passes
         * null.
         */
        private static File buildPrefetchFile(String cachePath, String attachName, String fileName) {
            if (cachePath != null) {
                String extension = FileUtils.getExtension(attachName);
                return new File(cachePath, String.format("%s%s", String.valueOf(fileName), extension));
            }
            return null;
        }

        /**
         * The column is added before any row is read, because update writes path_to_prefetch. Each
         * row costs one content lookup and one single-row update. The cursor is closed in finally
         * even when update throws.
         */
        public void alterTable(SQLiteDatabase database) {
            final String sql = "ALTER TABLE `" + mTableName + "` ADD COLUMN `path_to_prefetch` VARCHAR default NULL;";
            database.execSQL(sql);

            Cursor cursor = null;
            try {
                cursor = queryForAll(database);

                while (cursor.moveToNext()) {
                    final int hashcode = getHashcode(cursor);
                    final int msgContentId = cursor.getInt(cursor.getColumnIndex(mMsgContentIdColumnName));
                    final int id = cursor.getInt(cursor.getColumnIndex(mIdColumn));
                    final String attachName = cursor.getString(cursor.getColumnIndex(mAttachNameColumnName));

                    update(database, id, attachName, msgContentId, hashcode);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        abstract int getHashcode(Cursor cursor);

        abstract Cursor queryForAll(SQLiteDatabase database);

        /**
         * Reads account, from and _id from the content row whose id equals messageContentId. It
         * then writes the derived path into this table's row whose mIdColumn equals id.
         */
        public void update(SQLiteDatabase database, Integer id, String attachName, Integer messageContentId, int hashCode) {
            Cursor cursor = null;
            try {
                // The last argument, "1", limits the result to one row, so the count check below
                // sees either zero or one.
                cursor = database.query("mail_message_content", new String[]{"`from`", "account", "_id"}, "id = ?", new String[]{messageContentId.toString()}, null, null, null, "1");
                cursor.moveToFirst();

                // A missing content row gives a count of 0 and throws, which aborts the migration
                // instead of leaving that attachment's column NULL.
                if (cursor.getCount() != 1) {
                    throw new IllegalStateException("No msg content for an attachment");
                }

                String account = cursor.getString(cursor.getColumnIndex("account"));
                String from = cursor.getString(cursor.getColumnIndex("from"));
                String idLocal = cursor.getString(cursor.getColumnIndex("_id"));

                // Example: account hash A, sender hash F, idLocal "9" and hashCode 42 give
                // accounts/A/attachments/F/9/42 followed by the extension. The path is relative
                // and has no leading separator.
                final String prefetchPath = buildPrefetchFile("accounts" + File.separator + MD5.hash(account) + File.separator + "attachments" + File.separator + MD5.hash(from) + File.separator + idLocal + File.separator, attachName, String.valueOf(hashCode)).getPath();

                final ContentValues values = new ContentValues();
                values.put("path_to_prefetch", prefetchPath);

                database.update(mTableName, values, "`" + mIdColumn + "` = ?", new String[]{String.valueOf(id)});
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
