/*
 * Rebuilds the folder and mail_message_content tables under new schemas while keeping their rows.
 * It then adds three VARCHAR columns to accounts and mails_attachments and fills them in every
 * row. recreateTable does the rename, create, copy and drop for one table, and each addColumn is
 * followed by setColumnValue for the same column.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From96To97Imap implements Migration {

    /**
     * The column name is backtick-quoted and the type text is appended as given, so the values
     * argument carries the SQL type.
     */
    private void addColumn(SQLiteDatabase db, String table, String column, String values) {
        db.execSQL(String.format("ALTER TABLE %s ADD COLUMN `%s` %s;", table, column, values));
    }

    /**
     * Renames table to table_old, runs creationQuery, copies the named columns and drops
     * table_old. One columns string is both the INSERT target list and the SELECT list, so columns
     * match by name and any new column left out is NULL in copied rows. Example for folder: INSERT
     * INTO folder (name, account, ...) SELECT name, account, ... FROM folder_old;.
     */
    private void recreateTable(SQLiteDatabase db, String table, String creationQuery, String columns) throws SQLException {
        String move = String.format("ALTER TABLE %1$s RENAME TO %1$s_old;", table);
        db.execSQL(move);
        db.execSQL(creationQuery);
        db.execSQL(String.format("INSERT INTO %1$s (%2$s) SELECT %2$s FROM %1$s_old;", table, columns));
        db.execSQL(String.format("DROP TABLE %s_old;", table));
    }

    /**
     * There is no WHERE clause, so every row gets the value. The value is spliced in as SQL text,
     * so callers pass it already quoted.
     */
    private void setColumnValue(SQLiteDatabase db, String table, String column, String value) {
        String changeValues = String.format("UPDATE %s SET %s=%s", table, column, value);
        db.execSQL(changeValues);
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        // full_name is in the new folder schema but not in this list, so it is NULL in every
        // copied folder row. `index` is backtick-quoted because INDEX is an SQL keyword.
        String values = "name, account, parent_id, _id, `index`, has_sub_folders, msg_count, id, order_n, access_type, " +
                "unread_count, last_message_id, threads_count, unread_threads_count, messages_last_modified, threads_last_modified";

        String createMailFolders = "CREATE TABLE IF NOT EXISTS `folder` (" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "`index` INTEGER, " +
                        "`access_type` INTEGER, " +
                        "`account` VARCHAR, " +
                        "`_id` BIGINT, " +
                        "`has_sub_folders` SMALLINT, " +
                        "`last_message_id` VARCHAR, " +
                        "`msg_count` INTEGER, " +
                        "`messages_last_modified` BIGINT, " +
                        "`name` VARCHAR, " +
                        "`full_name` VARCHAR, " +
                        "`order_n` INTEGER, " +
                        "`parent_id` BIGINT, " +
                        "`threads_count` INTEGER, " +
                        "`threads_last_modified` BIGINT, " +
                        "`unread_count` INTEGER, " +
                        "`unread_threads_count` INTEGER, " +
                        "UNIQUE (`account`,`_id`) " +
                        ");";

        // The new folder table has UNIQUE(account, _id), so the copy throws if folder_old holds
        // two rows sharing those values.
        recreateTable(db, "folder", createMailFolders, values);

        // has_inline and formatted_html_body must already exist in the old table; they are added
        // by From94To95 and From93To94, so those steps must run first.
        values = "`id`, `account`, `attachlinks_duedate`, `attachlinks_group_id`, `copy`, `from`, `from_full`, `is_flagged`, `is_forwarded`, `is_replied`, `is_unreaded`, " +
                "`let_body_html`, `let_body_plain`, `_id`, `date_full`, `next_id`, `prev_id`, `reply_all_cc`, `reply_all_to`, `reply_to`, `subject`, `to`," +
                " `has_inline`, `formatted_html_body`";

        String createMailMessageContent = "CREATE TABLE IF NOT EXISTS `mail_message_content` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "`account` VARCHAR , " +
                "`attachlinks_duedate` VARCHAR , " +
                "`attachlinks_group_id` VARCHAR , " +
                "`copy` VARCHAR , " +
                "`from` VARCHAR , " +
                "`from_full` VARCHAR , " +
                "`is_flagged` SMALLINT , " +
                "`is_forwarded` SMALLINT , " +
                "`is_replied` SMALLINT , " +
                "`is_unreaded` SMALLINT , " +
                "`let_body_html` VARCHAR , " +
                "`let_body_plain` VARCHAR , " +
                "`_id` VARCHAR , " +
                "`date_full` BIGINT , " +
                "`next_id` VARCHAR , " +
                "`prev_id` VARCHAR , " +
                "`reply_all_cc` VARCHAR , " +
                "`reply_all_to` VARCHAR , " +
                "`reply_to` VARCHAR , " +
                "`subject` VARCHAR , " +
                "`to` VARCHAR , " +
                "`has_inline` BOOLEAN , " +
                "`formatted_html_body` VARCHAR , " +
                "UNIQUE (`account`,`_id`) ) ";

        recreateTable(db, "mail_message_content", createMailMessageContent, values);

        // The column is added before the UPDATE that needs it. Until that UPDATE runs, every
        // existing row holds NULL in it.
        addColumn(db, "accounts", "transport_type", "VARCHAR");
        setColumnValue(db, "accounts", "transport_type", "\"HTTP\"");

        addColumn(db, "mails_attachments", "disposition", "VARCHAR");
        setColumnValue(db, "mails_attachments", "disposition", "\"ATTACHMENT\"");

        addColumn(db, "mails_attachments", "cid", "VARCHAR");
        setColumnValue(db, "mails_attachments", "cid", "\"\"");
    }
}
